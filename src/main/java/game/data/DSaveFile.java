/*
 * Writes and reads numbered save slots and a shared file of unlocked music, CG and user-defined
 * variables, all through OWRFile byte buffers. A slot file starts with a formatted timestamp and
 * the story name, which ReadHead returns for listing. These are followed by the logic, variables,
 * strings, canvas, replay log and custom UI index. LoadData must read these sections in exactly
 * the order SaveData writes them.
 */
package game.data;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import main.rbrs.OWRFile;
import main.rbrs.TempVar;

public class DSaveFile
{
	public static void SaveData(int index)
	{
		// Slot files are named save<index>.oge under TempVar.GamePath; for example, slot 3 is
		// save3.oge.
		String saveFile = TempVar.GamePath + "save" + index + ".oge";

		List<Byte> buffer = new ArrayList<Byte>();

		Date now = new Date();
		SimpleDateFormat statDate = new SimpleDateFormat("yy/MM/dd HH:mm");
		String dateStr = statDate.format(now);
		OWRFile.writeString(dateStr, buffer);
		OWRFile.writeString(TempVar.logic.StoryName, buffer);
		
		TempVar.logic.SaveLogic(buffer);
		TempVar.system.vars.SaveData(buffer);
		
		TempVar.system.string.SaveData(buffer);
		
		TempVar.canvas.SaveData(buffer);
		
		TempVar.system.replay.SaveData(buffer);

		OWRFile.writeInt(TempVar.CUIFromIndex, buffer);
		
		
		OWRFile.writeFile(saveFile, buffer);
		buffer.clear();
	}

	public static boolean LoadData(int index)
	{
		String saveFile = TempVar.GamePath + "save" + index + ".oge";
		File file = new File(saveFile);
		if (!file.exists())
		{
			return false;
		}
		else
		{
			OWRFile reader = new OWRFile(saveFile);

			// The timestamp and story name are skipped here; only ReadHead needs them.
			reader.read_string();
			reader.read_string();

			TempVar.logic.LoadLogic(reader);
			TempVar.system.vars.LoadData(reader);
			TempVar.system.string.LoadData(reader);
			TempVar.canvas.LoadData(reader);
			
			TempVar.system.replay.LoadData(reader);
			
			TempVar.CUIFromIndex =reader.read_int32();
			
			reader.close_read();

		}
		return true;
	}

	public static String[] ReadHead(int index)
	{
		String[] result = new String[2];

		String saveFile = TempVar.GamePath + "save" + index + ".oge";

		File file = new File(saveFile);
		if (!file.exists())
		{
			// Returns null rather than an empty pair when the slot file is absent.
			result = null;
		}
		else
		{
			OWRFile reader = new OWRFile(saveFile);

			result[0] = reader.read_string();
			result[1] = reader.read_string();

			reader.close_read();

		}
		return result;
	}
	
	/**
	 * Keeps unlock records shared by all slots, stored in huge.oge.
	 */
	public static class SaveOther
	{
		public List<Integer> cg_index = new ArrayList<Integer>();
		public List<Integer> bgm_index = new ArrayList<Integer>();
		
		
		public void AddBGM(int index)
		{
			// Duplicates are ignored, so each index is stored once.
			if(bgm_index.indexOf(index) > -1)return;
			bgm_index.add(index);
		}
		
		public void AddCG(int index)
		{
			if(cg_index.indexOf(index) > -1)return;
			cg_index.add(index);
		}
		
		public void SaveData()
		{
			
			// The layout is the BGM count and indices, then the CG count and indices, then the
			// user-defined variables; LoadData reads them back in that order.
			String saveFile = TempVar.GamePath + "huge.oge";
			List<Byte> buffer = new ArrayList<Byte>();
			OWRFile.writeInt(bgm_index.size(), buffer);
			for(int i=0;i<bgm_index.size();i++)
			{
				OWRFile.writeInt(bgm_index.get(i), buffer);
			}
			
			OWRFile.writeInt(cg_index.size(), buffer);
			for(int i=0;i<cg_index.size();i++)
			{
				OWRFile.writeInt(cg_index.get(i), buffer);
			}
			//用户定义变量
			TempVar.system.varsEx.SaveData(buffer);
			
			OWRFile.writeFile(saveFile, buffer);
		}
		
		public void LoadData()
		{
			String saveFile = TempVar.GamePath + "huge.oge";
			File file = new File(saveFile);
			// When the file is absent, the current lists and varsEx are kept as they are.
			if (file.exists())
			{
				OWRFile reader = new OWRFile(saveFile);
				
				bgm_index.clear();
				cg_index.clear();
				
				int count =reader.read_int32();
				for(int i =0;i<count;i++)
				{
					bgm_index.add(reader.read_int32());
				}
				count =reader.read_int32();
				for(int i =0;i<count;i++)
				{
					cg_index.add(reader.read_int32());
				}
				
				TempVar.system.varsEx.LoadData(reader);
			}
		}
		
	}
	
	public static class SaveReplay
	{
		public List<String> replay = new ArrayList<String>();
		public void Add(String text)
		{
			// The oldest entry is removed only when the log holds more than 50, so it can hold up
			// to 51 entries.
			if(replay.size() > 50)replay.remove(0);
			replay.add(text);
		}
		
		public void SaveData(List<Byte> buffer)
		{
			OWRFile.writeInt(replay.size(), buffer);
			for(int i=0;i<replay.size();i++)
			{
				OWRFile.writeString(replay.get(i), buffer);
			}
		}
		
		public void LoadData(OWRFile reader)
		{
			replay.clear();
			int count =reader.read_int32();
			for(int i =0;i<count;i++)
			{
				replay.add(reader.read_string());
			}
		}
		
	}

}
