/*
 * Holds the fully qualified class name that Global compares with each created activity's
 * getClass().getName().
 */
package net.brirovio.sdk.entities;

/**
 * 启动界面记录
 */
public class ActivityInfoRecord
{
	private String mLauncherActivityClasspath = null;

	public String getLauncherActivityClasspath()
	{
		return mLauncherActivityClasspath;
	}

	public void setLauncherActivityClasspath(String classpath)
	{
		this.mLauncherActivityClasspath = classpath;
	}
}
