/*
 * Calls Init from the constructor, so a subclass's Init runs before that subclass's field
 * initializers and constructor body.
 */
package game.scene;

/**
 * 场景基类:构造即建立场景,参数先交给Bulid,再执行Init
 */
public abstract class SBase {

	public SBase() {
		Init();
	}

	public SBase(Object param) {
		Bulid(param);
		Init();
	}

	/**
	 * 接收构造参数,带参数的场景覆盖它
	 */
	public void Bulid(Object param) {
	}

	public abstract void Init();

	public abstract void update();

	public abstract void dispose();
}
