/*
 * Robolectric test that launches the app as a user would: it starts MainActivity, follows each
 * activity it starts, waits for the ad dialog and then lets time pass until the ad closes.
 */
package parsing.testadsdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import adserver.AdServer;

import net.brirovio.sdk.views.FullScreenShowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/**
 * 启动应用，运行到广告关闭
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	static FullScreenShowView start() throws Exception
	{
		// The last dialog is kept so one from an earlier launch is not taken for the new ad.
		Dialog previous = ShadowDialog.getLatestDialog();
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each started activity is built and set up in turn until one starts nothing further.
		for(Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;)
		{
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		}
		// Polls for up to 50 × 100 ms = 5 s: sleeping lets the worker thread fetch the ad, and
		// idle(0) runs what it posted to the main looper.
		for(int i = 0; i < 50 && ShadowDialog.getLatestDialog() == previous; i++)
		{
			Thread.sleep(100);
			idle(0);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null when no new dialog appeared; otherwise the ad view is the first child of the
		// dialog's content.
		return dialog == previous ? null : (FullScreenShowView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void idle(int seconds)
	{
		// Advances the main looper's clock and runs tasks that fall due, so idle(1) fires one
		// countdown tick.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void launch() throws Exception
	{
		ShadowLog.stream = System.out;
		AdServer.main(new String[0]);
		FullScreenShowView view = start();
		// Gives the ad up to ten simulated seconds to close by its countdown.
		for(int i = 0; i < 10 && view.isShown(); i++)
		{
			idle(1);
		}
	}
}
