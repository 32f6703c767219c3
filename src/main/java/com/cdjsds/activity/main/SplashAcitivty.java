package com.cdjsds.activity.main;

import android.app.Activity;

/**
 * 应用自己的启动界面，广告显示在它之上
 */
public class SplashAcitivty extends Activity
{
}
