/*
 * Shows a full-screen picture, laid out with RelativeLayout rules, plus an optional caption at the
 * bottom and a countdown label at the top right, added in that order by generateChildren.
 * checkMaterial passes only when the picture path is non-empty, the file exists and the show-count
 * URL is non-empty. The window closes in three ways: a touch released on the picture, a click on
 * the countdown label, or onCountingDown getting a negative count. setWindow hooks the window's
 * show and dismiss events to the container's lifecycle methods.
 */
package net.brirovio.sdk.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.MessageFormat;

import net.brirovio.sdk.utils.FileUtils;
import net.brirovio.sdk.utils.LogUtil;
import net.brirovio.sdk.utils.ViewsUtil;
import net.brirovio.sdk.window.IShowWindow;
import net.brirovio.sdk.window.IShowWindowListener;

/**
 * 全屏样式展示组件
 */
public class FullScreenShowView extends ContainerViewBase
{
	/**
	 * 默认倒计时时间
	 */
	private final static int M_DEFAULT_COUNTDOWN_TIME = 5;
	
	/**
	 * 倒计时组件
	 */
	private TextView mCountingDownView = null;
	
	/**
	 * 初始化，指定显示区域
	 */
	public FullScreenShowView(Context context, Rect region)
	{
		// Falls back to a 5-second countdown.
		this(context,region,M_DEFAULT_COUNTDOWN_TIME);
	}
	
	/**
	 * 初始化，指定显示区域，指定倒计时
	 * @param countingDownTime 倒计时，单位秒
	 * @throws IllegalArgumentException
	 */
	public FullScreenShowView(Context context, Rect region,int countingDownTime) throws IllegalArgumentException
	{
		super(context, region,countingDownTime);
	}

	/**
	 * 构造方法，通过解析xml布局配置生成
	 * @see android.view.View#View(android.content.Context, android.util.AttributeSet)
	 */
	public FullScreenShowView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 构造方法，通过解析xml布局配置生成
	 * @see android.view.View#View(android.content.Context, android.util.AttributeSet, int)
	 */
	public FullScreenShowView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean checkMaterial()
	{
		// 判断全屏展示素材
		
		boolean result = false;
		
		// The picture is checked before the URL, and only the first failure is logged.
		if(!this.checkPicFilePath())
		{
			LogUtil.logE("展示图片有误，未通过展示素材检查");
		}
		else if(TextUtils.isEmpty(getShowCountUrl()))
		{
			LogUtil.logE("展示统计url为空，未通过展示素材检查");
		}
		else
		{
			result = true;
		}
		
		return result;
	}

	@Override
	public void onCountingDown(int remainingSeconds)
	{
		// The field is set only by generateCountingDownView, so ticks that come before the
		// children are built are logged and dropped.
		if(mCountingDownView == null)
		{
			LogUtil.logE("倒计时控件为null，无法处理倒计时事件");
		}
		else
		{
			// 文字
			this.mCountingDownView.setText(MessageFormat.format("跳过 {0}", remainingSeconds));
			
			// Raising the label again on each tick keeps it drawn above the picture.
			mCountingDownView.bringToFront();
			
			LogUtil.logD(MessageFormat.format("倒计时控件位置【{0},{1}】，控件大小【{2},{3}】",
					this.mCountingDownView.getLeft(),
					this.mCountingDownView.getTop(),
					this.mCountingDownView.getWidth(),
					this.mCountingDownView.getHeight()
					));
			
			// A count of 0 still only updates the text to "跳过 0"; the window closes on the first
			// negative value.
			if(remainingSeconds < 0)
			{
				// 倒计时结束
				LogUtil.logD("计时结束，关闭窗口");
				// Stays null until setWindow has been called, so the close is skipped before then.
				if(this.getShowWindow() != null)
				{
					this.getShowWindow().closeWindow();
				}
			}
		}
	}

	@Override
	public void setWindow(IShowWindow window)
	{
		super.setWindow(window);
		
		// The window must not be null here. Each call adds one more listener that forwards show
		// and dismiss to this container.
		window.addListener(new IShowWindowListener()
		{

			@Override
			public void onShow(IShowWindow wnd)
			{
				onContainerShowing();
			}

			@Override
			public void onDismiss(IShowWindow wnd)
			{
				onContainerShutdown();
			}

			@Override
			public String getTag()
			{
				return "FullScreenViewListener";
			}
		});
	}

	/**
	 * 检查图片
	 */
	private boolean checkPicFilePath()
	{
		// 检查图片
		
		boolean result = false;
		
		// An empty path fails without touching the file system.
		if(TextUtils.isEmpty(this.getPicFilePath()))
		{
			LogUtil.logE("图片文件路径为空！");
		}
		else if(!FileUtils.fileExists(this.getPicFilePath()))
		{
			LogUtil.logE(
					MessageFormat.format(
							"图片文件【{0}】不存在，未通过检查",
							this.getPicFilePath()));
		}
		else
		{
			result = true;
		}
		
		return result;
	}
	
	@Override
	protected void generateChildren()
	{
		// 生成全屏收费弹窗样式图片展示的对应组件
		
		{
			// 图片展示
			View view = generatePicShowView();
			// A null view is skipped, for example the caption when there is no text.
			if(view !=null)
				this.addView(view);
		}
		
		{
			// 文字注解
			View view = generateTextView();
			if(view !=null)
				this.addView(view);
		}
		
		{
			// 倒计时
			View view = generateCountingDownView();
			if(view !=null)
				this.addView(view);
		}
	}
	
	/**
	 * 生成文本显示组件
	 */
	private TextView generateTextView()
	{
		TextView res = null;
		
		if(TextUtils.isEmpty(this.getText2Show()))
		{
			LogUtil.logD("没有要显示的文本，不生成对应的控件");
		}
		else
		{
			res = new TextView(this.getContext());
			
			//控件属性
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// LayoutParams margins are in pixels, not dp.
			params.bottomMargin = 5;
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			res.setLayoutParams(params);
			
			// 文字
			res.setText(this.getText2Show());
			res.setTextColor(Color.WHITE);
			
			res.bringToFront();
		}
		
		return res;
	}
	
	/**
	 * 生成图片展示组件
	 */
	private View generatePicShowView()
	{
		ITouchListener listener = new ITouchListener()
		{
			@Override
			public void onTouchEvent(View target, MotionEvent e)
			{
				// Only the release of a touch closes the window; down and move events are ignored.
				switch(e.getAction())
				{
				case MotionEvent.ACTION_UP:
					// 抬起手的时候关闭窗口
					if(FullScreenShowView.this.getShowWindow() != null)
					{
						// The close is posted to the main looper's queue so it runs after the
						// current touch dispatch, not inside it.
						new Handler(FullScreenShowView.this.getContext().getMainLooper()).post(new Runnable()
						{
							
							@Override
							public void run()
							{
								FullScreenShowView.this.getShowWindow().closeWindow();
							}
						});
					}
					break;
				default:
					break;
				}
			}
		};
		
		// The listener joins the shared event list that ViewsUtil gets, so every call here adds
		// one more close listener.
		this.getEventListeners().add(listener);
		
		return ViewsUtil.generatePicShowView(this.getContext(), 
				this.getPicFilePath(), 
				this.getShowRegion().width(), 
				this.getShowRegion().height(), 
				this.getShowCountUrl(), 
				this.getEventListeners());
	}
	
	/**
	 * 生成倒计时显示组件
	 */
	private View generateCountingDownView()
	{
		// The field is replaced, so onCountingDown always updates the most recently built label.
		mCountingDownView = new TextView(this.getContext());
		
		//控件属性
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.topMargin = 5;
		params.rightMargin = 5;
		mCountingDownView.setLayoutParams(params);
		
		// 外观
		mCountingDownView.setVisibility(View.VISIBLE);
		// Clickable must be set for the click listener below to receive taps on the label.
		mCountingDownView.setClickable(true);
		mCountingDownView.setFocusable(true);
		mCountingDownView.bringToFront();
		mCountingDownView.setTextColor(Color.WHITE);
		// Sized in sp, so the 15 scales with the user's font setting.
		mCountingDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mCountingDownView.setBackgroundColor(Color.TRANSPARENT);
		
		// 事件
		mCountingDownView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// 点击关闭窗口
				LogUtil.logD("倒计时被点击了，关闭窗口");
				if(FullScreenShowView.this.getShowWindow() != null)
				{
					FullScreenShowView.this.getShowWindow().closeWindow();
				}
			}
		});
		
		return mCountingDownView;
	}
	
}
