/*
 * Builds the sample game's placeholder files and stores them with put in SampleGame.files under
 * their asset paths, except the launcher's system images, which are written into
 * src/main/assets/system. make is the entry point. image draws a picture, picture and button
 * encode it as PNG, tone runs the external sox program, and font writes the glyph table with
 * OWRFile.writeInt, the same int encoding the tests read back. The machine must have the DejaVu
 * fonts and sox.
 */
package sample;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import main.rbrs.OWRFile;

/**
 * The sample game's placeholder art, sounds and bitmap font: one solid shape per picture, a word on
 * every button, pressed states in a lighter colour, short sox tones, and the font's glyphs drawn
 * from the machine's DejaVu Sans.
 */
class Art {
	/**
	 * Used for the word on pictures and buttons; the font and digit strip set their own fonts.
	 */
	static final Font FONT = new Font("DejaVu Sans", Font.BOLD, 14);

	static void make() throws IOException {
		String[] screens = { "cg_back", "bgm_back", "save_back", "replay_back", "setting_back" };
		for (String s : screens)
			put("Graphics/UI/" + s + ".png", picture(480, 320, new Color(30, 34, 60), new Color(50, 56, 96), false, ""));
		// The translucent colours make image choose an ARGB picture, so the menu shows the scene
		// beneath it.
		put("Graphics/UI/menu_back.png", picture(480, 320, new Color(0, 0, 0, 150), new Color(40, 40, 80, 200), false, ""));
		put("Graphics/UI/logo.png", picture(480, 320, new Color(0, 0, 0), new Color(255, 150, 30), true, "LOGO"));
		put("Graphics/UI/msgbox.png", picture(480, 100, new Color(0, 0, 40, 170), new Color(60, 60, 120, 200), false, ""));
		put("Graphics/UI/namebox.png", picture(120, 26, new Color(90, 60, 20, 220), new Color(120, 80, 30, 220), false, ""));
		put("Graphics/UI/faceborder.png", picture(96, 96, new Color(200, 200, 200), new Color(60, 60, 60), false, ""));
		put("Graphics/UI/bar_none.png", picture(200, 16, new Color(70, 70, 70), new Color(70, 70, 70), false, ""));
		put("Graphics/UI/bar_move.png", picture(200, 16, new Color(80, 200, 255), new Color(80, 200, 255), false, ""));
		put("Graphics/Background/title.png", picture(480, 320, new Color(30, 70, 140), new Color(250, 210, 80), true, ""));
		put("Graphics/Background/bg1.png", picture(480, 320, new Color(60, 130, 70), new Color(120, 200, 120), false, ""));
		put("Graphics/Background/cg1.png", picture(480, 320, new Color(200, 90, 40), new Color(250, 200, 60), true, ""));
		put("Graphics/Background/cg2.png", picture(480, 320, new Color(20, 20, 70), new Color(230, 230, 250), true, ""));
		put("Graphics/System/cg1_S.png", picture(120, 80, new Color(200, 90, 40), new Color(250, 200, 60), true, ""));
		put("Graphics/System/cg2_S.png", picture(120, 80, new Color(20, 20, 70), new Color(230, 230, 250), true, ""));
		put("Graphics/System/nopic.png", picture(120, 80, new Color(60, 60, 60), new Color(110, 110, 110), false, "?"));
		// A fully transparent background leaves only the oval visible over the scene.
		put("Graphics/Face/face1.png", picture(80, 96, new Color(0, 0, 0, 0), new Color(250, 180, 200), true, ""));
		put("Graphics/Other/timebar_back.png", picture(200, 12, new Color(60, 60, 60), new Color(60, 60, 60), false, ""));
		put("Graphics/Other/timebar.png", picture(200, 12, new Color(255, 90, 60), new Color(255, 90, 60), false, ""));
		put("Graphics/Other/bar_back.png", picture(160, 14, new Color(70, 70, 70), new Color(70, 70, 70), false, ""));
		put("Graphics/Other/bar_top.png", picture(160, 14, new Color(120, 230, 120), new Color(120, 230, 120), false, ""));
		put("Graphics/Other/cui_panel.png", picture(460, 300, new Color(40, 30, 70, 230), new Color(70, 60, 120, 230), false, ""));
		put("Graphics/Other/cui_mark.png", picture(48, 48, new Color(0, 0, 0, 0), new Color(255, 220, 0), true, ""));
		put("Graphics/Other/digits.png", digits());
		// Each button name gives two images of one size: the normal one and the "_on" one in
		// orange. Sizes default to 90 by 34, and underscores in the name become spaces in the
		// word.
		for (String b : GameData.BUTTONS) {
			int w = 90, h = 34;
			String word = b.replace('_', ' ');
			// Slots and choices carry no word, because their text is drawn over them at run time.
			if (b.equals("slot")) { w = 210; h = 120; word = ""; }
			if (b.equals("cgslot")) { w = 130; h = 90; word = ""; }
			if (b.equals("bgmslot")) { w = 420; h = 32; word = ""; }
			if (b.equals("choice")) { w = 220; h = 32; word = ""; }
			if (b.equals("close")) { w = 70; h = 30; }
			if (b.equals("choice_a")) word = "A";
			if (b.equals("choice_b")) word = "B";
			put("Graphics/Button/" + b + ".png", button(w, h, new Color(40, 70, 150), word));
			put("Graphics/Button/" + b + "_on.png", button(w, h, new Color(240, 150, 40), word));
		}
		// Arguments are seconds, then hertz, passed to sox as strings.
		tone("Audio/BGM/title.wav", "1", "330");
		tone("Audio/BGM/bgm1.wav", "1", "392");
		tone("Audio/BGS/rain.wav", "1", "220");
		tone("Audio/SE/click.wav", "0.1", "880");
		tone("Audio/SE/se1.wav", "0.3", "660");
		tone("Audio/Voice/voice1.wav", "0.5", "523");
		// Produces Font/sample$18.xfi and Font/sample$18$1.png.
		font("sample", 18);
		String sys = "src/main/assets/system/";
		new File(sys).mkdirs();
		Files.write(new File(sys + "qg_run_01.png").toPath(),
				picture(120, 60, new Color(0, 0, 0), new Color(255, 150, 30), true, ""));
		Files.write(new File(sys + "qg_run_02.png").toPath(),
				picture(120, 60, new Color(0, 0, 0), new Color(255, 220, 120), true, ""));
		Files.write(new File(sys + "game_menu.png").toPath(), button(60, 30, new Color(40, 70, 150), "menu"));
		// An opaque white background makes image build an RGB picture, which is what ImageIO's
		// JPEG writer needs.
		Files.write(new File(sys + "game_start.jpg").toPath(),
				encode(image(480, 320, new Color(255, 255, 255), new Color(255, 150, 30), true, "START"), "jpg"));
	}

	static void put(String path, byte[] data) {
		SampleGame.files.put(path, data);
	}

	/** A background colour with one centred shape (an ellipse or a rectangle) and an optional word. */
	static BufferedImage image(int w, int h, Color back, Color shape, boolean round, String word) {
		// Only a fully opaque background gives a picture without alpha; any translucent one keeps
		// an alpha channel.
		boolean rgb = back.getAlpha() == 255;
		BufferedImage img = new BufferedImage(w, h, rgb ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(back);
		g.fillRect(0, 0, w, h);
		g.setColor(shape);
		// The oval covers the middle half, e.g. at 120,80 with size 240 by 160 on 480 by 320; the
		// rectangle covers the middle three quarters, at 60,40 with size 360 by 240.
		if (round)
			g.fillOval(w / 4, h / 4, w / 2, h / 2);
		else
			g.fillRect(w / 8, h / 8, w * 3 / 4, h * 3 / 4);
		if (word.length() > 0) {
			g.setFont(FONT);
			g.setColor(Color.WHITE);
			FontMetrics m = g.getFontMetrics();
			// x centres the word's width; the baseline (h + ascent - descent) / 2 puts the text's
			// vertical middle at h/2.
			g.drawString(word, (w - m.stringWidth(word)) / 2, (h + m.getAscent() - m.getDescent()) / 2);
		}
		g.dispose();
		return img;
	}

	static byte[] picture(int w, int h, Color back, Color shape, boolean round, String word) throws IOException {
		return encode(image(w, h, back, shape, round, word), "png");
	}

	static byte[] button(int w, int h, Color face, String word) throws IOException {
		// The shape is the brighter face colour, so each button is a lighter rectangle on its
		// face.
		return picture(w, h, face, face.brighter(), false, word);
	}

	static byte[] digits() throws IOException {
		// The strip holds ten 10-pixel cells: digit d is drawn at x = d*10 + 1 with baseline 13,
		// and everything else stays transparent.
		BufferedImage img = new BufferedImage(100, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setFont(new Font("DejaVu Sans Mono", Font.BOLD, 14));
		g.setColor(new Color(255, 200, 0));
		for (int d = 0; d < 10; d++)
			g.drawString("" + d, d * 10 + 1, 13);
		g.dispose();
		return encode(img, "png");
	}

	static byte[] encode(BufferedImage img, String format) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	static void tone(String path, String seconds, String hertz) throws IOException {
		File f = File.createTempFile("tone", ".wav");
		try {
			// -n takes no input and synth makes a sine of the given length and pitch, written as
			// mono 16-bit at 8000 Hz; -R asks for repeatable output.
			Process p = new ProcessBuilder("sox", "-R", "-n", "-r", "8000", "-c", "1", "-b", "16", f.getPath(), "synth",
					seconds, "sine", hertz, "vol", "0.5").inheritIO().start();
			// A non-zero exit becomes an IOException naming the asset.
			if (p.waitFor() != 0)
				throw new IOException("sox failed for " + path);
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		put(path, Files.readAllBytes(f.toPath()));
		f.delete();
	}

	/**
	 * Font/name$size.xfi (rows, cols, cell width and height, glyph count, then per glyph its cell
	 * index, width, height and UTF-16LE char) and its one page image, glyphs in black for
	 * OSprite.BitmapTextColor to colour.
	 */
	static void font(String name, int size) throws IOException {
		// Printable ASCII 32 to 126 is 95 characters; with "□" that makes 96 glyphs, which fit the
		// 10 by 10 grid of 100 cells.
		List<Character> chars = new ArrayList<Character>();
		for (char c = 32; c < 127; c++)
			chars.add(c);
		chars.add('\u25a1');
		// With size 18, cells are 18 wide and 22 high, and glyphs are drawn at size 14 to leave a
		// margin.
		int rows = 10, cols = 10, cw = size, ch = size + 4;
		BufferedImage page = new BufferedImage(cols * cw, rows * ch, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = page.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(new Font("DejaVu Sans", Font.PLAIN, size - 4));
		g.setColor(Color.BLACK);
		FontMetrics m = g.getFontMetrics();
		List<Byte> xfi = new ArrayList<Byte>();
		OWRFile.writeInt(rows, xfi);
		OWRFile.writeInt(cols, xfi);
		OWRFile.writeInt(cw, xfi);
		OWRFile.writeInt(ch, xfi);
		OWRFile.writeInt(chars.size(), xfi);
		for (int k = 0; k < chars.size(); k++) {
			char c = chars.get(k);
			// Glyph k goes in column k % cols and row k / cols, with its baseline one ascent below
			// the cell top; e.g. 'A' is k = 33, so it lands in column 3, row 3, at x 54 and cell
			// top 66.
			g.drawString("" + c, (k % cols) * cw, (k / cols) * ch + m.getAscent());
			OWRFile.writeInt(k, xfi);
			// The width is clamped to 1 through cw, so no glyph measures zero or spills out of its
			// cell.
			OWRFile.writeInt(Math.max(1, Math.min(cw, m.charWidth(c))), xfi);
			OWRFile.writeInt(ch, xfi);
			// Low byte first, then high byte: the char in UTF-16LE.
			xfi.add((byte) (c & 0xff));
			xfi.add((byte) (c >> 8));
		}
		g.dispose();
		put("Font/" + name + "$" + size + ".xfi", SampleGame.bytes(xfi));
		put("Font/" + name + "$" + size + "$1.png", encode(page, "png"));
	}
}
