/*
 * Shows game dialogue in a message box built from sprites: a background window, a text bitmap
 * inside a viewport that can slide, a name plate and a face with an optional border. Talk reads
 * the line's fields, lays out the name and face, stores the text and calls UpdateMessage. Once no
 * pause, slide or end wait is pending, UpdateMessage calls Refresh, which turns backslash codes
 * into single marker characters (200 to 212). Each later update call consumes ShowingText a glyph
 * or marker at a time, applying waits, colours and substitutions. It stops at pauses, scroll
 * points or the end, where WaitPress holds until a tap, speed-read or auto-advance closes the
 * message.
 */
package game.canvas;

import android.graphics.Bitmap;

import game.data.DMessageBox;

import java.util.regex.Pattern;

import main.rbrs.OBitmap;
import main.rbrs.OColor;
import main.rbrs.OFont;
import main.rbrs.OInput;
import main.rbrs.OSprite;
import main.rbrs.OViewport;
import main.rbrs.TempVar;

public class CMessage {
	// -------消息控制
	// 标记是否处于消息框显示状态
	private boolean MessageShowing;
	// 用于作快进依据
	private boolean FastShowText;
	// 消息指令数组
	public String[] Args;
	// 消息框强制停留
	private boolean pause;
	// 等待鼠标点击下一条开关
	private boolean autoLinepause;
	// 控制整个横排速度
	private int DrawSpeed;
	// 剩余文字
	private String ShowingText;
	// 文字绘制等待计数
	private int DrawWait;
	// 浮动记录
	private int updateLine;
	// 自动换行
	private boolean AutoNewLine;
	// 等待点击进入下一条
	private boolean WaitPress;
	// 对话自动停留计算
	private int AutoWaitCount;
	/**
	 * Current text colour; Refresh resets it to the system talk colour and the 202 marker replaces
	 * it.
	 */
	private OColor color;
	/**
	 * Bottom edge of the last drawn glyph row (DrawY + LineHeight); Talk zeroes it.
	 */
	private int DrawHeight;
	// ------

	// ---文本---------------------
	// 待显示的消息文本
	private String MessageText;
	private int DrawX; // 文字X值控制
	private int DrawY; // 文字高度记录
	private int LineHeight; // 文字高度
	private int FaceOfsX; // 显示到脸边
	/**
	 * Vertical step per line, 1.5 times LineHeight; a LineHeight of 20 gives 30 pixels.
	 */
	private int LineSpace;

	// ---对话框文字视口---
	private OViewport MsgViewport;
	// ---对话框背景---
	private OSprite TalkWin;
	/**
	 * Bitmap the message glyphs are drawn into; it lives in MsgViewport and is slid upward to
	 * scroll.
	 */
	private OSprite TalkMsg;
	// ---名字框---
	private OSprite NameWin;
	/**
	 * Bitmap, sized like the name window, that the speaker's name is drawn into.
	 */
	private OSprite NameMsg;
	// ---头像框---
	private OSprite FaceBorder;
	/**
	 * Face picture; its bitmap is disposed and reloaded on each Talk that shows a face.
	 */
	private OSprite Face;

	// ---消息框配置---
	private DMessageBox data;

	// ---行数-----
	private int NowLine;
	/**
	 * Line limit set by ReMakerNn; a 200 line break reaching it queues a scroll marker.
	 */
	private int MaxLine;

	// ---标记---------
	private boolean TempBackV;
	/**
	 * These flags, with TempBackV above, hold each sprite's visibility as saved by MsgboxFadeOut
	 * for MsgboxFadeIn.
	 */
	private boolean TempDrawV;
	private boolean TempNamewV;
	private boolean TempNamedV;
	private boolean TempFaceV;
	private boolean TempFacebV;

	// 字体缩放
	private float FontZoom;
	// 触屏必要
	private boolean isTouchUp;

	public CMessage() {
		// Auto wrapping and scrolling are on only when the bitmap font is off, so widths and
		// heights then come from the Paint.
		AutoNewLine = !TempVar.IsUserBitmapFont;
		FontZoom = 1.2F;
		data = TempVar.data.System.MessageBox;
		TalkWin = new OSprite();
		TalkWin.SetBitmap(OBitmap.LoadBitamp("Graphics/UI/" + data.Talk.backImage));
		// Starts at the bottom: y = GameHeight - (backY + height), e.g. 480 - (10 + 160) = 310.
		TalkWin.SetXY(data.Talk.backX, TempVar.GameHeight - (data.Talk.backY + TalkWin.height));
		TalkWin.visible = false;
		// A window taller than GameHeight - 150 (400 on a 480 screen, over 330) gets a viewport
		// and bitmap 1.5 screens tall, 720 here, so text can extend below before sliding up.
		boolean longTalkPosition = AutoNewLine && TalkWin.height > TempVar.GameHeight - 150;
		MsgViewport = new OViewport(0, 0, TempVar.GameWidth, (int)(longTalkPosition ? TempVar.GameHeight * 1.5 : TempVar.GameHeight));
		TalkMsg = new OSprite(MsgViewport);
		TalkMsg.SetBitmap(Bitmap.createBitmap(TempVar.GameWidth, (int)(longTalkPosition ? TempVar.GameHeight * 1.5 : TempVar.GameHeight),
				Bitmap.Config.ARGB_4444));
		MsgViewport.x = TalkWin.x + data.Talk.textX;
		MsgViewport.y = TalkWin.y + data.Talk.textY;
		TalkMsg.paint.setTextSize(TempVar.data.System.FontSize * FontZoom);
		TalkMsg.visible = false;
		// Measured from the '|' glyph with the zoomed Paint, or from the bitmap font when
		// AutoNewLine is off.
		LineHeight = AutoNewLine ? OFont.GetHeight("|", TalkMsg.paint) : TempVar.gm.font.GetHeight("|");
		LineSpace = (int) (LineHeight * 1.5);
		NameWin = new OSprite();
		NameWin.SetBitmap(OBitmap.LoadBitamp("Graphics/UI/" + data.Name.backImage));
		NameWin.SetXY(TalkWin.x + data.Name.backX, TalkWin.y + data.Name.backY);
		NameWin.visible = false;
		NameMsg = new OSprite();
		NameMsg.SetBitmap(Bitmap.createBitmap(NameWin.width, NameWin.height, Bitmap.Config.ARGB_4444));
		NameMsg.SetXY(NameWin.x + data.Name.textX, NameWin.y + data.Name.textY);
		NameMsg.visible = false;
		// The visibility, fade, position, level and dispose code check FaceBorder for null.
		if (data.FaceInMessageBox()) {
			FaceBorder = new OSprite();
			FaceBorder.SetBitmap(OBitmap.LoadBitamp("Graphics/UI/" + data.Talk.FaceBorderImage));
			FaceBorder.visible = false;
		}
		Face = new OSprite();
		Face.visible = false;
		ShowingText = "";
		MessageText = "";
		NowLine = 0;
		color = TempVar.data.System.FontTalkColor;
	}

	public void visible(boolean visible) {
		TalkWin.visible = NameWin.visible = NameMsg.visible = TalkMsg.visible = Face.visible = visible;
		if (FaceBorder != null)
			FaceBorder.visible = visible;
	}

	/**
	 * Restores what MsgboxFadeOut saved; before any fade out the flags hold their default false,
	 * so everything is hidden.
	 */
	public void MsgboxFadeIn() {
		TalkWin.visible = TempBackV;
		TalkMsg.visible = TempDrawV;
		NameWin.visible = TempNamewV;
		NameMsg.visible = TempNamedV;
		Face.visible = TempFaceV;
		if (FaceBorder != null)
			FaceBorder.visible = TempFacebV;
	}

	/**
	 * Saves each sprite's visibility before hiding all, so MsgboxFadeIn brings back just the ones
	 * that were showing.
	 */
	public void MsgboxFadeOut() {
		TempBackV = TalkWin.visible;
		TempDrawV = TalkMsg.visible;
		TempNamewV = NameWin.visible;
		TempNamedV = NameMsg.visible;
		TempFaceV = Face.visible;
		if (FaceBorder != null)
			TempFacebV = FaceBorder.visible;
		TalkWin.visible = TalkMsg.visible = NameWin.visible = NameMsg.visible = Face.visible = false;
		if (FaceBorder != null)
			FaceBorder.visible = false;
	}

	/**
	 * Wipes both text bitmaps and resets message, tap-pause and scroll-pause state; sprite
	 * visibility is left alone.
	 */
	public void MegboxClear() {
		NameMsg.Clear();
		TalkMsg.Clear();
		// The message before ends with its waits, so the next Talk starts afresh.
		TerminateMessage();
		pause = autoLinepause = false;
	}

	/**
	 * True while a message is open or glyphs remain; TerminateMessage makes it false.
	 */
	public boolean IsShowing() {
		return MessageShowing || ShowingText.length() > 0;
	}

	// 可见性(不管显隐)
	public boolean IsShow() {
		return TalkWin.visible || MessageText.length() > 0;
	}

	public int GetHeight() {
		return TalkWin.height;
	}

	/**
	 * 0 uses the configured top offset, 1 centres the window ((480 - 160) / 2 = 160), 2 puts it
	 * backY above the bottom; other values keep y. Text viewport, name plate and face border then
	 * follow the window.
	 */
	public void SetMessagePosition(int position) {
		TalkWin.x = data.Talk.backX;
		switch (position) {
			case 0:
				TalkWin.y = data.Talk.backY;
				break;
			case 1:
				TalkWin.y = (TempVar.GameHeight - TalkWin.height) / 2;
				break;
			case 2:
				TalkWin.y = TempVar.GameHeight - (data.Talk.backY + TalkWin.height);
				break;
		}
		MsgViewport.x = TalkWin.x + data.Talk.textX;
		MsgViewport.y = TalkWin.y + data.Talk.textY;
		NameWin.SetXY(TalkWin.x + data.Name.backX, TalkWin.y + data.Name.backY);
		if (data.Name.isCenter)
			NameMsg.SetXY(NameWin.x, NameWin.y);
		else
			NameMsg.SetXY(NameWin.x + data.Name.textX, NameWin.y + data.Name.textY);
		if (FaceBorder != null)
			FaceBorder.y = TalkWin.y + data.Talk.FaceBorderY;
	}

	/**
	 * Reads info as 0 name, 1 name colour, 2 text, 3 face image, 4 face side ("0" for left), 5
	 * position, 7 "1" to show window and plate, so it needs at least eight entries.
	 */
	public void Talk(String[] info, boolean fastShow) {
		Args = info.clone();
		FastShowText = fastShow;
		SetMessagePosition(Integer.valueOf(info[5]));
		DrawSpeed = 0;
		TalkWin.visible = info[7].equals("1");
		NameWin.visible = info[7].equals("1") && info[0].length() > 0;
		TalkMsg.visible = info[2].length() > 0;
		if (DrawHeight > 0)
			DrawHeight = 0;
		NameMsg.visible = info[0].length() > 0;
		if (NameMsg.visible) {
			NameMsg.Clear();
			// The name enters the replay log before the text, which Refresh adds.
			TempVar.system.replay.Add(info[0]);
			if (data.Name.isCenter) {
				int width = TempVar.gm.font.GetWidth(info[0]);
				int height = TempVar.gm.font.GetHeight(info[0]);
				// Centres the name, e.g. x = (120 - 60) / 2 = 30; with AutoNewLine y is fixed at
				// -3 instead.
				NameMsg.DrawText(info[0], (NameMsg.width - width) / 2, AutoNewLine ? -3 : (NameMsg.height - height) / 2,
						new OColor(info[1]));
			} else
				NameMsg.DrawText(info[0], 0, 0, new OColor(info[1]));
		}
		FaceOfsX = 0;
		// A face shows only with visible text and a face name.
		Face.visible = TalkMsg.visible && info[3].length() > 0;
		if (FaceBorder != null)
			FaceBorder.visible = Face.visible;
		if (Face.visible) {
			Face.DisposeBitmap();
			Face.SetBitmap(OBitmap.LoadBitamp("Graphics/Face/" + info[3]));
			// Left layouts: style 0 sits the face at the window's bottom-left and shifts text
			// right by its width via FaceOfsX; style 1 seats it in the border; style 2 stands it
			// above the window.
			if (info[4].equals("0"))
				switch (data.FaceStyle) {
					case 0:
						FaceOfsX = Face.width;
						Face.x = TalkWin.x;
						Face.y = TalkWin.y + TalkWin.height - Face.height;
						break;
					case 1:
						FaceBorder.x = TalkWin.x + data.Talk.FaceBorderX;
						Face.x = FaceBorder.x;
						Face.y = FaceBorder.y + FaceBorder.height - Face.height;
						FaceOfsX = 0;
						break;
					case 2:
						FaceOfsX = 0;
						Face.x = TalkWin.x;
						Face.y = TalkWin.y - Face.height;
						break;
				}
			else {
				FaceOfsX = 0;
				switch (data.FaceStyle) {
					case 0:
						Face.x = TalkWin.x + TalkWin.width - Face.width;
						Face.y = TalkWin.y + TalkWin.height - Face.height;
						break;
					case 1:
						FaceBorder.x = TalkWin.x + TalkWin.width - (FaceBorder.width + data.Talk.FaceBorderX);
						Face.x = FaceBorder.x;
						Face.y = FaceBorder.y + FaceBorder.height - Face.height;
						break;
					case 2:
						Face.x = TalkWin.x + TalkWin.width - Face.width;
						Face.y = TalkWin.y - Face.height;
						break;
				}
			}
		}
		// Storing the text lets the UpdateMessage call below run Refresh, unless a pause, slide or
		// end wait is still pending.
		MessageText = info[2];
		MessageShowing = true;
		UpdateMessage(FastShowText);
	}

	/**
	 * Keeps a fixed relative order: window, text viewport +1, face +10, border +11, name plate
	 * +20, name text +21.
	 */
	public void SetLevel(int level) {
		TalkWin.SetLevel(level);
		MsgViewport.SetLevel(level + 1);
		NameWin.SetLevel(level + 20);
		NameMsg.SetLevel(level + 21);
		Face.SetLevel(level + 10);
		if (FaceBorder != null)
			FaceBorder.SetLevel(level + 11);
	}

	public void Dispose() {
		Face.Dispose();
		if (FaceBorder != null)
			FaceBorder.Dispose();
		MsgViewport.Dispose();
		TalkWin.Dispose();
		TalkMsg.Dispose();
		NameMsg.Dispose();
		NameWin.Dispose();
	}

	public void update() {
		UpdateMessage(FastShowText);
	}

	/**
	 * Drops remaining glyphs and waits, so IsShowing turns false; pause and scroll-pause flags
	 * keep their values.
	 */
	public void TerminateMessage() {
		MessageText = "";
		MessageShowing = false;
		ShowingText = "";
		DrawWait = 0;
		WaitPress = false;
	}

	// 加上触屏点击保持
	public boolean IsSpeedread() {
		// A long touch or quick-run counts as speed-read, which skips draw waits, tap pauses and
		// the scroll-pause branch.
		return OInput.OnTouchLong || TempVar.system.quickRun;
	}

	public boolean IsNextMessage() {
		return OInput.OnTouchClick();
	}

	public boolean IsAutoNext() {
		return TempVar.system.autoRun;
	}

	/**
	 * Order matters: a tap pause blocks first, nothing advances while TalkMsg slides, then a
	 * scroll pause, then the end wait, and only then drawing and loading of pending MessageText.
	 */
	public void UpdateMessage(boolean fast) {
		if (pause && !fast && !IsSpeedread()) {
			if (IsNextMessage())
				pause = false;
		} else if (!TalkMsg.IsSliding()) {
			if (autoLinepause && !IsSpeedread()) {
				// Refresh sets isTouchUp, so the first scroll of a message needs a tap; after it
				// the flag is false and later scroll pauses slide on the next call without one.
				if (IsNextMessage() || !isTouchUp) {
					if (isTouchUp)
						isTouchUp = false;
					MsgCanvasUp();
					autoLinepause = false;
				}
			} else if (WaitPress) {
				if (AutoWaitCount > 0)
					AutoWaitCount--;
				// AutoWaitCount starts at 60 when the text runs out, so auto-advance closes the
				// message on the 60th call after that.
				if (IsAutoNext() && AutoWaitCount == 0 && ShowingText.length() <= 0) {
					TerminateMessage();
					DrawX = DrawY = 0;
					WaitPress = false;
				}
				// A tap or speed-read closes a finished message and returns the pen to the
				// top-left.
				if (IsSpeedread() || IsNextMessage()) {
					if (ShowingText.length() <= 0)
						TerminateMessage();
					DrawX = DrawY = 0;
					WaitPress = false;
				}
			} else {
				boolean AutoWord = true;
				if (IsSpeedread()) {
					DrawSpeed = DrawWait = 0;
					AutoWord = false;
				}
				if (ShowingText.length() > 0) {
					// True unless a tap arrives this call: AutoWord is false only under
					// speed-read, which the second term covers. A tap also zeroes DrawSpeed for
					// the rest of the message until a 203 marker sets a new speed.
					boolean wordShift = AutoWord || IsSpeedread();
					if (IsNextMessage()) {
						wordShift = false;
						DrawSpeed = DrawWait = 0;
					}
					// With DrawWait 2, the next two calls only count down and the third draws.
					if (DrawWait > 0 && !IsSpeedread()) // 加上非快进
					{
						DrawWait--;
						return;
					}
					// 逐字处理，控制符已由TextAnalysis转换为单个字符
					while (ShowingText.length() > 0) {
						String text = ShowingText.substring(0, 1);
						ShowingText = ShowingText.substring(1, ShowingText.length());
						char[] chars = text.toCharArray();
						// 200 is a line break; with auto wrap, reaching MaxLine queues a 211
						// scroll marker ahead of the remaining text.
						if (chars[0] == 200) {
							DrawX = 0;
							DrawY += LineSpace;
							NowLine++;
							if (AutoNewLine && TalkWin.visible && NowLine >= MaxLine)
								ShowingText = CharToAScII(211) + ShowingText;
						} else if (chars[0] == 201)
							DrawWait += Integer.valueOf(TextToTemp("[", "]", "\\[([0-9]+)]")); // 等待
						else if (chars[0] == 202)
							color = new OColor(TextToTemp("[", "]", "\\[([0-9]+,[0-9]+,[0-9]+)]"));
						else if (chars[0] == 203)
							DrawSpeed = Integer.valueOf(TextToTemp("[", "]", "\\[([0-9]+)]"));
						else if (chars[0] == 204)
							DrawWait += 10;
						else if (chars[0] == 205)
							DrawWait += 5;
						else if (chars[0] == 206) {
							// Ends the message at once: nothing is left to wait a tap for.
							TerminateMessage();
							return;
						} else if (chars[0] == 207) {
							// When a tap makes this pass draw everything, the tap pause is
							// skipped; otherwise drawing stops and pause waits for a tap.
							if (!wordShift)
								continue;
							pause = true;
							break;
						} else if (chars[0] == 208) {
							int Val = Integer.valueOf(TextToTemp("[", "]", "\\[([0-9]+)]"));
							// \V[3] inserts variable index 2 ahead of the remaining text, so its
							// characters are drawn next.
							ShowingText = TempVar.system.vars.GetVar(Val - 1) + ShowingText;
						} else if (chars[0] == 209) {
							int Val = Integer.valueOf(TextToTemp("[", "]", "\\[([0-9]+)]"));
							ShowingText = TempVar.system.varsEx.GetVar(Val - 1) + ShowingText;
						} else if (chars[0] == 210) {
							int Val = Integer.valueOf(TextToTemp("[", "]", "\\[([0-9]+)]"));
							// Strings are expanded through MadeString first, so their own \V/\X/\T
							// codes resolve, while line breaks come back as "|n", which
							// TextAnalysis turns into the line marker here.
							ShowingText = TextAnalysis(MadeString(TempVar.system.string.GetString(Val - 1), 0)) + ShowingText;
						} else if (chars[0] == 211) {
							// Ignored with the window hidden; otherwise the scroll count grows and
							// drawing halts for the slide.
							if (!TalkWin.visible)
								continue;
							updateLine++;
							autoLinepause = true;
							break;
						} else if (chars[0] == 212) {
							DrawX = 0;
							DrawY += LineSpace;
							NowLine++;
							if (AutoNewLine && TalkWin.visible && DrawY >= TalkWin.height)
								ShowingText = CharToAScII(211) + ShowingText;
						} else {
							int width = !TempVar.IsUserBitmapFont ? OFont.GetWidth(text, TalkMsg.paint) : TempVar.gm.font
									.GetWidth(text);
							// The right limit reduces to TalkWin.width - textX, since the x terms
							// cancel; listed CJK punctuation never wraps, so it may hang past the
							// edge.
							if (AutoNewLine
									&& TalkWin.visible
									&& FaceOfsX + DrawX + width > TalkWin.x + TalkWin.width - (TalkWin.x + data.Talk.textX)
									&& !Pattern.matches("，|。|！|、|…|（|）|《|》|？", text)) {
								DrawX = 0;
								DrawY += LineSpace;
								NowLine++;
								// Past the window bottom, the glyph goes back behind a 211 marker
								// and is redrawn after the scroll.
								if (DrawY >= TalkWin.height) {
									ShowingText = CharToAScII(211) + text + ShowingText;
									break;
								}
							}
							TalkMsg.DrawText(text, FaceOfsX + DrawX, DrawY, color);
							DrawX += width;
							DrawHeight = DrawY + LineHeight;
							// A tap this call keeps the loop drawing; otherwise one glyph is drawn
							// per call.
							if (!wordShift)
								continue;
							break;
						}
					}
					// Added after each step: DrawSpeed 3 leaves three idle calls before the next
					// glyph.
					DrawWait += DrawSpeed;
					if (ShowingText.length() <= 0) {
						ShowingText = "";
						WaitPress = true;
						if (IsAutoNext())
							AutoWaitCount = 60;
					}
				}
				// Loading happens after drawing, so a new message starts on the call after the old
				// text is done.
				if (MessageText.length() > 0) {
					MessageShowing = true;
					Refresh();
				}
			}
		}
	}

	/**
	 * Resets pen, lines, scroll offset, wait and colour, logs the text plus a blank entry, then
	 * converts codes into ShowingText.
	 */
	private void Refresh() {
		DrawX = 0;
		DrawY = 0;
		DrawWait = 0;
		NowLine = 0;
		TalkMsg.y = 0;
		WaitPress = false;
		ShowingText = "";
		updateLine = 0;
		TalkMsg.Clear();
		isTouchUp = true;
		color = TempVar.data.System.FontTalkColor;
		TempVar.system.replay.Add(MessageText);
		TempVar.system.replay.Add(" ");
		ShowingText = MessageText;
		if (AutoNewLine)
			ShowingText = ReMakerNn(ShowingText);
		ShowingText = TextAnalysis(ShowingText);
		MessageText = "";
	}

	/**
	 * Removes single \n codes and turns doubled ones into \m; "a\nb\nc\n\nd" becomes "abc\md" with
	 * three parts, so MaxLine is 2.
	 */
	private String ReMakerNn(String text) {
		if (!TalkWin.visible)
			TalkMsg.paint.setTextSize(TempVar.data.System.FontSize);
		else {
			TalkMsg.paint.setTextSize(TempVar.data.System.FontSize * FontZoom);
			text = text.replaceAll("\\\\[Nn]\\\\[Nn]", "\\\\m");
			String[] Handle = text.split("\\\\[Nn]");
			if (Handle.length > 0) {
				// Two or fewer parts give 2, more give parts minus one.
				MaxLine = Handle.length > 2 ? Handle.length - 1 : 2;
				text = "";
				for (int i = 0; i < Handle.length - 1; i++)
					text += Handle[i];
				text += Handle[Handle.length - 1];
			}
		}
		return text;
	}

	private void MsgCanvasUp() {
		// Slides to the total offset, e.g. two scrolls with LineSpace 30 reach y = -60, over 5
		// steps.
		TalkMsg.SlideTo(TalkMsg.x, -(LineSpace * updateLine), 5);
	}

	// 运行控制符预处理(static)
	public static String TextAnalysis(String text) {
		text = text.replaceAll("\\\\[Nn]", CharToAScII(200));
		text = text.replaceAll("\\|[Nn]", CharToAScII(200));
		text = text.replaceAll("\\\\[Mm]", CharToAScII(212));
		// Arguments stay after the marker as [n], which TextToTemp reads later.
		text = text.replaceAll("\\\\[Ww]\\[([0-9]+)]", CharToAScII(201) + "[$1]");
		text = text.replaceAll("\\\\[Cc]\\[([0-9]+,[0-9]+,[0-9]+)]", CharToAScII(202) + "[$1]");
		text = text.replaceAll("\\\\[Ss]\\[([0-9]+)]", CharToAScII(203) + "[$1]");
		text = text.replaceAll("\\\\\\|", CharToAScII(204));
		text = text.replaceAll("\\\\\\.", CharToAScII(205));
		text = text.replaceAll("\\\\\\>", CharToAScII(206));
		text = text.replaceAll("\\\\\\=", CharToAScII(207));
		text = text.replaceAll("\\\\[Vv]\\[([0-9]+)]", CharToAScII(208) + "[$1]");
		text = text.replaceAll("\\\\[Xx]\\[([0-9]+)]", CharToAScII(209) + "[$1]");
		text = text.replaceAll("\\\\[Tt]\\[([0-9]+)]", CharToAScII(210) + "[$1]");
		text = text.replaceAll("\\\\[Ll]", CharToAScII(211));
		return text;
	}

	// 去除文字构成符号
	public static String TextAnalysisNull(String text) {
		text = text.replaceAll("\\\\[Nn]", "");
		text = text.replaceAll("\\\\[Ww]\\[([0-9]+)]", "");
		text = text.replaceAll("\\\\[Cc]\\[([0-9]+,[0-9]+,[0-9]+)]", "");
		text = text.replaceAll("\\\\[Ss]\\[([0-9]+)]", "");
		text = text.replaceAll("\\\\\\|", "");
		text = text.replaceAll("\\\\\\.", "");
		text = text.replaceAll("\\\\\\>", "");
		text = text.replaceAll("\\\\\\=", "");
		text = text.replaceAll("\\\\[Vv]\\[([0-9]+)]", "");
		text = text.replaceAll("\\\\[Xx]\\[([0-9]+)]", "");
		text = text.replaceAll("\\\\[Tt]\\[([0-9]+)]", "");
		return text;
	}

	/**
	 * len counts nesting: a call with len 19 returns "", so at most 19 levels of \T strings
	 * expand.
	 */
	public static String MadeString(String text, int len) {
		len++;
		if (len < 20) {
			text = TextAnalysis(text);
			String Restoration = "";
			while (text.length() > 0) {
				String ch = text.substring(0, 1);
				text = text.substring(1, text.length());
				char[] chAscII = ch.toCharArray();
				if (chAscII[0] == 200)
					Restoration += "|n";
				else if (chAscII[0] == 202) {
					// The colour marker stays, with its argument, for the text's drawing to read.
					String[] Analyze = TextToTemp(text, "[", "]", "\\[([0-9]+,[0-9]+,[0-9]+)]");
					text = Analyze[1];
					Restoration += ch + "[" + Analyze[0] + "]";
				} else if (chAscII[0] == 208) {
					String[] Analyze = TextToTemp(text, "[", "]", "\\[([0-9]+)]");
					text = Analyze[1];
					int val = Integer.valueOf(Analyze[0]);
					Restoration += TempVar.system.vars.GetVar(val - 1);
				} else if (chAscII[0] == 209) {
					String[] Analyze = TextToTemp(text, "[", "]", "\\[([0-9]+)]");
					text = Analyze[1];
					int val = Integer.valueOf(Analyze[0]);
					Restoration += TempVar.system.varsEx.GetVar(val - 1);
				} else if (chAscII[0] == 210) {
					String[] Analyze = TextToTemp(text, "[", "]", "\\[([0-9]+)]");
					text = Analyze[1];
					int val = Integer.valueOf(Analyze[0]);
					Restoration += MadeString(TempVar.system.string.GetString(val - 1), len);
				} else
					Restoration += ch;
			}
			// Any backslash left becomes '/', so the result carries no backslash code into a later
			// TextAnalysis.
			return Restoration.replace('\\', '/');
		}
		return "";
	}

	/**
	 * Expects the bracket at the start: with ShowingText "[12]abc", it returns "12" and leaves
	 * "abc".
	 */
	public String TextToTemp(String head, String tail, String Regex) {
		String temp = ShowingText.substring(ShowingText.indexOf(head) + 1, ShowingText.indexOf(tail));
		ShowingText = ShowingText.substring(temp.length() + head.length() + tail.length(), ShowingText.length());
		temp = temp.replaceAll(Regex, "$1");
		return temp;
	}

	/**
	 * Same reading on a passed string, returning the argument and the rest as a pair.
	 */
	public static String[] TextToTemp(String text, String head, String tail, String Regex) {
		String temp = text.substring(text.indexOf(head) + 1, text.indexOf(tail));
		text = text.substring(temp.length() + head.length() + tail.length(), text.length());
		temp = temp.replaceAll(Regex, "$1");
		return new String[] { temp, text };
	}

	/**
	 * Turns a code number into the one-character string used as a marker.
	 */
	private static String CharToAScII(int Word) {
		return String.valueOf((char) Word);
	}
}
