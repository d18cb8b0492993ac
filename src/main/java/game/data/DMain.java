/*
 * Loads the whole game data asset in one pass: the header, system settings, project name, then
 * every story, advancing the loading progress counter as it goes. GetStory scans the array
 * linearly and returns null when no id matches.
 */
package game.data;

import java.io.IOException;
import java.io.InputStream;

import main.opalyer.GameMainScene;
import main.rbrs.OWRFile;
import main.rbrs.TempVar;

public class DMain
{

	public DHeader Headr;
	public DSystem System;
	public String ProjectName;
	public DStory[] Stories;
	
	public DMain()
	{
		InputStream in = null;
		String gameName = "game/"+OWRFile.HashToFile("Data/Game.bin");
		try
		{
			in = TempVar.context.getResources().getAssets().open(gameName);
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		
		OWRFile reader = new OWRFile(in);
		
		Headr = new DHeader(reader);
		GameMainScene.Loadproess += 0.3F;
		
		System = new DSystem(reader);
		GameMainScene.Loadproess += 0.8F;
		
		// Four bytes between the system block and the project name are skipped without being read.
		reader.m_rpos += 4;
		ProjectName = reader.read_string();
		
		Stories = new DStory[reader.read_int32()];
		// The story share is split evenly across the stories, so the header, system and stories
		// add up to 99.9 in total.
		float storyProgress = 98.8F / Stories.length;
		for (int i = 0; i < Stories.length; i++)
		{
			// Each story is preceded by an int that is dropped.
			reader.read_int32();
			Stories[i] = new DStory(reader);
			
			GameMainScene.Loadproess += storyProgress;
		}
		
		reader.close_read();
			
	}
	
	public DStory GetStory(int storyId)
	{
		for (DStory item : Stories)
		{
			if (item.Id == storyId)
			{
				return item;
			}
		}
		return null;
	}
	
	public void Dispose()
	{

		for (int i = 0; i < Stories.length; i++)
		{
			for(int j=0;j<Stories[i].Events.length;j++)
			{
				try
				{
					if(Stories[i].Events != null )
					{
						if(Stories[i].Events[j].Argv != null)
						{
							for(int k=0;k<Stories[i].Events[j].Argv.length;k++)
							{
								Stories[i].Events[j].Argv[k]  = null;
							}
						}
					}
				}catch(Exception exc)
				{}
				Stories[i].Events[j] = null;
			}
			Stories[i] = null;
		}
		Stories = null;
	}

}
