package game.data;

import main.rbrs.OWRFile;

/**
 * A button's two images: image01 normal, image02 pressed.
 */
public class DButton
{
	public DFileName image01;
	public DFileName image02;
	
	/**
	 * Both images follow the dropped int, normal first.
	 */
	public DButton(OWRFile reader)
	{
		// leading field, skipped
		reader.read_int32();
		image01 = new DFileName(reader);
		image02 = new DFileName(reader);
	}
}
