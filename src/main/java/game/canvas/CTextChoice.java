/*
 * Builds and lays out the vertical column of option buttons for an in-game choice, plus an
 * optional countdown bar. The constructor loads the two button bitmaps from the system button
 * picked by the message box settings. Both layout methods reuse those bitmaps for each button they
 * add to the inherited usedLits list, then set waiting. CloseChoice undoes a layout, and Dispose
 * releases the shared bitmaps.
 */
package game.canvas;

import android.graphics.Bitmap;

import game.data.DButton;

import java.util.Hashtable;

import main.rbrs.OBitmap;
import main.rbrs.OButton;
import main.rbrs.OScrollbar;
import main.rbrs.TempVar;

public class CTextChoice extends CChoiceBase
{
	private Bitmap bmp1;
	private Bitmap bmp2;
	private int choiceSpace;
	private OScrollbar timeBar;
	
	public CTextChoice()
	{
		DButton button = TempVar.data.System.Buttons[TempVar.data.System.MessageBox.ChoiceButtonIndex];
		if(button.image01.name != null && button.image01.name.length()>0)
		{
			bmp1 = OBitmap.LoadBitamp("Graphics/Button/" + button.image01.name);
		}
		else
		{
			// A blank 200x100 bitmap is created when no image name is set, so the height-based
			// layout below still has a size to use.
			bmp1 = Bitmap.createBitmap(200, 100, Bitmap.Config.ALPHA_8);
		}
		
		if(button.image02.name != null && button.image02.name.length()>0)
		{
			bmp2 = OBitmap.LoadBitamp("Graphics/Button/" + button.image02.name);
		}
		else
		{
			bmp2 = Bitmap.createBitmap(200, 100, Bitmap.Config.ALPHA_8);
		}
		// The gap between buttons is a quarter of a button's height; for example, 100 px high
		// gives 25 px.
		choiceSpace = bmp1.getHeight() / 4;
		timeBar = null;
	}
	
	@Override
	public void SetuptChoice(String[] choices)
	{
		if(choices == null || choices.length<=0)return;
		
		int totalHeight = bmp1.getHeight() * choices.length;
		int space =choiceSpace * (choices.length - 1);
		int height = totalHeight + space;
		// Centres the column in the area above the message window when it is shown. Example: three
		// 100 px buttons with 25 px gaps take 350 px; with a 480 px game height and no message,
		// startY is 65 and the buttons sit at 65, 190 and 315.
		int dy = TempVar.canvas.message.IsShow()?
				TempVar.GameHeight - TempVar.canvas.message.GetHeight() : TempVar.GameHeight;
		int startY = (dy - height) / 2;
		for(int i=0;i<choices.length;i++)
		{
			OButton button = new OButton(bmp1, bmp2, false, choices[i], null, false);
			button.index = i;
			button.SetX((TempVar.GameWidth - bmp1.getWidth()) / 2);
			button.SetY(startY + i *(bmp1.getHeight() + choiceSpace) );
			// Later choices get a higher Z, so they draw above earlier ones.
			button.SetZ(3000 + i * 10);
			button.SetVisible(true);
			usedLits.add(button);
		}
		waiting = true;
	}
	
	public void SetuptChoiceEX(Hashtable<Integer, String> choices,int x,int y)
	{
		if(choices == null || choices.size()<=0)return;
		
		int totalHeight = bmp1.getHeight() * choices.size();
		int space =choiceSpace * (choices.size() - 1);
		int height = totalHeight + space;
		int dy = TempVar.canvas.message.IsShow()?
				TempVar.GameHeight - (int)(TempVar.canvas.message.GetHeight() * TempVar.zoomSceneF) : TempVar.GameHeight;
		int startY = (dy - height) / 2;
		int i =0;
		// Buttons are stacked in the Hashtable's iteration order, which need not be key order,
		// while index and Z follow the key.
		for(Integer key : choices.keySet())
		{
			String value = choices.get(key);
			OButton button = new OButton(bmp1, bmp2, false, value, null, false);
			button.index = key;
			// A value of -2001 for x or y selects the centred position computed above.
			button.SetX(x == -2001 ? (TempVar.GameWidth - bmp1.getWidth()) / 2 : x);
			button.SetY((y == -2001 ? startY : y) + i *(bmp1.getHeight() + choiceSpace));
			button.SetZ(3000 + key * 10);
			button.SetVisible(true);
			usedLits.add(button);
			i++;
		}
		waiting = true;
	}
	
	/**
	 * Only one bar is kept; a second call disposes the first and replaces it.
	 */
	public void SetupTimeBar(String top,String bottom,int dir,int maxval,int x,int y)
	{
		if(timeBar != null)
		{
			timeBar.Dispose();
		}
		timeBar = new OScrollbar(top, bottom, dir,maxval,false);
		timeBar.SetX(x);
		timeBar.SetY(y);
	}
	
	public void UpdateTimeBar(int maxTime,int nowTime)
	{
		if(timeBar!=null)
		{
			timeBar.SetValue(nowTime, maxTime);
			timeBar.moveBar();
		}
	}
	
	public void CloseTimeBar()
	{
		if(timeBar != null)
		{
			// This only hides the bar; it stays allocated until CloseChoice or another
			// SetupTimeBar disposes it.
			timeBar.SetVisible(false);
		}
	}
	
	@Override
	public void CloseChoice()
	{
		waiting = false;
		for(OButton button : usedLits)
		{
			button.SetVisible(false);
			button.DisposeMin();
		}
		if(timeBar != null)
		{
			timeBar.Dispose();
			timeBar = null;
		}
		usedLits.clear();
	}
	
	@Override
	public void Dispose()
	{
		super.Dispose();
		bmp1.recycle();
		bmp2.recycle();
		bmp1 = null;
		bmp2 = null;
	}
}
