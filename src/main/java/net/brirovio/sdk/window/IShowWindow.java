/*
 * Lets a container close its window and lets callers add show and dismiss listeners.
 */
package net.brirovio.sdk.window;

/**
 * 展示窗口
 */
public interface IShowWindow
{
	void addListener(IShowWindowListener listener);

	void closeWindow();
}
