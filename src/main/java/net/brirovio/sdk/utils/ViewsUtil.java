/*
 * Builds the picture view of an ad: the image is stretched to the given size, every touch is
 * passed to the listeners, and the show is reported once by opening the show URL.
 */
package net.brirovio.sdk.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.net.URL;
import java.util.List;

import net.brirovio.sdk.views.ITouchListener;

/**
 * 控件工具
 */
public class ViewsUtil
{
	/**
	 * 图片控件，后台上报展示
	 */
	public static View generatePicShowView(Context context, String picFilePath, int width, int height,
			String showCountUrl, List<ITouchListener> listeners)
	{
		ImageView res = new ImageView(context);
		res.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		res.setScaleType(ImageView.ScaleType.FIT_XY);
		// decodeFile gives null for a missing or unreadable file, which leaves the view empty.
		res.setImageBitmap(BitmapFactory.decodeFile(picFilePath));
		res.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent e)
			{
				// The list is read at each touch, so listeners added to it later are also called.
				for(ITouchListener listener : listeners)
				{
					listener.onTouchEvent(v, e);
				}
				// Returning true claims the touch, so the view also gets the rest of the gesture
				// after ACTION_DOWN.
				return true;
			}
		});
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Opening and closing the stream is the whole report; the response body is
					// ignored and a failure is only logged.
					new URL(showCountUrl).openStream().close();
				}
				catch(Exception e)
				{
					LogUtil.logE("展示上报失败：" + e);
				}
			}
		}).start();
		return res;
	}
}
