/*
 * Reads the settings layout from an OWRFile: a background, six buttons, two bar images, and then
 * the x and y of the BGM, SE and voice controls. Each assignment takes the next value in the
 * stream, so the order of the assignments is the file layout.
 */
package game.data;

import main.rbrs.OWRFile;

/**
 * The settings scene.
 */
public class DSetting
{
	public DFileName BackImage;
	public DButtonIndex CloseButton;
	public DButtonIndex TitleButton;
	public DButtonIndex AutoOn;
	public DButtonIndex AutoOFF;
	public DButtonIndex FullButton;
	public DButtonIndex WinButton;
	public DFileName BarNone;
	public DFileName BarMove;
	public int BGMX;
	public int BGMY;
	public int SEX;
	public int SEY;
	public int VoiceX;
	public int VoiceY;
	
	public DSetting(OWRFile reader)
	{
		// leading field, skipped
		reader.read_int32();
		BackImage = new DFileName(reader);
		CloseButton = new DButtonIndex(reader);
		TitleButton = new DButtonIndex(reader);
		AutoOn = new DButtonIndex(reader);
		AutoOFF = new DButtonIndex(reader);
		FullButton = new DButtonIndex(reader);
		WinButton = new DButtonIndex(reader);
		BarNone = new DFileName(reader);
		BarMove = new DFileName(reader);
		BGMX = reader.read_int32();
		BGMY = reader.read_int32();
		SEX = reader.read_int32();
		SEY = reader.read_int32();
		VoiceX = reader.read_int32();
		VoiceY = reader.read_int32();
	}
}
