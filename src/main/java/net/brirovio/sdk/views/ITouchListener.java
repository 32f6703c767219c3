/*
 * Called by the picture view from ViewsUtil for every touch event it receives.
 */
package net.brirovio.sdk.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸监听
 */
public interface ITouchListener
{
	void onTouchEvent(View target, MotionEvent e);
}
