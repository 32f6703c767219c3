/*
 * Sends debug and error lines to the Android log under one shared tag.
 */
package net.brirovio.sdk.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil
{
	private final static String M_TAG = "brirovio";

	public static void logD(String msg)
	{
		Log.d(M_TAG, msg);
	}

	public static void logE(String msg)
	{
		Log.e(M_TAG, msg);
	}
}
