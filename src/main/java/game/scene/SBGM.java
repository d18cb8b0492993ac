/*
 * Runs the music room: a vertically scrollable grid of buttons, one per BGM entry, over a
 * background and a close button. Init reads IsTittle, which Bulid sets, then builds every sprite.
 * Each frame, update gives a drag first claim, then the buttons, then the back key. Tapping an
 * unlocked track plays it. Closing disposes the sprites and replaces TempVar.scene with the title,
 * the custom UI or the game scene.
 */
package game.scene;

import android.graphics.Bitmap;

import game.data.DBGM;
import game.data.DButton;
import game.data.DTitle;

import main.rbrs.OAudio;
import main.rbrs.OBitmap;
import main.rbrs.OButton;
import main.rbrs.OInput;
import main.rbrs.OSprite;
import main.rbrs.OViewport;
import main.rbrs.TempVar;

public class SBGM extends SBase{
	private OSprite tempTitle;
	private OSprite backImage;
	private OButton close;
	private DBGM data;
	private DButton[] button;
	private OViewport viewport;
	private OButton[] buttons;
	private Bitmap[] bmps;
	private int maxRow;
	private int endPos;
	private boolean IsTittle;
	
	public SBGM(boolean isTitle) {
		super(isTitle);
	}
	
	@Override
	public void Bulid(Object prm) {
		// The parameter must be a Boolean. It decides whether Init shows the title backdrop and
		// where CmdClose returns.
		IsTittle = (Boolean)prm;
	}
	
	public void Init() {
		if(IsTittle){
			DTitle title = TempVar.data.System.Title;
			tempTitle = new OSprite();
			tempTitle.SetBitmap(OBitmap.LoadBitamp("Graphics/Background/"+ title.titleImage));
			// Level 5999 sits just under the panel background at 6000, so the title image shows
			// behind the room.
			tempTitle.SetLevel(5999);
		}else{
			TempVar.canvas.message.MsgboxFadeOut();
		}
		
		data = TempVar.data.System.BGM;
		// 初始化背景图片
		backImage = new OSprite();
		if(data.backImage.name.length() > 0){
			backImage.SetBitmap(OBitmap.LoadBitamp("Graphics/UI/"+ data.backImage));			
		}else{
			// With no configured image, a 1x1 ALPHA_8 bitmap is used in place of it.
			backImage.SetBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
		}
		backImage.SetLevel(6000);
		// 初始化关闭按钮
		button = TempVar.data.System.Buttons;
		close = new OButton(button[data.closeButton.index].image01.name,button[data.closeButton.index].image02.name);
		// Z 6004 keeps the close button above the list viewport at level 6002.
		close.SetZ(6004);
		close.SetX(data.closeButton.x);
		close.SetY(data.closeButton.y);
		close.tag = "cmdBack";
		// 初始化按钮
		bmps = new Bitmap[]{ OBitmap.LoadBitamp("Graphics/Button/"+button[data.selectButton.index].image01.name),
						     OBitmap.LoadBitamp("Graphics/Button/"+button[data.selectButton.index].image02.name)};
		viewport = new OViewport(data.viewport.x,data.viewport.y,data.viewport.width,data.viewport.height);
		viewport.SetLevel(6002);
		// 初始化按钮
		buttons = new OButton[data.bgmList.length];
		for(int i=0;i<buttons.length;i++){
			buttons[i] = SetButton(i);
		}
		// 标记最大显示行数
		maxRow = (buttons.length+data.column-1)/data.column;
		// Furthest upward scroll offset: the bottom of the last row less the list area's height,
		// so scrolling stops once the last row reaches the bottom edge, as in the CG room.
		endPos = (maxRow-1)*data.spanRow+buttons[0].Height()-viewport.rect.height();
		
	}
	
	
	public OButton SetButton(int i){
		OButton button = new OButton(bmps[0], bmps[1], false, "",viewport,true);
		// Index 4 with 3 columns lands at column 1, row 1, that is (spanCol, spanRow) inside the
		// viewport. The tag keeps the index for CmdClick.
		int x = i%data.column * data.spanCol;
		int y = i/data.column * data.spanRow;
		button.SetX(x); button.SetY(y);button.tag = i;
		button.Sprite().Clear();
		// A track counts as unlocked only if its index is listed in bgm_index; otherwise the
		// noName text is drawn.
		if(TempVar.system.other.bgm_index.indexOf(i) >= 0 ){
			button.Sprite().DrawText(data.bgmList[i].name, data.nx, data.ny, TempVar.data.System.FontUiColor);
		}else{
			button.Sprite().DrawText(data.noName, data.nx, data.ny, TempVar.data.System.FontUiColor);
		}		
		return button;
	}
	

	@Override
	public void update() {
		if(!updateMove() && !updateButton()){
			updateKey();	
		}
	}
	
	public boolean updateMove(){
		if(OInput.OnTouchMove && viewport.IsIn()){
			// For example, oy=-40, TouchDY=300 and TouchY=280 give dy=-60, so the list moves up
			// 20. Out-of-range values leave TouchDY unchanged, so the next frame measures from the
			// last accepted point.
			int dy = (int)(viewport.oy - (OInput.TouchDY - OInput.TouchY));
			if(dy <= 0 && dy >= (endPos * -1)){
				viewport.oy = dy;
				OInput.TouchDY = OInput.TouchY;
			}
			// Returns true while dragging inside the viewport even when the offset did not change,
			// so no click is handled that frame.
			return true;
		}
		return false;
	}
	

	public void updateKey(){
		if(OInput.BackButton){
			CmdClose();
		}
	}
	
	public boolean updateButton(){
		if(close.IsClick()){CmdClose();return true;}
		for(int i=0;i<buttons.length;i++){
			if(buttons[i].IsClick()){
				CmdClick((Integer)buttons[i].tag);
				return true;
			}
		}		
		return false;
	}
	
	public void CmdClose(){
		dispose();
		if(IsTittle){
			TempVar.scene = new STitle(false);
		}else{
			if(TempVar.CUIFromIndex !=-1){
				TempVar.scene = new SCUI(TempVar.CUIFromIndex);
			}else{
				TempVar.scene = new SGame();
			}
		}
		
	}
	
	public void CmdClick(int i){
		if(TempVar.system.other.bgm_index.indexOf(i) >= 0 ){
			// Taps on locked tracks do nothing. The track starts at volume 80.
			OAudio.StartBGM("Audio/BGM/"+data.bgmList[i].bgmPath, 80);
		}
	}
	
	@Override
	public void dispose() {
		if(IsTittle){ tempTitle.Dispose(); }
		backImage.Dispose();
		close.Dispose();
		for(int i=0;i<buttons.length;i++){
			buttons[i].Dispose();
		}
		buttons = null;
	}

}
