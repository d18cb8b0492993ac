/*
 * Holds one bitmap, draws digits, text and rectangles into it, and paints it onto the shared game
 * canvas each frame. Each constructor registers the sprite either in the global sprite box
 * TempVar.gm.sb or in a viewport. That choice decides who calls update, which list SetLevel
 * re-sorts and where DisposeMin removes it from. update applies opacity, an optional CWidth by
 * CHeight clip, zoom and a horizontal mirror through a 3x3 matrix, adding the viewport's ox/oy
 * when there is a viewport. The hit tests map touch points through TempVar.zoomScene and the
 * Dleft/Dtop offsets.
 */
package main.rbrs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;

/**
 * 图像者,这是一个rm语句的重要函数类,几乎所有的图形实现与渲染,都从这里实现。
 * 这里有一些很实用的函数。
 */
public class OSprite extends ODrawBase {
	/**
	 * Clip height used by update. SetBitmap resets it to the bitmap height, and any other value
	 * makes update clip drawing to CHeight rows from the sprite's position.
	 */
	public int CHeight;
	/**
	 * Clip width, paired with CHeight; clipping applies only while it differs from width.
	 */
	public int CWidth;
	/**
	 * When true, update flips the image horizontally while keeping its left edge at x.
	 */
	public boolean mirror;
	boolean flashDraw = false;

	/**
	 * A null viewport puts the sprite in the global box. Otherwise viewport.add stores it and
	 * re-sorts that viewport's list by z. The text size is the system font size times FontZoom.
	 */
	public OSprite(OViewport v) {
		super.Init();
		if (v == null) {
			TempVar.gm.sb.add(this);
			viewport = null;
		} else {
			viewport = v;
			viewport.add(this);
		}
		paint = new Paint();
		paint.setTextSize(TempVar.data.System.FontSize * TempVar.gm.FontZoom);
		paint.setAntiAlias(TempVar.IsAntiAlias);
	}

	public OSprite() {
		super.Init();
		viewport = null;
		TempVar.gm.sb.add(this);
	}

	/**
	 * 构造函数,初始化图像者,并获取btm图享信息
	 * 
	 * */
	public OSprite(Bitmap btm) {
		SetBitmap(btm);
		super.Init();
		viewport = null;
		TempVar.gm.sb.add(this);
	}

	/**
	 * 构造函数,初始化图像者,并获取btm图享信息
	 * 
	 * */
	public OSprite(Bitmap btm, OViewport v) {
		SetBitmap(btm);
		super.Init();
		viewport = v;
		viewport.add(this);
	}

	/**
	 * 设置图层
	 * */
	public OSprite SetLevel(int level) {
		this.z = level;
		if (viewport == null) {
			TempVar.gm.sb.set_zs();
		} else
			viewport.Set_Z();
		return this;
	}

	/**
	 * 获取btm图享信息
	 * 
	 * @param btm
	 *            要获取图形的句柄
	 * */
	public OSprite SetBitmap(Bitmap btm) {
		// Passing null recycles the current bitmap. A non-null bitmap is stored as given, and
		// width, height, CWidth and CHeight all take its size, so clipping in update is off until
		// CWidth or CHeight is changed.
		if (btm == null) {
			// 回收问题
			if (bitmap != null)
				if (!bitmap.isRecycled())
					bitmap.recycle();
			bitmap = null;
		} else {
			bitmap = btm;
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			CWidth = width;
			CHeight = height;
		}
		return this;
	}

	/**
	 * 获取当当前对象的图像句柄,类似与c的二级指针的操作.
	 * */
	public Bitmap GetBitmap() {
		return bitmap;
	}

	public Rect GetRect() {
		// Built from the sprite's own x and y without any viewport offset; e.g. x=10, width=100,
		// zoom_x=1.5 gives a right edge of 160.
		return new Rect(x, y, (int) (x + width * zoom_x), (int) (y + height * zoom_y));
	}

	/**
	 * 绘制数字
	 * */
	@SuppressWarnings("unused")
	public void DrawNumber(OFont font, int number, int x, int y) {
		// w is the running x advance; each digit bitmap from the font is recycled right after it
		// is drawn.
		Bitmap bt = null;
		int w = 0;

		// Each decimal digit is looked up separately; the strip holds only 0 to 9, so the '-' of a
		// negative number is not drawn.
		char[] n = (number + "").toCharArray();
		for (int i = 0; i < n.length; i++) {
			if (!Character.isDigit(n[i]))
				continue;
			bt = font.GetNumber(Integer.valueOf(String.valueOf(n[i])));
			if (bt != null) {
				Canvas canvas = new Canvas(bitmap);
				Matrix matrix = new Matrix();
				// A pure translation to (x + w, y); e.g. 42 with 8-pixel-wide digits at x=5 puts
				// '4' at 5 and '2' at 13.
				float[] f = { 1, 0, w + x, 0, 1, y, 0, 0, 1 };
				matrix.setValues(f);
				canvas.drawBitmap(bt, matrix, paint);
				w += bt.getWidth();
				if (!bt.isRecycled())
					bt.recycle();
			}
		}
	}

	/**
	 * 绘制多段文本
	 * */
	public void DrawTextList(List<String> list, int x, int y, OColor color) {
		// Line spacing is the global font's height of "|", so line i is drawn at y + i * height.
		int height = TempVar.gm.font.GetHeight("|");
		for (int i = 0; i < list.size(); i++) {
			DrawText(list.get(i), x, y + i * height, color);
		}
	}

	/**
	 * 位图字体颜色化
	 * */
	public void BitmapTextColor(Canvas canvas, OColor color, int x, int y, Bitmap btm) {
		// 定义颜色变换矩阵
		ColorMatrix cMatrix = new ColorMatrix();
		// 设置R、G、B、A数组，具体可以查看ColorMatrix
		cMatrix.set(new float[] { 1, 0, 0, 0, color.R, 0, 1, 0, 0, color.G, 0, 0, 1, 0, color.B, 0, 0, 0, color.A * 1.f / 255, 0 });

		// The colour matrix keeps the glyph's RGB, adds color.R/G/B as offsets and scales alpha by
		// color.A/255. A black glyph therefore comes out exactly as (R, G, B), and A=128 halves
		// its opacity.
		Paint mPaint = new Paint();
		// 设置颜色变换效果
		mPaint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
		canvas.drawBitmap(btm, x, y, mPaint);
	}

	/**
	 * 绘制文本
	 * */
	public int DrawText(String str, int x, int y, OColor color) {
		// Returns the total horizontal advance in pixels. FontStyle 1 to 3 adds a one-pixel shadow
		// and 4 to 6 an eight-way outline, in black, grey or white; other values add nothing.
		int next = 0;
		char[] s = null;
		String tmp = null;
		Bitmap btm = null;
		Canvas c = null;

		if (TempVar.gm.UserBitmapFont) {
			s = str.toCharArray();
			for (int i = 0; i < s.length; i++) {
				tmp = String.valueOf(s[i]);
				// Glyph bitmaps come from TempVar.gm.font one character at a time. Each glyph is
				// recycled after use, and next still advances when the sprite has no bitmap, so
				// the return value measures the text either way.
				btm = TempVar.gm.font.GetFont(tmp);
				if (bitmap != null) {
					c = new Canvas(bitmap); // 先绘制描边然后绘制字体

					if (TempVar.data.System.FontStyle == 1) {
						DrawShadowTextB(c, new OColor(0, 0, 0), x + next, y, btm);
					}
					if (TempVar.data.System.FontStyle == 2) {
						DrawShadowTextB(c, new OColor(125, 125, 125), x + next, y, btm);
					}
					if (TempVar.data.System.FontStyle == 3) {
						DrawShadowTextB(c, new OColor(255, 255, 255), x + next, y, btm);
					}
					if (TempVar.data.System.FontStyle == 4) {
						DrawStrokeTextB(c, new OColor(0, 0, 0), x + next, y, btm);
					}
					if (TempVar.data.System.FontStyle == 5) {
						DrawStrokeTextB(c, new OColor(125, 125, 125), x + next, y, btm);
					}
					if (TempVar.data.System.FontStyle == 6) {
						DrawStrokeTextB(c, new OColor(255, 255, 255), x + next, y, btm);
					}
					BitmapTextColor(c, color, x + next, y, btm);
				}
				next += btm.getWidth();
				if (!btm.isRecycled())
					btm.recycle();
			}
		} else {
			s = str.toCharArray();
			for (int i = 0; i < s.length; i++) {
				tmp = String.valueOf(s[i]);
				if (bitmap != null) {
					c = new Canvas(bitmap); // 先绘制描边然后绘制字体

					if (!tmp.equals(" ")) {
						int xpos = next + x;
						// TextHeight is added because Canvas.drawText places text by its baseline,
						// not its top.
						int ypos = y + TextHeight;
						if (TempVar.data.System.FontStyle == 1)
							DrawShadowText(c, tmp, new OColor(0, 0, 0), xpos, ypos);
						if (TempVar.data.System.FontStyle == 2)
							DrawShadowText(c, tmp, new OColor(125, 125, 125), xpos, ypos);
						if (TempVar.data.System.FontStyle == 3)
							DrawShadowText(c, tmp, new OColor(255, 255, 255), xpos, ypos);
						if (TempVar.data.System.FontStyle == 4)
							DrawStrokeText(c, tmp, new OColor(0, 0, 0), xpos, ypos);
						if (TempVar.data.System.FontStyle == 5)
							DrawStrokeText(c, tmp, new OColor(125, 125, 125), xpos, ypos);
						if (TempVar.data.System.FontStyle == 6)
							DrawStrokeText(c, tmp, new OColor(255, 255, 255), xpos, ypos);
						// The colour is set after the decoration because the shadow and stroke
						// helpers leave paint holding the outline colour.
						paint.setColor(color.GetColor());
						c.drawText(tmp, xpos, ypos, paint);

					}
				}
				// Spaces are never drawn. They advance by their width at the unscaled FontSize,
				// while other characters use paint, whose size includes FontZoom; with FontSize 20
				// and FontZoom 1.5, letters measure at 30 and spaces at 20.
				if (!tmp.equals(" ")) {
					next += paint.measureText(tmp);
				} else {
					Paint unscaled = new Paint();
					unscaled.setTextSize(TempVar.data.System.FontSize);
					next += unscaled.measureText(" ");
				}

			}
		}
		return next;
	}

	/**
	 * 绘制阴影（位图字体）
	 * */
	private void DrawShadowTextB(Canvas canvas, OColor outcolor, int x, int y, Bitmap btm) {
		// The same glyph one pixel down and to the right, drawn before the coloured glyph so the
		// glyph covers it.
		BitmapTextColor(canvas, outcolor, x + 1, y + 1, btm);
	}

	/**
	 * 绘制描边（位图字体）
	 * */
	private void DrawStrokeTextB(Canvas canvas, OColor outcolor, int x, int y, Bitmap btm) {
		// Eight copies, one at each neighbouring offset of -1 to 1, build a one-pixel outline
		// behind the glyph.
		paint.setColor(outcolor.GetColor());
		BitmapTextColor(canvas, outcolor, x + 1, y + 1, btm);
		BitmapTextColor(canvas, outcolor, x + 1, y, btm);
		BitmapTextColor(canvas, outcolor, x + 1, y - 1, btm);
		BitmapTextColor(canvas, outcolor, x, y - 1, btm);
		BitmapTextColor(canvas, outcolor, x - 1, y - 1, btm);
		BitmapTextColor(canvas, outcolor, x - 1, y, btm);
		BitmapTextColor(canvas, outcolor, x - 1, y + 1, btm);
		BitmapTextColor(canvas, outcolor, x, y + 1, btm);
	}

	/**
	 * 绘制文字阴影
	 * */
	private void DrawShadowText(Canvas canvas, String str, OColor outcolor, int x, int y) {
		// Leaves paint set to the shadow colour; callers must reset it before drawing the real
		// text.
		paint.setColor(outcolor.GetColor());
		canvas.drawText(str, x + 1, y + 1, paint);
	}

	/**
	 * 绘制文字描边
	 * */
	private void DrawStrokeText(Canvas canvas, String str, OColor outcolor, int x, int y) {
		// Same eight-neighbour outline as DrawStrokeTextB, but with vector text and the shared
		// paint.
		paint.setColor(outcolor.GetColor());
		canvas.drawText(str, x + 1, y + 1, paint);
		canvas.drawText(str, x + 1, y, paint);
		canvas.drawText(str, x + 1, y - 1, paint);
		canvas.drawText(str, x, y - 1, paint);
		canvas.drawText(str, x - 1, y - 1, paint);
		canvas.drawText(str, x - 1, y, paint);
		canvas.drawText(str, x - 1, y + 1, paint);
		canvas.drawText(str, x, y + 1, paint);
	}

	/**
	 * 绘制矩形
	 * */
	public void DrawRect(Rect r, OColor color) {
		// Does nothing without a bitmap, and draws with the shared paint's current style and
		// antialias setting.
		if (bitmap != null) {
			Canvas canvas = new Canvas(bitmap);
			paint.setColor(color.GetColor());
			canvas.drawRect(r, paint);
		}
	}

	/**
	 * 核心代码,每帧更新并绘制该位图
	 */
	@Override
	public void update() {
		// tempOpacity holds the last applied alpha, so clamping and setAlpha run only when opacity
		// has changed; e.g. 300 becomes 255 and is written back to both fields.
		if (bitmap != null) {
			super.update();
			g = TempVar.gm.g;
			if (opacity != tempOpacity) {
				if (opacity > 255)
					opacity = 255;
				if (opacity < 0)
					opacity = 0;
				paint.setAlpha(opacity);
				opacity = tempOpacity = paint.getAlpha();
			}
			// Hidden or fully transparent sprites skip drawing but have still run the opacity
			// update above.
			if (bitmap != null && g != null && visible && opacity > 0) {
				// save here is paired with restore below under the same condition, so the clip
				// never leaks to later drawables.
				if (CWidth != width || CHeight != height) {
					g.save();
					// In a viewport the sprite is drawn shifted by the viewport's offset, and so is
					// its clip.
					int cx = viewport != null ? viewport.ox + x : x;
					int cy = viewport != null ? viewport.oy + y : y;
					g.clipRect(cx, cy, (cx + CWidth), (cy + CHeight));
				}

				// The viewport's update has already translated and clipped the canvas to its
				// rectangle before calling this, so only its scroll ox/oy is added here.
				if (viewport != null) {
					viewport.g = g;
					// Mirroring negates the x scale and shifts right by the scaled bitmap width so
					// the flipped image stays at x.
					float[] f = { mirror ? zoom_x * -1 : zoom_x, 0, mirror ? viewport.ox + bitmap.getWidth() * zoom_x + x : viewport.ox + x, 0, zoom_y, viewport.oy + y, 0, 0, 1 };

					matrix.setValues(f);
					viewport.g.drawBitmap(bitmap, matrix, paint);
				} else {
					// Mirror example: bitmap width 50, zoom_x 2, x 10 gives scale -2 and
					// translation 110, so the flipped image still covers 10 to 110.
					float[] f = { mirror ? zoom_x * -1 : zoom_x, 0, mirror ? bitmap.getWidth() * zoom_x + x : x, 0, zoom_y, y, 0, 0, 1 };
					matrix.setValues(f);
					g.drawBitmap(bitmap, matrix, paint);
				}

				if (CWidth != width || CHeight != height) {
					g.restore();
				}
			}
		}
	}

	/**
	 * 回收废品！
	 * */
	@Override
	public void Dispose() {
		// Frees the pixels first, then unregisters, so a disposed sprite is neither drawn nor
		// counted.
		DisposeBitmap();
		DisposeMin();
	}
	
	public void DisposeBitmap()
	{
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}

	public void DisposeMin() {
		// Removes the sprite only from the list it was registered in, and leaves the bitmap alive.
		if (viewport == null) {
			TempVar.gm.sb.Remove(this);
		} else {
			viewport.Remove(this);
		}
	}

	/**
	 * 是否选中
	 * */
	public boolean IsSelected() {
		return IsSelected(0, 0);
	}

	public boolean IsSelected(int offsetX, int offsetY) {
		boolean selected = false;
		// The test runs when the sprite is visible, or whenever no touch move is in progress, even
		// if it is hidden.
		if (visible || !OInput.OnTouchMove) {
			if (bitmap != null && !bitmap.isRecycled()) {
				int X, Y;

				// Screen position: a sprite in a viewport adds the viewport origin and its scroll,
				// then everything is scaled by zoomScene.
				if (viewport == null)
					X = (int) (x * TempVar.zoomScene);
				else
					X = (int) ((viewport.ox + viewport.x + x) * TempVar.zoomScene);
				if (viewport == null)
					Y = (int) (y * TempVar.zoomScene);
				else
					Y = (int) ((viewport.oy + viewport.y + y) * TempVar.zoomScene);
				// A sprite inside a viewport first needs the touch within the viewport's scaled
				// rectangle, so the parts cut off by the viewport cannot be hit.
				if (viewport == null
						|| !(OInput.TouchX > (int) ((viewport.x + viewport.width) * TempVar.zoomScene) || OInput.TouchX < (int) (viewport.x * TempVar.zoomScene) || OInput.TouchY > (int) ((viewport.y + viewport.height) * TempVar.zoomScene) || OInput.TouchY < (int) (viewport.y * TempVar.zoomScene))) {
					// Strict bounds of width and height times zoomScene, ignoring zoom_x and
					// zoom_y. With x=100, zoomScene 2, width 50 and Dleft 0, a touch x from 201 to
					// 299 hits.
					if (OInput.TouchX - TempVar.Dleft > X && OInput.TouchX - TempVar.Dleft < X + width * TempVar.zoomScene && OInput.TouchY - TempVar.Dtop > Y
							&& OInput.TouchY - TempVar.Dtop < Y + height * TempVar.zoomScene)
						selected = true;
				}
			}
		}
		return selected;
	}

	// 是否选中，触点处为透明像素时不算选中
	public boolean IsSelectWithOpactiy() {
		boolean selected = false;
		if (visible || !OInput.OnTouchMove) {
			if (bitmap != null && !bitmap.isRecycled()) {
				int X, Y;

				if (viewport == null)
					X = (int) (x * TempVar.zoomScene);
				else
					X = (int) ((viewport.ox + viewport.x + x) * TempVar.zoomScene);
				if (viewport == null)
					Y = (int) (y * TempVar.zoomScene);
				else
					Y = (int) ((viewport.oy + viewport.y + y) * TempVar.zoomScene);

				if (viewport == null || !(OInput.TouchX > (int) ((viewport.x + viewport.width) * TempVar.zoomScene) || OInput.TouchX < (int) (viewport.x * TempVar.zoomScene) || OInput.TouchY > (int) ((viewport.y + viewport.height) * TempVar.zoomScene) || OInput.TouchY < (int) (viewport.y * TempVar.zoomScene))) {
					// After the box test, the touch offset is scaled by zoomSceneF into bitmap
					// pixels, and only a pixel with alpha above zero counts.
					if (OInput.TouchX - TempVar.Dleft > X && OInput.TouchX - TempVar.Dleft < X + width * TempVar.zoomScene && OInput.TouchY - TempVar.Dtop > Y && OInput.TouchY - TempVar.Dtop < Y + height * TempVar.zoomScene)
						// The pixel under the touch, counted from the sprite's place on the screen.
						selected = Color.alpha(bitmap.getPixel((int) ((OInput.TouchX - TempVar.Dleft - X) * TempVar.zoomSceneF), (int) ((OInput.TouchY - TempVar.Dtop - Y) * TempVar.zoomSceneF))) > 0;
				}
			}
		}
		return selected;
	}

}
