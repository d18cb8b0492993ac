/*
 * Needs only Init: an event that overrides nothing else does no per-frame work, and IsFinish
 * reports it finished at once.
 */
package game.interpreter;

/**
 * 事件基类:Init在事件生成时执行,返回true则本帧不再继续执行后续事件;
 * 未完成时每帧执行Update,直到Finish返回true
 */
public abstract class IEventBase {

	public abstract boolean Init();

	/**
	 * 每帧更新,即时完成的事件无需更新
	 */
	public void Update() {
	}

	public boolean Finish() {
		return true;
	}

	public boolean IsFinish() {
		return Finish();
	}
}
