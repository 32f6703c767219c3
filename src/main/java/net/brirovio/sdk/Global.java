/*
 * Shows a splash ad over the app's launcher activity. init stores the record and listener, builds
 * the request URL from manifest meta-data and registers lifecycle callbacks. Each time an activity
 * whose class name matches the record is created, a worker thread takes the next ad, downloads its
 * picture into the activity's cache directory, and then builds a FullScreenShowView in a
 * ShowWindow on the UI thread. Ads arrive in batches kept in the static mItems list, so later
 * launches use cached items before the server is asked again.
 */
package net.brirovio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import net.brirovio.sdk.entities.ActivityInfoRecord;
import net.brirovio.sdk.utils.LogUtil;
import net.brirovio.sdk.views.FullScreenShowView;
import net.brirovio.sdk.window.IShowWindowListener;
import net.brirovio.sdk.window.ShowWindow;

/**
 * SDK入口
 */
public class Global
{
	/**
	 * Appended to the request URL as count; a batch of this many ads is fetched whenever the cache
	 * is empty, so 5 means one request per five splash ads.
	 */
	private static int mItemsCountRequestOnce = 1;

	private static ActivityInfoRecord mActivityInfoRecord = null;

	private static IShowWindowListener mListener = null;

	private static String mRequestUrl = null;

	private static JSONArray mItems = new JSONArray();

	private static final Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks()
	{
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState)
		{
			// The record is read without a null check, so init must have set it; a record with no
			// class path never matches, and then no ad is shown.
			if(activity.getClass().getName().equals(mActivityInfoRecord.getLauncherActivityClasspath()))
			{
				showSplashAd(activity);
			}
		}

		@Override
		public void onActivityStarted(Activity activity)
		{
		}

		@Override
		public void onActivityResumed(Activity activity)
		{
		}

		@Override
		public void onActivityPaused(Activity activity)
		{
		}

		@Override
		public void onActivityStopped(Activity activity)
		{
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState)
		{
		}

		@Override
		public void onActivityDestroyed(Activity activity)
		{
		}
	};

	public static void setItemsCountRequestOnce(int count)
	{
		mItemsCountRequestOnce = count;
	}

	public static void init(Context context, ActivityInfoRecord record, String appId, String channelId,
			IShowWindowListener listener)
	{
		mActivityInfoRecord = record;
		mListener = listener;
		Application app = (Application) context.getApplicationContext();
		try
		{
			// Ends with count= so nextItem can append the batch size, e.g. app 1201 and channel
			// 8702 give SERVER?app=1201&channel=8702&count=5. If the lookup throws, for instance
			// with no meta-data at all, the error is only logged and the URL keeps its previous
			// value, so later fetches fail and are logged in showSplashAd.
			mRequestUrl = app.getPackageManager().getApplicationInfo(app.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("net.brirovio.sdk.SERVER")
					+ "?app=" + appId + "&channel=" + channelId + "&count=";
		}
		catch(Exception e)
		{
			LogUtil.logE("没有服务地址：" + e);
		}
		// Removing first stops a repeated init from registering the callbacks twice, which would
		// show two ads per launch.
		app.unregisterActivityLifecycleCallbacks(mCallbacks);
		app.registerActivityLifecycleCallbacks(mCallbacks);
	}

	/**
	 * 取下一条广告，没有时请求
	 */
	private static synchronized JSONObject nextItem() throws Exception
	{
		if(mItems.length() == 0)
		{
			// The method is synchronized so two launches never both refill the list or take the
			// same item. Scanner with the \A delimiter reads the whole response as one token,
			// which must be a JSON array of ad objects; any error goes up to showSplashAd and is
			// logged there.
			mItems = new JSONArray(new Scanner(new URL(mRequestUrl + mItemsCountRequestOnce).openStream(), "UTF-8")
					.useDelimiter("\\A").next());
		}
		return (JSONObject) mItems.remove(0);
	}

	/**
	 * 后台取广告，主线程展示
	 */
	private static void showSplashAd(Activity activity)
	{
		// Network and file work run off the main thread; only building and showing the view go
		// back to it through runOnUiThread.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					JSONObject item = nextItem();
					File pic = File.createTempFile("ad_", ".png", activity.getCacheDir());
					Files.copy(new URL(item.getString("pic")).openStream(), pic.toPath(), StandardCopyOption.REPLACE_EXISTING);
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							FullScreenShowView view = new FullScreenShowView(activity, (AttributeSet) null);
							view.setPicFilePath(pic.getPath());
							view.setShowCountUrl(item.optString("show"));
							view.setText2Show(item.optString("text"));
							// An ad whose material fails the view's check is dropped without
							// notice; the listener is added before show so its onShow call, made
							// from onStart, is not missed.
							if(view.checkMaterial())
							{
								ShowWindow window = new ShowWindow(activity, view);
								if(mListener != null)
								{
									window.addListener(mListener);
								}
								window.show();
							}
						}
					});
				}
				catch(Exception e)
				{
					LogUtil.logE("获取广告失败：" + e);
				}
			}
		}).start();
	}
}
