/*
 * A rectangular region that shifts and clips the sprites added to it. It registers itself in the
 * global sprite box and is drawn there by z. Its update translates the canvas to (x, y), clips it
 * to width by height and then updates its sprites in z order, and each sprite adds the scroll
 * ox/oy. Shifting and ShiftingTo start a scroll animation that UpdateSlide advances by one step
 * per update.
 */
package main.rbrs;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * 视口，裁剪并平移其中的图像者，是游戏显示的一个重要基础。
 */
public class OViewport extends ODrawBase {
	/**
	 * 视口的起始位置与大小
	 */
	public int x, y, width, height;

	/**
	 * 视口的位移值
	 */
	public int ox, oy;

	/**
	 * 移动相关参数
	 */
	private float tmpOX = 0, tmpOY = 0;
	/**
	 * Target scroll, assigned exactly on the last frame so float rounding cannot leave the scroll
	 * short.
	 */
	private int endOX = 0, endOY = 0;
	/**
	 * Per-frame scroll step, accumulated in tmpOX/tmpOY as floats.
	 */
	private float diffOX = 0, diffOY = 0;
	/**
	 * Frames left in the current slide; 0 means no slide is running.
	 */
	private int OFrames = 0;

	/**
	 * 视口矩形
	 */
	public Rect rect;

	/**
	 * 显示列表，存储视口内的图像对象 <br/>
	 */
	private List<OSprite> listS;

	/**
	 * 初始化视口
	 * 
	 * 这里的数据用来更新视口
	 */
	public OViewport() {
		// Position and size stay at 0 and rect stays null, so nothing inside shows until they are
		// set.
		super.Init();
		TempVar.gm.sb.add(this);
		listS = new ArrayList<OSprite>();
	}

	/**
	 * 初始化视口
	 * 
	 * 这里的数据用来更新视口
	 * 
	 * @param x
	 *            视口起始位置的x坐标
	 * @param y
	 *            视口起始位置的y坐标
	 * @param width
	 *            视口的宽度
	 * @param height
	 *            视口的高度
	 */
	public OViewport(int x, int y, int width, int height) {
		super.Init();
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		listS = new ArrayList<OSprite>();
		rect = new Rect(x, y, x + width, y + height);
		TempVar.gm.sb.add(this);
	}

	/**
	 * 初始化视口
	 * 
	 * 这里的数据用来更新视口
	 * 
	 * @param r
	 *            视口的矩形
	 */
	public OViewport(Rect r) {
		super.Init();
		this.x = r.left;
		this.y = r.top;
		this.width = r.width();
		this.height = r.height();
		rect = r;
		listS = new ArrayList<OSprite>();
		TempVar.gm.sb.add(this);
	}

	/**
	 * 移除图像
	 */
	public void Remove(OSprite sprite) {
		listS.remove(sprite);
	}

	@Override
	public void Dispose() {

	}

	/**
	 * Re-sorts on every add so a new sprite takes its z place right away.
	 */
	protected void add(OSprite sprite) {
		listS.add(sprite);
		Set_Z();
	}

	/**
	 * 设置图层的函数
	 * 
	 * <*编号越大的图像将显示在越上层;相同显示层将按照加入顺序显示*>
	 */
	public ODrawBase SetLevel(int level) {
		// The viewport itself is ordered in the global box, so that list is the one re-sorted.
		this.z = level;
		TempVar.gm.sb.set_zs();
		return this;
	}

	public int GetSize() {
		int ret = 0;
		for (OSprite s : listS) {
			if (s.bitmap != null)
				ret++;
		}
		return ret;
	}

	/**
	 * Only strictly greater z swaps, so sprites with equal z draw in the order they were added.
	 */
	protected void Set_Z() {
		int i, j;
		for (i = 0; i < listS.size() - 1; i++)
			for (j = 0; j < listS.size() - 1 - i; j++)
				if (listS.get(j).z > listS.get(j + 1).z) {
					OSprite temps = listS.get(j);
					listS.set(j, listS.get(j + 1));
					listS.set(j + 1, temps);
				}
	}

	@Override
	public void update() {
		// The slide advances before drawing, so this frame already uses the new ox/oy; save and
		// restore keep the translation and clip away from later drawables.
		super.update();
		UpdateSlide();
		this.g = TempVar.gm.g;
		g.save();
		g.translate(x, y);
		g.clipRect(0, 0, width, height);
		for (int i = 0; i < listS.size(); i++) {
			listS.get(i).update();
		}
		g.restore();
	}

	/**
	 * 滑动,移动位移值
	 * 
	 * @param sox
	 *            开始的x坐标
	 * @param soy
	 *            开始的y坐标
	 * @param eox
	 *            结束的x坐标
	 * @param eoy
	 *            结束的y坐标
	 * @param f
	 *            使用的帧数，比如1秒渲染30次,那么这里的30就是帧数了
	 */
	public void Shifting(int sox, int soy, int eox, int eoy, int f) {
		// Example: 0 to 100 over 4 frames gives a step of 25, and the next updates give 25, 50, 75
		// and then exactly 100. f of 0 or less jumps straight to the end.
		if (f <= 0) {
			ox = eox;
			oy = eoy;
			return;
		}
		OFrames = f;
		endOX = eox;
		endOY = eoy;
		diffOX = (eox - sox) / (f * 1.0f);
		diffOY = (eoy - soy) / (f * 1.0f);
		tmpOX = sox;
		tmpOY = soy;
		ox = sox;
		oy = soy;
	}

	/**
	 * 滑动到哪的,实现方式就是滑动的一个变化.
	 * 
	 * @param eox
	 *            结束的x坐标
	 * @param eoy
	 *            结束的y坐标
	 * @param f
	 *            使用的帧数，比如1秒渲染30次,那么这里的30就是帧数了
	 * 
	 */
	public void ShiftingTo(int eox, int eoy, int f) {
		Shifting(ox, oy, eox, eoy, f);
	}

	// 每帧推进滑动位移
	private void UpdateSlide() {
		if (OFrames > 0) {
			OFrames--;
			if (OFrames <= 0) {
				ox = endOX;
				oy = endOY;
			} else {
				tmpOX += diffOX;
				tmpOY += diffOY;
				ox = (int) tmpOX;
				oy = (int) tmpOY;
			}
		}
	}

	/**
	 * Touch inside the viewport rectangle scaled by zoomScene, edges included.
	 */
	public boolean IsIn() {
		int left = (int) (x * TempVar.zoomScene);
		int top = (int) (y * TempVar.zoomScene);
		int right = (int) (width * TempVar.zoomScene) + left;
		int bottom = (int) (height * TempVar.zoomScene) + top;

		return !(OInput.TouchX < left || OInput.TouchX > right || OInput.TouchY < top || OInput.TouchY > bottom);
	}
}
