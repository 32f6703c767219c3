/*
 * Sets the launcher class to the splash activity and 5 items per request, then calls Global.init
 * and opens the splash screen. finish() removes this activity, so going back skips it.
 */
package parsing.testadsdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cdjsds.activity.main.SplashAcitivty;

import net.brirovio.sdk.Global;
import net.brirovio.sdk.entities.ActivityInfoRecord;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityInfoRecord activityInfoRecord = new ActivityInfoRecord();
		activityInfoRecord.setLauncherActivityClasspath(SplashAcitivty.class.getName());
		Global.setItemsCountRequestOnce(5);
		Global.init(this ,activityInfoRecord ,"1201" ,"8702",null);
		Intent intent = new Intent(this,SplashAcitivty.class);
		startActivity(intent);
		finish();
	}
}
