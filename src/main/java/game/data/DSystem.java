/*
 * Reads the system-wide settings block of the game data: fonts, startup options, sound effects,
 * the menu, gallery, save, message box, replay and setting screens, the button table and the
 * custom UIs. Some fields exist only in newer data. It checks TempVar.DataVersion, which DHeader
 * sets, so the header must be read first.
 */
package game.data;

import main.rbrs.OColor;
import main.rbrs.OWRFile;
import main.rbrs.TempVar;

public class DSystem
{
	public String FontName;
	public int FontSize;
	public OColor FontTalkColor;
	public OColor FontUiColor;
	public int FontStyle;
	public boolean SkipTitle;
	public int StartStoryId;
	public DFileName IconName;
	public boolean ShowAD;
	public String AuthorWords;
	public int AuthorWordsTiming;
	public boolean AutoRun;
	public boolean ShowSystemMenu;

	public DMusicItem SEClick;
	public DMusicItem SEMove;
	public DMusicItem SECancel;
	public DMusicItem SEEror;

	public DTitle Title;
	public DGameMenu GameMenu;
	public DCG CG;
	public DBGM BGM;
	public DSaveData SaveData;
	public DMessageBox MessageBox;
	public DReplay Replay;
	public DSetting Setting;
	public DButton[] Buttons;
	public boolean UIInitSave;
	public DCustomUIData[] Cuis;
	public int MenuIndex;
	
	public DSystem(OWRFile reader)
	{
		reader.read_int32();
		
		//游戏字符串
		FontName = reader.read_string();
		
		//数字型
		FontSize = reader.read_int32();
		
		FontTalkColor = new OColor(reader.read_string());
		FontUiColor = new OColor(reader.read_string());
		// Below version 101 this field is absent and FontStyle stays 0.
		if (TempVar.DataVersion >= 101)
		{
			FontStyle = reader.read_int32();
		}
		SkipTitle = reader.read_bool();
		StartStoryId = reader.read_int32();
		// A bool between StartStoryId and IconName is read and dropped.
		reader.read_bool();
		IconName = new DFileName(reader);
		ShowAD = reader.read_bool();
		AuthorWords = reader.read_string();
		AuthorWordsTiming = reader.read_int32();
		AutoRun = reader.read_bool();
		ShowSystemMenu = reader.read_bool();
		
		SEClick = new DMusicItem(reader);
		SEMove = new DMusicItem(reader);
		SECancel = new DMusicItem(reader);
		SEEror = new DMusicItem(reader);

		Title = new DTitle(reader);
		GameMenu = new DGameMenu(reader);
		CG = new DCG(reader);
		BGM = new DBGM(reader);
		SaveData = new DSaveData(reader);
		MessageBox = new DMessageBox(reader);

		Replay = new DReplay(reader);
		Setting = new DSetting(reader);
		
		// This is the count-prefixed button table that DMessageBox.ChoiceButtonIndex indexes into.
		int length = reader.read_int32();
		Buttons = new DButton[length];
		for (int i = 0; i < length; i++)
		{
			Buttons[i] = new DButton(reader);
		}
		
		UIInitSave = reader.read_bool();
		// Before version 103 there is no custom UI block, so Cuis remains null and MenuIndex stays
		// 0.
		if(TempVar.DataVersion >= 103)
		{
			length = reader.read_int32();
			Cuis = new DCustomUIData[length];
			for (int i = 0; i < Cuis.length; i++)
			{
				Cuis[i] = new DCustomUIData(reader);
			}
			
			MenuIndex = reader.read_int32();
		}
	}
}
