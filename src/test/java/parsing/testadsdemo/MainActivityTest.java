/*
 * Checks the splash ad end to end against AdServer. Tests run in name order, and the inherited
 * launch test runs too: a_ runs before any test starts the server, which is never stopped, and b_
 * runs before other ads are fetched, so ad ids start at 1.
 */
package parsing.testadsdemo;

import static org.junit.Assert.*;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.TextView;

import adserver.AdServer;

import net.brirovio.sdk.views.FullScreenShowView;

import org.junit.*;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;

/**
 * a在广告服务启动前跑
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainActivityTest extends Launch
{
	private FullScreenShowView ad() throws Exception
	{
		AdServer.main(new String[0]);
		return start();
	}

	@Test
	public void a_noServerShowsNothing() throws Exception
	{
		// MainActivity is already finishing after setup, and with no server no dialog appears.
		assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
		assertNull(start());
	}

	@Test
	public void b_launchesShowAdsInTurn() throws Exception
	{
		assertEquals("app 1201 channel 8702 ad 1", ad().getText2Show());
		assertEquals("app 1201 channel 8702 ad 2", ad().getText2Show());
		// Each generated item takes one id, so a next id of 6 after ads 1 and 2 means one request
		// made five items and the second ad came from the cache.
		assertEquals(6, AdServer.mNextId.get());
		// The show reports are sent from background threads, so wait up to 5 s for both to reach
		// the server.
		for(int i = 0; i < 50 && AdServer.mShows.get() < 2; i++)
		{
			Thread.sleep(100);
		}
		assertEquals(2, AdServer.mShows.get());
	}

	@Test
	public void closesOnCountdownAndTaps() throws Exception
	{
		FullScreenShowView view = ad();
		for(int i = 5; i >= 0; i--)
		{
			// Child 2 shows the skip text counting 5 down to 0, one second per step, and the ad is
			// gone after the last step.
			assertEquals("跳过 " + i, ((TextView) view.getChildAt(2)).getText().toString());
			idle(1);
		}
		assertFalse(view.isShown());

		view = ad();
		// Clicking child 2 closes the ad at once; the next ad starts its count again at 5.
		view.getChildAt(2).performClick();
		assertFalse(view.isShown());
		idle(1);
		assertEquals("跳过 5", ((TextView) view.getChildAt(2)).getText().toString());

		view = ad();
		// An ACTION_UP at (1, 1) on the picture leaves the ad shown until idle(0) runs the work it
		// posted.
		view.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(view.isShown());
		idle(0);
		assertFalse(view.isShown());
	}

	@Test
	public void refusals() throws Exception
	{
		FullScreenShowView view = ad();
		assertThrows(IllegalArgumentException.class, () -> new FullScreenShowView(view.getContext(), new Rect(0, 0, 9, 9), 0));
		assertThrows(IllegalArgumentException.class, () -> new FullScreenShowView(view.getContext(), new Rect()));
		String pic = view.getPicFilePath();
		// A path to a missing file, or an empty show URL, makes checkMaterial fail.
		view.setPicFilePath(pic + "x");
		assertFalse(view.checkMaterial());
		view.setPicFilePath(pic);
		view.setShowCountUrl("");
		assertFalse(view.checkMaterial());
	}
}
