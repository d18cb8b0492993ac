package game.data;

import main.rbrs.TempVar;

/**
 * One game's running state: variables, strings, backlog, shared unlocks, play modes and the
 * music that is playing.
 */
public class DGameSystem
{
	public DGameVariables vars = new DGameVariables();
	// extended variables, kept across runs in huge.oge
	public DGameVariables varsEx = new DGameVariables();
	public DGameString string = new DGameString();
	public DSaveFile.SaveReplay replay = new DSaveFile.SaveReplay();
	public DSaveFile.SaveOther other = new DSaveFile.SaveOther();
	/**
	 * Read from the game data when this is built, so TempVar.data must be loaded before any
	 * DGameSystem is made.
	 */
	public boolean autoRun = TempVar.data.System.AutoRun;
	public boolean quickRun = false;
	/**
	 * Volumes start at 100, the full level.
	 */
	public int BgmV = 100;
	public int SeV = 100;
	public int VoiceV = 100;
	public int BgsV = 100;
	// the BGM and BGS playing, for saves
	public String BgmP = "";
	public String BgsP = "";
}
