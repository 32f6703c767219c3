/*
 * Base for full-screen ad containers: it keeps the ad material (picture path, show URL, text), the
 * display region, touch listeners and the window it sits in. A subclass calls onContainerShowing
 * to build its children and start a countdown that calls onCountingDown once a second on the main
 * thread, and onContainerShutdown to stop it. The counter is not reset, so a container runs one
 * countdown.
 */
package net.brirovio.sdk.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.brirovio.sdk.window.IShowWindow;

/**
 * 展示容器基类
 */
public abstract class ContainerViewBase extends RelativeLayout
{
	private Rect mShowRegion = null;

	private int mCountingDownTime = 5;

	private String mPicFilePath = null;

	private String mShowCountUrl = null;

	private String mText2Show = null;

	private final List<ITouchListener> mEventListeners = new ArrayList<>();

	private IShowWindow mShowWindow = null;

	/**
	 * Bound to the main looper, so ticks run on the UI thread whichever thread made the view.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mTick = new Runnable()
	{
		@Override
		public void run()
		{
			onCountingDown(mCountingDownTime);
			// Starting from 5, onCountingDown gets 5, 4, 3, 2, 1, 0 and then -1, one second apart;
			// after the -1 call the test fails and no further tick is posted.
			if(mCountingDownTime-- >= 0)
			{
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	public ContainerViewBase(Context context, Rect region, int countingDownTime)
	{
		super(context);
		// Rejects a countdown below 1 and an empty region, e.g. new Rect() or a countdown of 0
		// with Rect(0, 0, 9, 9); a null region throws NullPointerException.
		if(countingDownTime < 1 || region.isEmpty())
		{
			throw new IllegalArgumentException();
		}
		this.mShowRegion = region;
		this.mCountingDownTime = countingDownTime;
	}

	public ContainerViewBase(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ContainerViewBase(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// The layout constructors use the whole screen and keep the default countdown of 5
		// seconds.
		this.mShowRegion = new Rect(0, 0, getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
	}

	public abstract boolean checkMaterial();

	public abstract void onCountingDown(int remainingSeconds);

	protected abstract void generateChildren();

	/**
	 * 生成子控件，开始倒计时
	 */
	protected void onContainerShowing()
	{
		this.generateChildren();
		// The first tick runs at once, so the full count shows immediately.
		this.mTick.run();
	}

	protected void onContainerShutdown()
	{
		// Removes the pending tick so no callback reaches a closed container.
		this.mHandler.removeCallbacks(this.mTick);
	}

	public Rect getShowRegion()
	{
		return mShowRegion;
	}

	public String getPicFilePath()
	{
		return mPicFilePath;
	}

	public void setPicFilePath(String picFilePath)
	{
		this.mPicFilePath = picFilePath;
	}

	public String getShowCountUrl()
	{
		return mShowCountUrl;
	}

	public void setShowCountUrl(String showCountUrl)
	{
		this.mShowCountUrl = showCountUrl;
	}

	public String getText2Show()
	{
		return mText2Show;
	}

	public void setText2Show(String text2Show)
	{
		this.mText2Show = text2Show;
	}

	public List<ITouchListener> getEventListeners()
	{
		return mEventListeners;
	}

	public IShowWindow getShowWindow()
	{
		return mShowWindow;
	}

	public void setWindow(IShowWindow window)
	{
		this.mShowWindow = window;
	}
}
