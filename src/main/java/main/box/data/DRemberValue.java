/*
 * Holds shared static state: the data folder on external storage, two string maps, the main
 * activity, the file progress counters and the Wi-Fi flag.
 */
package main.box.data;

import android.os.Environment;

import java.util.HashMap;

import main.box.MainActive;

/**
 * @Description
 * 有关Box的共享数据
 */
public class DRemberValue {
	public static String PathBase = Environment.getExternalStorageDirectory()+"/AvgOrange/";//基础数据文件夹
	public static HashMap<String, String> dirHash;
	public static HashMap<String, String> fileHash;
	public static MainActive BoxContext;
	public static int FileProess = 0;
	public static int FileNow = 0;
	public static int FileMax = 0;
	public static boolean inWifi = true;
}
