/*
 * Shows the save or load slot screen; Bulid receives a pair of flags, one for coming from the
 * title and one for save rather than load. Init layers the optional title background, a back
 * image, a close button and a scrollable viewport of up to 12 slot buttons laid out in a grid.
 * Each slot is drawn with its save header text and a thumbnail. On each update, a drag inside the
 * viewport scrolls the list and takes the frame; otherwise the close or back input and slot clicks
 * are handled. Saving rewrites the slot and goes back, while loading moves to the custom UI or the
 * game scene.
 */
package game.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import game.data.DButton;
import game.data.DSaveData;
import game.data.DSaveFile;

import java.io.File;

import main.opalyer.GameMainScene;
import main.rbrs.OBitmap;
import main.rbrs.OButton;
import main.rbrs.OInput;
import main.rbrs.OSprite;
import main.rbrs.OViewport;
import main.rbrs.TempVar;

/// <summary>
/// 读取界面场景
/// </summary>
public class SFile extends SBase {

	// 从标题过来的
	private boolean FTitle;
	// 当前的自定义UI序号
	private int CUIIndex;
	// 数据类
	private DSaveData data;
	// 标题画面背景
	private OSprite tempTitle;
	// 背景图片
	private OSprite back;
	// 关闭按钮
	private OButton closeButton;
	// 读取/保存的类型
	private boolean IsSave;
	// 查看窗口
	private OViewport viewport;
	// 滚动的按钮组
	private OButton buttons[];
	// 最大滚动距离
	private int endPos;
	// 本次触摸是否拖动过列表
	private boolean dragged;

	/// <summary>
	/// 初始化
	/// </summary>
	public SFile(boolean isTitle, boolean isSave) {
		super(new boolean[] { isTitle, isSave });
	}

	@Override
	public void Bulid(Object obj) {
		boolean[] args = (boolean[]) obj;
		FTitle = args[0];
		IsSave = args[1];
	}

	@Override
	public void Init() {
		// The custom UI active when this screen opened; -1 means it was opened from the game
		// scene.
		CUIIndex = TempVar.CUIFromIndex;
		data = TempVar.data.System.SaveData;
		if (FTitle) {
			tempTitle = new OSprite();
			tempTitle.SetBitmap(OBitmap.LoadBitamp("Graphics/Background/"
					+ TempVar.data.System.Title.titleImage));
			// Level values rise from background to back image, viewport and close button, fixing
			// the draw order.
			tempTitle.SetLevel(5999);
		}

		back = new OSprite();
		if (!data.backImage.IsNil()) {
			back.SetBitmap(OBitmap.LoadBitamp("Graphics/UI/" + data.backImage));
		} else {
			back.SetBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
		}
		back.SetLevel(6000);
		// 关闭按钮
		DButton dtButton = TempVar.data.System.Buttons[data.closeButton.index];
		closeButton = new OButton(dtButton.image01 + "", dtButton.image02 + "",
				false);
		closeButton.SetZ(6003);
		closeButton.SetX(data.closeButton.x);
		closeButton.SetY(data.closeButton.y);
		closeButton.SetVisible(true);
		closeButton.tag = "Back";
		closeButton.index = -1;
		// 正按钮
		buttons = new OButton[data.max <= 12 ? data.max : 12];
		// 显示窗口
		viewport = new OViewport(data.viewport.x, data.viewport.y,
				data.viewport.width, data.viewport.height);
		viewport.SetLevel(6002);
		// 记载按钮位图
		dtButton = TempVar.data.System.Buttons[data.backButton.index];
		Bitmap bt01 = OBitmap
				.LoadBitamp("Graphics/Button/" + dtButton.image01);
		Bitmap bt02 = OBitmap
				.LoadBitamp("Graphics/Button/" + dtButton.image02);
		// 设置按钮
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = SetButton(i, bt01, bt02);
		}
		// As in the CG room: scrolling stops once the last row reaches the list area's bottom edge.
		endPos = ((buttons.length + data.column - 1) / data.column - 1) * data.spanRow
				+ buttons[0].Height() - viewport.rect.height();
	}

	public OButton SetButton(int index, Bitmap bt01, Bitmap bt02) {
		OButton button = new OButton(bt01, bt02, false, "", viewport, true);
		// Slots fill row by row: with 3 columns, index 4 sits in column 1, row 1.
		int x = (index % data.column) * data.spanCol;
		int y = (index / data.column) * data.spanRow;
		button.SetX(x);
		button.SetY(y);
		button.SetVisible(true);
		button.tag = "Click";
		button.index = index;

		String[] head = DSaveFile.ReadHead(index);
		// A null header means the slot is empty, so the button keeps only its base image.
		if (head != null) {
			if (data.showDate) {
				button.Sprite().DrawText(head[0], data.dateX, data.dateY,
						TempVar.data.System.FontUiColor);
			}
			if (data.showMapName) {
				button.Sprite().DrawText(head[1], data.nameX, data.nameY,
						TempVar.data.System.FontUiColor);
			}
			File pic = new File(TempVar.GamePath + "save_pic" + index + ".jpg0");
			if (pic.exists()) {
				Canvas canvas = new Canvas(button.Sprite().GetBitmap());
				Bitmap picBmp = OBitmap.LoadBitampAllPath(TempVar.GamePath
						+ "save_pic" + index + ".jpg", null);
				if (picBmp != null) {
					canvas.drawBitmap(picBmp, data.picX, data.picY, new Paint());
					// The thumbnail is drawn straight into the button's bitmap, so the loaded copy
					// is released right after.
					picBmp.recycle();
				}
			}
		}
		return button;
	}

	/// <summary>
	/// 更新
	/// </summary>
	public void update() {
		if (updateMove()) {
			return;
		}
		updateButton();
	}

	public void updateButton() {
		closeButton.update();
		if (closeButton.IsClick() || OInput.BackButton) {
			CmdBack();
			return;
		}
		for (OButton ob : buttons) {
			ob.update();
			if (ob.IsClick()) {
				CmdClick(ob.index);
			}
		}
	}

	public boolean updateMove() {
		if (OInput.OnTouchMove && viewport.IsIn()) {
			// Any vertical movement during this touch marks it as a drag.
			dragged |= OInput.TouchY != OInput.TouchDY;
			// The offset becomes the current oy minus the finger's movement since the last sample.
			int dy = (int) (viewport.oy - (OInput.TouchDY - OInput.TouchY));
			// Offsets outside the range from -endPos to 0 are not applied, and TouchDY is left
			// unchanged, so the list cannot scroll past either end.
			if (dy <= 0 && dy >= (endPos * -1)) {
				viewport.oy = dy;
				OInput.TouchDY = OInput.TouchY;
			}
			// The frame is consumed while dragging, so buttons are not polled.
			return true;
		}
		// The finger's release after a drag is not a tap on a slot.
		if (dragged && !OInput.OnTouchDown) {
			dragged = false;
			// The touch is handled as a completed click here, which keeps the slot buttons from
			// reacting to it.
			OInput.OnTouchClick();
			return true;
		}
		return false;
	}

	public void CmdBack() {
		dispose();
		if (FTitle) {
			TempVar.scene = new STitle(false);
		} else {
			if (CUIIndex != -1) {
				TempVar.scene = new SCUI(CUIIndex);
			} else {
				TempVar.scene = new SGame();
			}
		}
	}

	public void CmdClick(int index) {
		if (IsSave) {
			cmdSave(index);
		} else {
			cmdLoad(index);
		}
	}

	public void cmdLoad(int index) {
		if (DSaveFile.LoadData(index)) {
			if (TempVar.CUIFromIndex != -1) {
				dispose();
				TempVar.scene = new SCUI(TempVar.CUIFromIndex);
			} else {
				dispose();
				TempVar.scene = new SGame();
			}
			// The ad is shown only after a load succeeds.
			GameMainScene.ShowAD();
		}
	}

	public void cmdSave(int index) {
		DSaveFile.SaveData(index);
		if (TempVar.saveBitmap != null) {
			String file = "save_pic" + index + ".jpg0";
			// The screenshot taken when the menu opened becomes the slot's thumbnail.
			OBitmap.saveBmp(file, TempVar.saveBitmap, Bitmap.CompressFormat.JPEG);
		}
		// The slot is redrawn before leaving, since CmdBack disposes the buttons.
		updateButtonDraw(index);
		CmdBack();
	}

	public void updateButtonDraw(int index) {
		OButton btn = null;
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].index == index) {
				btn = buttons[i];
				break;
			}
		}
		String[] head = DSaveFile.ReadHead(index);
		btn.Sprite().Clear();
		if (data.showDate) {
			btn.Sprite().DrawText(head[0], data.dateX, data.dateY,
					TempVar.data.System.FontUiColor);
		}
		if (data.showMapName) {
			btn.Sprite().DrawText(head[1], data.nameX, data.nameY,
					TempVar.data.System.FontUiColor);
		}

		File pic = new File(TempVar.GamePath + "save_pic" + index + ".jpg0");
		if (pic.exists()) {
			Canvas canvas = new Canvas(btn.Sprite().GetBitmap());
			Bitmap picBmp = OBitmap.LoadBitampAllPath(TempVar.GamePath
					+ "save_pic" + index + ".jpg", null);
			if (picBmp != null) {
				canvas.drawBitmap(picBmp, data.picX, data.picY, new Paint());
				picBmp.recycle();
			}
		}
	}

	/// <summary>
	/// 释放资源
	/// </summary>
	public void dispose() {
		if (FTitle) {
			tempTitle.Dispose();
		}
		if (!FTitle) {
			// Returning to play fades the message box back in; returning to the title does not.
			TempVar.canvas.message.MsgboxFadeIn();
		}
		back.Dispose();
		closeButton.Dispose();
		for (OButton ob : buttons) {
			ob.Dispose();
		}
		if (TempVar.saveBitmap != null && !TempVar.saveBitmap.isRecycled()) {
			TempVar.saveBitmap.recycle();
		}
		// Releasing the screenshot here means the next menu opening captures a fresh one.
		TempVar.saveBitmap = null;
	}
}
