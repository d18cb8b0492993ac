/*
 * Keeps the program's shared state in public static fields that any class reads and writes
 * directly. Nothing here assigns data, system, gm, canvas, logic or scene, so they stay null until
 * other code sets them. Settings such as IsButtonTwice keep their values for as long as the
 * process runs, which is why the tests that change them put them back.
 */
package main.rbrs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import game.canvas.CMain;
import game.data.DGameSystem;
import game.data.DMain;
import game.interpreter.IMain;
import game.scene.SBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏与Box共用的全局状态
 */
public class TempVar {
	// 游戏数据(Game.bin)
	public static DMain data;
	// 本局的变量、字符串、音量等
	public static DGameSystem system;
	// 图形渲染
	public static GraphicsMain gm;
	// 游戏画布
	public static CMain canvas;
	// 剧情解释器
	public static IMain logic;
	// 当前场景
	public static SBase scene;
	public static Context context;
	// 打开的Activity,退出时逐个关闭
	public static List<Activity> allActivities = new ArrayList<Activity>();
	// 存档目录
	public static String GamePath = "";
	// 打开菜单时截取的存档缩略图
	public static Bitmap saveBitmap;
	// 屏幕大小
	public static int Scenewidth;
	public static int Sceneheight;
	// 游戏大小
	public static int GameWidth;
	public static int GameHeight;
	// 游戏到屏幕的缩放与其倒数
	public static float zoomScene = 1f;
	/**
	 * With zoomScene at 2, zoomSceneF is 0.5, which turns a screen distance back into game units.
	 */
	public static float zoomSceneF = 1f;
	// 游戏画面在屏幕上的偏移
	public static int Dleft;
	public static int Dtop;
	// Box设置的五个选项
	public static boolean IsAntiAlias = true;
	public static boolean IsUserBitmapFont = false;
	public static boolean IsZoom = true;
	public static boolean IsButtonTwice = false;
	public static boolean IsHeightAntiAnias = false;
	// 每秒帧数
	public static int FPS = 30;
	public static int DataVersion;
	// 打开存档等界面的自定义UI序号,-1为游戏画面
	public static int CUIFromIndex = -1;
	public static boolean isHD;
}
