/*
 * Runs the CG gallery: a scrollable grid of thumbnail buttons. Unlocked entries show a "_S"
 * version of their image, and locked ones show the noPic image if one is configured. Tapping an
 * unlocked entry loads the full image into the cgBrowse overlay. While the overlay is shown,
 * dragging and buttons are ignored, and a touch or the back key hides it. Back with no overlay
 * disposes everything and switches TempVar.scene the same way the music room does.
 */
package game.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import game.data.DButton;
import game.data.DCG;
import game.data.DTitle;

import main.rbrs.OBitmap;
import main.rbrs.OButton;
import main.rbrs.OInput;
import main.rbrs.OSprite;
import main.rbrs.OViewport;
import main.rbrs.TempVar;

public class SCG extends SBase{
	private OSprite tempTitle;
	private OSprite backImage;
	private OSprite cgBrowse;
	private OButton close;
	private DCG data;
	private DButton[] button;
	private OViewport viewport;
	private OButton[] buttons;
	private Bitmap[] bmps;
	private int maxRow;
	private int endPos;
	private int max;
	private boolean IsShow;
	private boolean IsTittle;
	
	public SCG(boolean isTitle) {
		super(isTitle);
	}
	
	@Override
	public void Bulid(Object prm) {
		// Must be a Boolean. It selects the title backdrop in Init and the return scene in
		// CmdClose.
		IsTittle = (Boolean)prm;	
	}
	
	public void Init() {
		if(IsTittle){
			DTitle title = TempVar.data.System.Title;
			tempTitle = new OSprite();
			tempTitle.SetBitmap(OBitmap.LoadBitamp("Graphics/Background/"+ title.titleImage));
			tempTitle.SetLevel(5999);
		}else{
			TempVar.canvas.message.MsgboxFadeOut();
		}
		// 初始化界面图片
		data = TempVar.data.System.CG;
		button = TempVar.data.System.Buttons;
		backImage = new OSprite(); 
		if(data.backimage.name.length()>0){
			backImage.SetBitmap(OBitmap.LoadBitamp("Graphics/UI/"+data.backimage));		
		}else{
			backImage.SetBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
		}
		backImage.SetLevel(6000);
		// 初始化关闭按钮
		close = new OButton(button[data.closeButton.index].image01.name,button[data.closeButton.index].image02.name);
		close.SetZ(6004);
		close.SetX(data.closeButton.x);close.SetY(data.closeButton.y);
		close.tag = "cmdBack";
		// 初始化表格
		viewport = new OViewport(data.viewport.x,data.viewport.y,data.viewport.width,data.viewport.height);
		viewport.SetLevel(6002);
		// 初始化表格按钮
		max = data.cgList.length;
		bmps = new Bitmap[]{ OBitmap.LoadBitamp("Graphics/Button/"+button[data.backButton.index].image01.name),
				     OBitmap.LoadBitamp("Graphics/Button/"+button[data.backButton.index].image02.name)};
		// Debug logging of how many CGs are unlocked and which indices they are.
		Log.d("CG列表长度",""+TempVar.system.other.cg_index.size());
		for(int i=0;i<TempVar.system.other.cg_index.size();i++){
			Log.d("CGindex",""+TempVar.system.other.cg_index.get(i));
		}
		
		buttons = new OButton[max];
		for(int i=0;i<buttons.length;i++){
			buttons[i] = setButton(i);
		}
		
		// Ceiling division: 10 CGs in 4 columns gives (10+3)/4 = 3 rows.
		maxRow = (max+data.column-1)/data.column;
		// The viewport height is subtracted, so scrolling stops once the last row reaches the
		// bottom edge. If the content is shorter than the viewport this is negative and no drag
		// offset passes the range check.
		endPos = (maxRow-1)*data.spanRow+buttons[0].Height()-viewport.rect.height();
		
		// Level 8002 places the full-size view above the grid and close button. It stays hidden
		// until CmdClick fills it.
		cgBrowse = new OSprite();cgBrowse.SetLevel(8002);cgBrowse.visible = false;
		IsShow = false;
	}
	
	
	public OButton setButton(int i){
		OButton button = new OButton(bmps[0], bmps[1], false, "",viewport,true);
		int x = i%data.column * data.spanCol;
		int y = i/data.column * data.spanRow;
		button.SetX(x); button.SetY(y);button.SetVisible(true); button.tag = i;
		Bitmap cgBMP = null;
		// Unlocked thumbnails come from Graphics/System using the "_S" name. With no noPic set, a
		// locked entry keeps only the button bitmap.
		if(TempVar.system.other.cg_index.indexOf(i) >= 0 ){
			cgBMP = OBitmap.LoadBitamp("Graphics/System/"+MakerBrowseImagePath(""+data.cgList[i].cgPath));
		}else{
			if(data.noPic.name.length() > 0){
				cgBMP = OBitmap.LoadBitamp("Graphics/System/"+data.noPic.name);
			}
		}
		// Draws into the bitmap returned by the button's sprite, offset by cgX, cgY. The loaded
		// thumbnail is recycled once its pixels are drawn.
		Canvas canvas = new Canvas(button.Sprite().GetBitmap());
		if(cgBMP != null){
			canvas.drawBitmap(cgBMP, data.cgX, data.cgY, new Paint());
			cgBMP.recycle();
		}
		return button;
	}
	
	
	public String MakerBrowseImagePath(String str){
		// For example, "cg01.png" becomes "cg01_S.png": the part before the last dot, then "_S",
		// then the suffix including the dot.
		if(str.length()<=0) return "";
		String suffix = str.substring(str.lastIndexOf("."));
		return str.substring(0, str.lastIndexOf(".")) + "_"+"S"+suffix;
	}
	
	
	@Override
	public void update() {
		updateKey();
		// Back may have closed the scene, which is then not read again.
		if(TempVar.scene != this) return;
		if(!updateMove()){
			updateButton();
			// This runs after updateButton, which does nothing while IsShow is set, so a touch
			// only dismisses the overlay.
			if(IsShow && OInput.OnTouchDown){cgBrowse.visible = false;IsShow=false;}
		}
	}
	
	
	public void dispose() {
		// tempTitle is only created when the scene is opened from the title.
		if(tempTitle!=null) tempTitle.Dispose();
		backImage.Dispose();
		cgBrowse.Dispose();
		close.Dispose();
		for(int i=0;i<buttons.length;i++){
			buttons[i].Dispose();
		}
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
	
	public void updateKey(){
		if(OInput.BackButton){
			// While the overlay is shown, back only hides it; a second back closes the scene.
			if(IsShow){cgBrowse.visible = false;IsShow=false;}else{
				CmdClose();
			}
		}
	}
	
	
	
	public boolean updateMove(){
		// No scrolling while a full-size CG is displayed.
		if(!IsShow && OInput.OnTouchMove && viewport.IsIn() ){
			int dy = (int)(viewport.oy - (OInput.TouchDY - OInput.TouchY));
			if(dy <= 0 && dy >= (endPos * -1)){
				viewport.oy = dy;
				OInput.TouchDY = OInput.TouchY;
			}
			return true;
		}
		return false;
	}
	
	
	public boolean updateButton(){
		// Buttons are inert while the overlay is up, so a tap behind it neither closes the scene
		// nor opens another CG.
		if(!IsShow) {
			if(close.IsClick()){
				CmdClose();return true;
			}
			for(int i=0;i<buttons.length;i++){
				if(buttons[i].IsClick()){
					CmdClick((Integer)buttons[i].tag);
					return true;
				}
			}
		}
		return false;
	}

	public void CmdClick(int i){
		if(TempVar.system.other.cg_index.indexOf(i)>-1 ){
			// Requires the entry to be unlocked and to have a non-empty name. The full image is
			// read from Graphics/Background by cgPath.name, and the previous bitmap is disposed
			// first.
			if(data.cgList[i].name.length()>0){
				cgBrowse.DisposeBitmap();
				cgBrowse.SetBitmap(OBitmap.LoadBitamp("Graphics/Background/"+data.cgList[i].cgPath.name));cgBrowse.visible = true;IsShow=true;
			}
		}
	}
	
}
