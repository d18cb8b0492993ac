/*
 * Reads the message box settings: the face style and choice button index, then the talk window and
 * the name window, each of which starts with a skipped int. The order of reads must match the data
 * file exactly.
 */
package game.data;

import main.rbrs.OWRFile;

public class DMessageBox
{
	public int FaceStyle;
	/**
	 * This is an index into DSystem.Buttons, which CTextChoice uses for its option button images.
	 */
	public int ChoiceButtonIndex;
	public TalkWin Talk;
	public NameWin Name;
	
	public boolean FaceInMessageBox()
	{
		return FaceStyle == 1;
	}
	
	
	public DMessageBox(OWRFile reader)
	{
		reader.read_int32();
		FaceStyle = reader.read_int32();
		ChoiceButtonIndex =reader.read_int32();
		Talk = new TalkWin(reader);
		Name = new NameWin(reader);
		
	}
	/**
	 * This is a non-static inner class, so it can only be created through a DMessageBox instance.
	 */
	public class TalkWin
	{
			public int backX;
			public int backY;
			public DFileName backImage;
			public DFileName FaceBorderImage;
			public int FaceBorderX;
			public int FaceBorderY;
			public int textX;
			public int textY;
			public DButtonIndex[] buttons;
			
			public TalkWin(OWRFile reader)
			{
				reader.read_int32();
				//x
				backX = reader.read_int32();
				//y
				backY = reader.read_int32();
				backImage = new DFileName(reader);
				FaceBorderImage = new DFileName(reader);
				FaceBorderX = reader.read_int32();
				FaceBorderY = reader.read_int32();
				//x,y
				textX = reader.read_int32();
				// An int between the text x and y values is read and dropped.
				reader.read_int32();
				textY = reader.read_int32();
				
				//array
				reader.read_int32();
				
				// A count-prefixed array of button positions follows another skipped int.
				buttons = new DButtonIndex[reader.read_int32()];
				for (int i=0;i<buttons.length;i++)
				{
					buttons[i] = new DButtonIndex(reader);
				}
			}
	}
		
		public class NameWin
		{
			public int backX;
			public int backY;
			public DFileName backImage;
			public boolean isCenter;
			public int textX;
			public int textY;
			public NameWin(OWRFile reader)
			{
				reader.read_int32();
				backX = reader.read_int32();
				backY = reader.read_int32();
				backImage = new DFileName(reader);
				isCenter = reader.read_bool();
				textX = reader.read_int32();
				textY = reader.read_int32();
			}
		}
		
}
