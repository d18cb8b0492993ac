/*
 * Builds and runs a custom UI screen from the DCustomUIData entry chosen by the index given to
 * Bulid. Init runs the entry's load event to completion, then creates one widget per control:
 * buttons, text and number sprites, images and scrollbars. Each frame, update re-syncs every
 * widget with the current game variables and strings and checks the back key. It then steps the
 * after-load interpreter. Only once that interpreter has finished are button clicks and scrollbar
 * values handled, and a running button event blocks further clicks until it ends. dispose frees
 * every widget and any custom number fonts.
 */
package game.scene;

import android.graphics.Bitmap;
import android.util.Log;

import game.canvas.CMessage;
import game.data.DButton;
import game.data.DCustomUIData;
import game.data.DCustomUiItem;
import game.interpreter.IMain;

import java.util.ArrayList;
import java.util.List;

import main.rbrs.OBitmap;
import main.rbrs.OButton;
import main.rbrs.OColor;
import main.rbrs.OFont;
import main.rbrs.OInput;
import main.rbrs.OScrollbar;
import main.rbrs.OSprite;
import main.rbrs.TempVar;

/// <summary>
/// 自定义UI场景
/// </summary>
public class SCUI extends SBase {

	// CUI ID
	private int FIndex;
	// 数据类
	private DCustomUIData data;
	// onloadSE等待执行
	private boolean onLoad;
	// 当前Z偏移
	private int zBase;
	// onLoadSE的解释器
	private IMain onloadInter;
	// loading解释器
	private IMain loadingInter;
	// 按钮事件的解释器
	private IMain buttonInter;
	// 按钮组件
	private List<OButton> buttons;
	// 非按钮组件
	private List<OSprite> sprites;
	// 滚动条组件
	private List<OScrollbar> bars;

	/// <summary>
	/// 初始化
	/// </summary>
	public SCUI(int index) {
		super(index);
	}

	@Override
	public void Bulid(Object obj) {
		// The index is also published in TempVar.CUIFromIndex, so the save/load screen knows which
		// custom UI to return to.
		FIndex = (Integer) obj;
		TempVar.CUIFromIndex = FIndex;
	}

	@Override
	public void Init() {
		data = TempVar.data.System.Cuis[FIndex];

		onLoad = true;
		zBase = 10000;
		// 初始化OnLoad事件解释器并执行一次
		onloadInter = new IMain();
		onloadInter.JumpStory(data.loadEvent);
		onloadInter.isCui = true;
		loadingInter = new IMain();
		loadingInter.JumpStory(data.afterEvent);
		loadingInter.isCui = true;
		// 初始化按钮组
		sprites = new ArrayList<OSprite>();
		buttons = new ArrayList<OButton>();
		bars = new ArrayList<OScrollbar>();
		// Runs the whole load event inside Init, before any control exists, so variables it sets
		// are already in place when controls are sized and placed.
		while (!onloadInter.IsFinish()) {
			onloadInter.Update();
		}
		if (onLoad) {
			// 遍历数组,加入按钮组
			for (DCustomUiItem tag : data.controls) {
				loadControls(tag);
				// Each control gets its own Z level, one above the previous, so later controls in
				// data.controls draw on top.
				zBase++;
			}
			onLoad = false;
		}
	}

	private void loadControls(DCustomUiItem tag) {
		int store = 0;
		switch (tag.type) {
		// 如果类型是按钮
		case 0:
			// When isUserIndex is set, tag.index names a variable holding a 1-based button number;
			// a variable value of 3 selects Buttons[2].
			store = tag.index;
			if (tag.isUserIndex) {
				store = TempVar.system.vars.GetVar(tag.index) - 1;
			}
			DButton dtButton = TempVar.data.System.Buttons[store];
			OButton button = new OButton(dtButton.image01 + "",
					dtButton.image02 + "");
			int[] point = GetContrlPoint(tag);
			button.SetX(point[0]);
			button.SetY(point[1]);
			button.index = store;
			button.tag = tag;
			button.SetVisible(true);
			button.SetZ(zBase);
			buttons.add(button);
			break;
		// 如果类型是字符串
		case 1:
			OSprite str = new OSprite();
			int width = TempVar.gm.font.GetWidth(TempVar.system.string
					.GetString(tag.index));
			// Five pixels of padding on each axis.
			width += 5;
			// The line count comes from the raw string before TextAnalysis: one line more than its
			// "|n" breaks, which TextAnalysis turns into the line marker.
			int height = TempVar.system.string.GetString(tag.index)
					.split("\\|n", -1).length;
			int h = TempVar.gm.font.GetHeight("|");
			height *= h;
			height += 5;
			str.SetBitmap(Bitmap
					.createBitmap(width, height, Bitmap.Config.ARGB_4444));
			int lineHeight = 0;
			int lineWidth = 0;
			OColor color = tag.color;
			String string = CMessage.TextAnalysis(TempVar.system.string
					.GetString(tag.index));
			// Draws one character at a time, advancing x by that character's width, so colour
			// changes can take effect mid-line.
			while (string.length() > 0) {
				String x = string.substring(0, 1);
				string = string.substring(1, string.length());
				char charAt = x.toCharArray()[0];
				// A line marker moves the pen down one line height and back to the left edge
				// without drawing anything.
				if (charAt == '\u00C8') {
					lineHeight += h;
					lineWidth = 0;
					continue;
				}
				// 处理文本颜色
				if (charAt == '\u00CA') {// \c[1,2,3]
					String[] s = CMessage.TextToTemp(string, "[", "]",
							"\\[([0-9]+,[0-9]+,[0-9]+)]");
					// TextToTemp splits off the bracketed r,g,b triple: s[0] becomes the new
					// colour and s[1] is the rest of the text still to draw.
					string = s[1];
					color = new OColor(s[0]);
					continue;
				}
				int w = TempVar.gm.font.GetWidth(x);
				str.DrawText(x, lineWidth, lineHeight, color);
				lineWidth += w;
			}
			str.visible = true;
			point = GetContrlPoint(tag);
			str.x = point[0];
			str.y = point[1];
			str.e.put("tag", tag);
			// The raw string is cached so updateControl redraws only when the string's value
			// changes.
			str.e.put("text", TempVar.system.string.GetString(tag.index));
			str.SetLevel(zBase);
			sprites.add(str);
			break;
		// 如果类型是整数
		case 2:
			OSprite num = new OSprite();
			// A custom digit font is used only when isUserIndex is set and image1 names one;
			// otherwise the game font draws the number as text.
			if (tag.isUserIndex && tag.image1.length() > 0) {
				// 加载新字体
				OFont font = new OFont(tag.image1);
				num.SetBitmap(Bitmap.createBitmap(
						font.GetNumWidth(TempVar.system.vars.GetVar(tag.index)),
						font.GetNumHeight(), Bitmap.Config.ARGB_8888));
				num.DrawNumber(font, TempVar.system.vars.GetVar(tag.index), 0, 0);
				// The font is kept on the sprite so updateControl can redraw with it and dispose
				// can free its digit images.
				num.e.put("font", font);
			} else {
				// 设置为就宇体绘制数字
				num.SetBitmap(Bitmap.createBitmap(
						TempVar.gm.font.GetWidth(TempVar.system.vars
								.GetVar(tag.index) + ""),
						TempVar.gm.font.GetHeight(TempVar.system.vars
								.GetVar(tag.index) + ""),
						Bitmap.Config.ARGB_8888));
				num.DrawText(TempVar.system.vars.GetVar(tag.index) + "", 0, 0,
						tag.color);
			}
			num.visible = true;
			point = GetContrlPoint(tag);
			num.x = point[0];
			num.y = point[1];
			num.e.put("tag", tag);
			// For number controls the cache holds an Integer, which updateControl compares against
			// the variable.
			num.e.put("text", TempVar.system.vars.GetVar(tag.index));
			num.SetLevel(zBase);
			sprites.add(num);
			break;
		// 如果类型是字符串指定的图片
		case 3:
			OSprite img = new OSprite();
			String file = tag.isUserString ? TempVar.system.string
					.GetString(tag.stringIndex) : tag.image1;
			// Collapses a doubled slash, so an image1 of "/a.png" gives "Graphics/Other/a.png".
			file = ("Graphics/Other/" + file).replace("//", "/");
			Log.d("字符串指定图片", file);
			img.SetBitmap(OBitmap.LoadBitamp(file));
			img.visible = true;
			point = GetContrlPoint(tag);
			img.x = point[0];
			img.y = point[1];
			img.e.put("tag", tag);
			img.e.put("text", file);
			img.SetLevel(zBase);
			sprites.add(img);
			break;
		// 如果类型是滚动条
		case 4:
			// The scrollbar's value and maximum are read from the variables named by tag.index and
			// tag.maxIndex.
			OScrollbar oScrollbar = new OScrollbar(tag.image1, tag.image2,
					TempVar.system.vars.GetVar(tag.index),
					TempVar.system.vars.GetVar(tag.maxIndex), false);
			point = GetContrlPoint(tag);
			oScrollbar.SetX(point[0]);
			oScrollbar.SetY(point[1]);
			oScrollbar.SetVisible(true);
			oScrollbar.SetZ(zBase);
			oScrollbar.tag = tag;
			bars.add(oScrollbar);
			break;
		}
	}

	/**
	 * With isUserVar set, tag.x and tag.y are variable indices and the position follows those
	 * variables; otherwise they are literal coordinates.
	 */
	public int[] GetContrlPoint(DCustomUiItem tag) {
		return new int[] {
				tag.isUserVar ? TempVar.system.vars.GetVar(tag.x) : tag.x,
				tag.isUserVar ? TempVar.system.vars.GetVar(tag.y) : tag.y };
	}

	/// <summary>
	/// 更新
	/// </summary>
	public void update() {
		// Widget syncing and the back-key check run every frame, even while an event interpreter
		// is still running.
		updateControl();
		updateClose();
		if (!loadingInter.IsFinish()) {
			loadingInter.Update();
		} else {
			if (buttonInter != null) {
				if (!buttonInter.IsFinish()) {
					buttonInter.Update();
					// Returning here skips button polling, so no new click can start a second
					// event while one runs.
					return;
				} else {
					buttonInter = null;
				}
			}
			updateButton();
			updateBar();
		}
	}

	public void updateControl() {
		for (OButton btn : buttons) {
			DCustomUiItem tag = (DCustomUiItem) btn.tag;
			int store = tag.index;
			if (tag.isUserIndex) {
				store = TempVar.system.vars.GetVar(tag.index) - 1;
			}
			// Button images are reloaded only when the resolved button number changes; position is
			// refreshed every frame.
			if (store != btn.index) {
				DButton dtButton = TempVar.data.System.Buttons[store];
				btn.SetBitmap(dtButton.image01 + "", dtButton.image02 + "");
				btn.index = store;
				btn.SetVisible(true);
			}
			int[] point = GetContrlPoint(tag);
			btn.SetX(point[0]);
			btn.SetY(point[1]);
		}
		// 更新非按钮组件
		for (OSprite sp : sprites) {
			DCustomUiItem tag = (DCustomUiItem) sp.e.get("tag");
			// 如果更新的是文本
			if (tag.type == 1) {
				if (!TempVar.system.string.GetString(tag.index).equals(
						sp.e.get("text"))) {
					sp.SetBitmap(null);
					// Sized as in loadControls, in the game's unscaled pixels.
					int width = TempVar.gm.font.GetWidth(TempVar.system.string
							.GetString(tag.index));
					width += 5;
					int height = TempVar.system.string.GetString(tag.index)
							.split("\\|n", -1).length;
					int h = TempVar.gm.font.GetHeight("|");
					height *= h;
					height += 5;
					sp.SetBitmap(Bitmap.createBitmap(width, height,
							Bitmap.Config.ARGB_4444));
					int lineHeight = 0;
					int lineWidth = 0;
					OColor color = tag.color;
					String string = CMessage.TextAnalysis(TempVar.system.string
							.GetString(tag.index));
					while (string.length() > 0) {
						String x = string.substring(0, 1);
						string = string.substring(1, string.length());
						char charAt = x.toCharArray()[0];
						if (charAt == '\u00C8') {
							lineHeight += h;
							lineWidth = 0;
							continue;
						}
						// 处理文本颜色
						if (charAt == '\u00CA') {// \c[1,2,3]
							String[] s = CMessage.TextToTemp(string, "[", "]",
									"\\[([0-9]+,[0-9]+,[0-9]+)]");
							string = s[1];
							color = new OColor(s[0]);
							continue;
						}
						int w = TempVar.gm.font.GetWidth(x);
						sp.DrawText(x, lineWidth, lineHeight, color);
						lineWidth += w;
					}
					sp.e.put("text",
							TempVar.system.string.GetString(tag.index));
				}
			}
			// 如果更新的是整数
			if (tag.type == 2) {
				// The cached Integer is unboxed for the comparison, so the sprite is redrawn only
				// when the variable's value differs.
				if (TempVar.system.vars.GetVar(tag.index) != (Integer) sp.e
						.get("text")) {
					sp.SetBitmap(null);
					OFont font = null;
					boolean customFont = false;
					// This gives customFont = isUserIndex with a non-empty image1, the same test
					// loadControls used when it stored the font.
					if (tag.isUserIndex && tag.image1.length() <= 0) {
						customFont = false;
					} else {
						customFont = tag.isUserIndex;
					}
					if (customFont) {
						font = (OFont) sp.e.get("font");
						sp.SetBitmap(Bitmap.createBitmap(font
								.GetNumWidth(TempVar.system.vars
										.GetVar(tag.index)), font.GetNumHeight(),
								Bitmap.Config.ARGB_8888));
						sp.DrawNumber(font,
								TempVar.system.vars.GetVar(tag.index), 0, 0);
					} else {
						sp.SetBitmap(Bitmap.createBitmap(
								TempVar.gm.font.GetWidth(TempVar.system.vars
										.GetVar(tag.index)
										+ ""),
								TempVar.gm.font.GetHeight(TempVar.system.vars
										.GetVar(tag.index)
										+ ""), Bitmap.Config.ARGB_8888));
						sp.DrawText(TempVar.system.vars.GetVar(tag.index)
								+ "", 0, 0, tag.color);
					}
					sp.e.put("text", TempVar.system.vars.GetVar(tag.index));
				}
			}

			if (tag.type == 3) {
				String file = tag.isUserString ? TempVar.system.string
						.GetString(tag.stringIndex) : tag.image1;
				file = ("Graphics/Other/" + file).replace("//", "/");
				// The image is reloaded only when the resolved path differs from the cached one.
				if (!file.equals(sp.e.get("text"))) {
					sp.SetBitmap(null);
					sp.SetBitmap(OBitmap.LoadBitamp(file));
					sp.e.put("text", file);
				}
			}

			int[] point = GetContrlPoint(tag);
			sp.x = point[0];
			sp.y = point[1];
		}

		// 更新滚动条
		for (OScrollbar sb : bars) {
			DCustomUiItem tag = (DCustomUiItem) sb.tag;
			int[] point = GetContrlPoint(tag);
			sb.SetValue(TempVar.system.vars.GetVar(tag.index),
					TempVar.system.vars.GetVar(tag.maxIndex));
			// The value is set first so moveBar places the handle for the current value before the
			// bar itself is moved.
			sb.moveBar();
			sb.SetX(point[0]);
			sb.SetY(point[1]);
		}

	}

	public void updateBar() {
		for (OScrollbar sb : bars) {
			if (sb != null) {
				DCustomUiItem tag = (DCustomUiItem) sb.tag;
				sb.SetValue(TempVar.system.vars.GetVar(tag.index),
						TempVar.system.vars.GetVar(tag.maxIndex));
				sb.moveBar();
			}
		}
	}

	public void cmdButton(DCustomUiItem tag) {
		// Replaces any previous button interpreter; update steps it across frames until it
		// finishes and then clears it.
		buttonInter = new IMain();
		buttonInter.isCui = true;
		buttonInter.JumpStory(tag.events);
	}

	/// <summary>
	/// 释放资源
	/// </summary>
	public void dispose() {
		for (OButton btn : buttons) {
			if (btn != null) {
				btn.Dispose();
			}
		}
		for (OSprite sp : sprites) {
			if (sp != null) {
				sp.Dispose();
				// Only number sprites drawn with a custom font carry a "font" entry.
				if (sp.e.get("font") != null) {
					OFont font = (OFont) sp.e.get("font");
					font.DisposeNum();
				}
			}
		}
		for (OScrollbar sb : bars) {
			if (sb != null) {
				sb.Dispose();
			}
		}
		buttons.clear();
		sprites.clear();
		bars.clear();
	}

	public void updateClose() {
		// The back key closes this screen only if the data enables key exit, and then hands
		// control back to the main game scene.
		if (OInput.BackButton && data.isKeyExit) {
			dispose();
			TempVar.scene = new SGame();
		}
	}

	public void updateButton() {
		for (OButton btn : buttons) {
			if (btn == null) {
				continue;
			}
			btn.update();
			if (btn.IsClick()) {
				cmdButton((DCustomUiItem) btn.tag);
				// Stops at the first clicked button, so at most one event starts per frame.
				break;
			}
		}
	}

}
