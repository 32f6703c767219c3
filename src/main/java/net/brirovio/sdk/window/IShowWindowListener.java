/*
 * Told when a window starts and stops; getTag names the listener in debug logs.
 */
package net.brirovio.sdk.window;

/**
 * 展示窗口监听
 */
public interface IShowWindowListener
{
	void onShow(IShowWindow wnd);

	void onDismiss(IShowWindow wnd);

	String getTag();
}
