/*
 * isFile is true only for an existing regular file, not directories.
 */
package net.brirovio.sdk.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils
{
	public static boolean fileExists(String path)
	{
		return new File(path).isFile();
	}
}
