/*
 * Holds input as public static flags and coordinates that the whole program shares and writes
 * directly.
 */
package main.rbrs;

/**
 * 触屏与按键状态,由GameMainScene写入,精灵、按钮、场景与事件读取
 */
public class OInput {
	public static boolean OnTouchDown;
	public static boolean OnTouchUp;
	public static boolean OnTouchMove;
	public static boolean OnTouchLong;
	// 当前触点
	public static float TouchX;
	public static float TouchY;
	// 按下时的触点,拖动时由场景更新
	public static float TouchDX;
	public static float TouchDY;
	public static boolean BackButton;
	public static boolean MenuButton;
	public static boolean HomeButton;

	/**
	 * 一次点击只报告一次,之后同一次抬起不再算作点击
	 */
	public static boolean OnTouchClick() {
		if (OnTouchUp) {
			// Clearing the flag here makes a second call within the same frame return false, so
			// only the first reader sees the click.
			OnTouchUp = false;
			return true;
		}
		return false;
	}
}
