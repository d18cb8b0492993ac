/*
 * Keeps a fixed table of 9999 integer game variables, saved as a marker int followed by every slot
 * and loaded in the same layout.
 */
package game.data;

import java.util.List;

import main.rbrs.OWRFile;

public class DGameVariables
{
	private int[] data;

	public DGameVariables()
	{
		data = new int[9999];
	}
	
	public int GetVar(int index)
	{
		return data[index];
	}
	
	public void SetVar(int index, int value)
	{
		data[index] = value;
	}
	
	
	public void SaveData(List<Byte> buffer)
	{
		int LAST_UPGRADE = 2013122016;
		OWRFile.writeInt(LAST_UPGRADE, buffer);
		for (int i = 0; i < data.length; i++)
		{
			
			OWRFile.writeInt(data[i], buffer);
		}
	}
	
	public void LoadData(OWRFile reader)
	{
		int LAST_UPGRADE = 2013122016;
		int ver = reader.read_int32();
		// older saves have no version marker and only 999 entries
		int length = (ver == LAST_UPGRADE ? data.length : 999);
		if(ver != LAST_UPGRADE)
		{
			// Without the marker, the int just read is the first variable, so the read position
			// steps back to reread it; slots from 999 on stay unchanged.
			reader.m_rpos-=4;
		}
		for (int i = 0; i < length; i++)
		{
			data[i] = reader.read_int32();
		}
	}
}
