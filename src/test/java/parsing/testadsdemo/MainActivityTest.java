package parsing.testadsdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import adserver.AdServer;

import java.time.Duration;

import net.brirovio.sdk.views.FullScreenShowView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 按名字顺序：无服务的测试在还没有广告时先跑
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainActivityTest
{
	private final static String M_AD = "app 1201 channel 8702 ad ";

	private Dialog mDialog = null;

	/**
	 * 启动应用，返回广告控件
	 */
	private FullScreenShowView launch() throws Exception
	{
		AdServer.main(new String[0]);
		mDialog = Launch.start();
		return (FullScreenShowView) ((ViewGroup) mDialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void idle(int seconds)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void a_noServerShowsNothing() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("parsing.testadsdemo")
				.applicationInfo.metaData.putString("net.brirovio.sdk.SERVER", "http://localhost:1/ads");
		assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
		assertNull(Launch.start());
	}

	@Test
	public void b_launchesShowAdsInTurn() throws Exception
	{
		int shows = AdServer.mShows.get();
		int id = Integer.parseInt(launch().getText2Show().substring(M_AD.length()));
		for(int i = 0; i < 50 && AdServer.mShows.get() == shows; i++)
		{
			Thread.sleep(100);
		}
		assertEquals(shows + 1, AdServer.mShows.get());
		assertEquals(M_AD + (id + 1), launch().getText2Show());
		assertEquals(id + 5, AdServer.mNextId.get());
	}

	@Test
	public void countdownClosesWindowAfterZero() throws Exception
	{
		TextView label = (TextView) launch().getChildAt(2);
		for(int i = 5; i >= 0; i--)
		{
			assertEquals("跳过 " + i, label.getText().toString());
			assertTrue(mDialog.isShowing());
			idle(1);
		}
		assertFalse(mDialog.isShowing());
	}

	@Test
	public void tapsClose() throws Exception
	{
		TextView label = (TextView) launch().getChildAt(2);
		label.performClick();
		assertFalse(mDialog.isShowing());
		idle(1);
		assertEquals("跳过 5", label.getText().toString());

		launch().getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(mDialog.isShowing());
		idle(0);
		assertFalse(mDialog.isShowing());
	}

	@Test
	public void refusals() throws Exception
	{
		FullScreenShowView view = launch();
		assertThrows(IllegalArgumentException.class, () -> new FullScreenShowView(view.getContext(), new Rect(0, 0, 9, 9), 0));
		assertThrows(IllegalArgumentException.class, () -> new FullScreenShowView(view.getContext(), new Rect()));
		String pic = view.getPicFilePath();
		view.setPicFilePath(pic + ".none");
		assertFalse(view.checkMaterial());
		view.setPicFilePath(pic);
		view.setShowCountUrl("");
		assertFalse(view.checkMaterial());
	}
}
