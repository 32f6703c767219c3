/*
 * Full-screen, title-less Dialog holding one container, which gets a link back to it so it can
 * close itself. Listeners get onShow from onStart and onDismiss from onStop, so one added after
 * show misses its onShow.
 */
package net.brirovio.sdk.window;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

import net.brirovio.sdk.utils.LogUtil;
import net.brirovio.sdk.views.ContainerViewBase;

/**
 * 全屏展示窗口
 */
public class ShowWindow extends Dialog implements IShowWindow
{
	private final List<IShowWindowListener> mListeners = new ArrayList<>();

	public ShowWindow(Activity activity, ContainerViewBase container)
	{
		super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.setContentView(container);
		// Gives the container its window so closeWindow can be called from inside the ad.
		container.setWindow(this);
	}

	@Override
	public void addListener(IShowWindowListener listener)
	{
		this.mListeners.add(listener);
	}

	@Override
	public void closeWindow()
	{
		// dismiss leads to onStop, which is what calls each listener's onDismiss.
		this.dismiss();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		for(IShowWindowListener listener : this.mListeners)
		{
			LogUtil.logD("窗口显示：" + listener.getTag());
			listener.onShow(this);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		for(IShowWindowListener listener : this.mListeners)
		{
			listener.onDismiss(this);
		}
	}
}
