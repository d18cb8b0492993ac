/*
 * Runs the main play scene: each frame it checks the menu input, steps the game logic and redraws
 * the canvas while a logic object exists. Init clears the recorded custom UI index, so later
 * save/load screens return here, and applies the system-menu visibility.
 */
package game.scene;

import android.os.Build;

import java.net.URLEncoder;

import main.rbrs.OInput;
import main.rbrs.OWeb;
import main.rbrs.TempVar;

/// <summary>
/// 游戏主场景
/// </summary>
public class SGame extends SBase{

	@Override
	public void Init() {
		TempVar.CUIFromIndex = -1;
		TempVar.canvas.menu.SetVisible(TempVar.data.System.ShowSystemMenu);
	}

	/// <summary>
	/// 更新
	/// </summary>
	public void update() {
		updateKey();
		//如果游戏逻辑不为空
		if(TempVar.logic != null){
			TempVar.logic.Update();
		}
		if(TempVar.logic != null){
			TempVar.canvas.Update();
		}
	}
	
	/// <summary>
	/// 释放资源
	/// </summary>
	public void dispose(){
	}
	
	public void updateKey(){
		if((OInput.MenuButton || TempVar.canvas.menu.IsClick()) && TempVar.data.System.ShowSystemMenu){
			TempVar.data.System.SEClick.Play();
			if(TempVar.saveBitmap != null){
				TempVar.saveBitmap.recycle();
				TempVar.saveBitmap = null;
			}
			// SaveData.zoom is a percentage, so 50 gives a capture at half scale, later kept as a
			// save thumbnail.
			TempVar.saveBitmap = TempVar.gm.MakerScene(TempVar.data.System.SaveData.zoom * 1.0f / 100);
			// The built-in menu opens when MenuIndex is 0 and no custom UIs exist, or when it is
			// 10001; any other value opens that custom UI.
			if(TempVar.data.System.MenuIndex == 0 && (TempVar.data.System.Cuis == null || TempVar.data.System.Cuis.length <= 0)){
				TempVar.scene = new SMenu();
			}else if(TempVar.data.System.MenuIndex == 10001){
				TempVar.scene = new SMenu();
			}else{
				TempVar.scene = new SCUI(TempVar.data.System.MenuIndex);
			}
		}
	}
	
	public static void PostURL(int State)
	{
		// Sends a GET request with the given state, build ID and the project's name, GUID and
		// version.
		OWeb.GetUrl("http://log.example/api/oweb_log.php?token=" + "" + "&op=" + State + "&mac=" +
	               Build.ID + "&name=" + URLEncoder.encode(TempVar.data.ProjectName) + "&guid=" +
	               TempVar.data.Headr.ProjectGuid + "&version=" + TempVar.data.Headr.ProjectVersion);
	}
	
	
}
