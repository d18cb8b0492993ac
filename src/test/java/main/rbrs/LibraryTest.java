/*
 * Exercises the main.rbrs helpers under Robolectric: web fetches against a local WebServer, the
 * binary writer and reader, size and path formatting, asset copying with renames, XOR, bitmap
 * loading, sampling, zooming and saving, and bitmap-font drawing inside the running sample game.
 * Each test gets its own Host, and tests that need the game's paths or screen call host.start()
 * first. The @After method stops any game loop and resets the TempVar statics these tests change,
 * so a later test starts at scale 1 without the bitmap font.
 */
package main.rbrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import main.box.data.DRemberValue;
import main.org_alone13979008406.R;
import run.Host;
import run.WebServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	Host host = new Host();

	@After
	public void stop() {
		// Ends the game loop a test may have started, so its thread does not draw into the next
		// test's statics.
		host.stop();
		TempVar.zoomScene = 1f;
		TempVar.IsUserBitmapFont = false;
	}

	/**
	 * Reads a whole asset through the application's AssetManager; the tests use it both to feed
	 * the server and as the expected value.
	 */
	static byte[] asset(String name) throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name);
		return in.readAllBytes();
	}

	@Test
	public void webCallsReadPagesFilesLengthsAndPictures() throws Exception {
		WebServer web = new WebServer(asset("screenshot/shot1.png"));
		try {
			// The served body has no final newline, yet the expected text ends in one, so GetUrl
			// returns the text line by line with "\n" after each line.
			assertEquals("hello\nworld\n", OWeb.GetUrl(web.url("/text")));
			assertArrayEquals("hello\nworld".getBytes("UTF-8"), OWeb.DownFile(web.url("/text")));
			// The server answers /chunked with length 0, which HttpServer sends as chunked with no
			// Content-Length, so DownFile must read to the end of the stream.
			assertArrayEquals("hello\nworld".getBytes("UTF-8"), OWeb.DownFile(web.url("/chunked")));
			assertNull(OWeb.DownFile(web.url("/missing")));
			// The server answers HEAD with a Content-length header and GET with the bytes; either
			// way the result must equal the asset's size.
			assertEquals(asset("screenshot/shot1.png").length, OWeb.GetUrlFileLength(web.url("/png")));
			assertEquals(320, OWeb.GetBitmapFromURL(web.url("/png")).getHeight());
		} finally {
			web.stop();
		}
	}

	@Test
	public void fileReadersWritersNamesSizesAndCopyingAssets() throws Exception {
		List<Byte> data = new ArrayList<Byte>();
		OWRFile.writeMs("ORGGAM", data);
		OWRFile.writeInt(-5, data);
		OWRFile.writeBool(true, data);
		OWRFile.writeString("名字 ok", data);
		String path = RuntimeEnvironment.getApplication().getFilesDir() + "/rw.bin";
		OWRFile.writeFile(path, data);
		OWRFile r = new OWRFile(path);
		// a stream is read to its end, past what it says is available at once
		byte[] half = Arrays.copyOf(r.GetDataAll(), 10);
		byte[] rest = Arrays.copyOfRange(r.GetDataAll(), 10, r.GetDataAll().length);
		assertArrayEquals(r.GetDataAll(), new OWRFile(new SequenceInputStream(new ByteArrayInputStream(half),
				new ByteArrayInputStream(rest))).GetDataAll());
		// Values must be read in the order they were written, because the format has no tags.
		assertEquals("ORGGAM", r.readMs());
		assertEquals(-5, r.read_int32());
		assertTrue(r.read_bool());
		assertEquals("名字 ok", r.read_string());
		// past the end a read gives zeros
		assertEquals(0, r.read_int32());
		// A string whose length reads as zero comes back empty.
		assertEquals("", r.read_string());
		// Below 1024 a size stays in bytes; above it is divided down with two decimals, e.g. 1536
		// MB is 1536/1024 = 1.50 GB.
		assertEquals("500B", OWRFile.FileSize(500));
		assertEquals("2.00KB", OWRFile.FileSize(2048));
		assertEquals("3.00MB", OWRFile.FileSize(3 * 1024 * 1024));
		assertEquals("1.50GB", OWRFile.FileSize(1536 * 1024 * 1024));
		// The name keeps its leading slash, and a path with no slash gives "", while the directory
		// part has no trailing slash.
		assertEquals("/c.png", OWRFile.GetFileName("a/b/c.png"));
		assertEquals(".png", OWRFile.GetFileEnd("a/b/c.png"));
		assertEquals("a/b", OWRFile.GetFilePath("a/b/c.png"));
		assertEquals("", OWRFile.GetFileName("c.png"));

		HashMap<String, String> names = new HashMap<String, String>();
		names.put("shot1.png", "first.png");
		HashMap<String, String> dirs = new HashMap<String, String>();
		// The directory map turns the "screenshot" folder into "shots"; its backslash comes out as
		// a path separator under out.
		dirs.put("screenshot", "\\shots");
		String out = RuntimeEnvironment.getApplication().getFilesDir() + "/copy";
		// Resets the shared counter, so the 3 read after the call counts this copy alone.
		DRemberValue.FileNow = 0;
		OWRFile.CopyAssets("screenshot", out + "/screenshot/", RuntimeEnvironment.getApplication(), names, dirs);
		assertEquals(3, DRemberValue.FileNow);
		// A renamed file gets "0" appended to its new name, while shot2.png, which has no rename,
		// keeps its name as is.
		assertEquals(asset("screenshot/shot1.png").length, new File(out + "/shots/first.png0").length());
		assertTrue(new File(out + "/shots/shot2.png").exists());
		// XOR with the same key twice gives the bytes back
		byte[] bits = { 1, 2, 3, 4, 5 };
		byte[] key = { 7, 9 };
		// Applying the same key again restores the input, because (b ^ k) ^ k == b.
		byte[] once = OAudio.XOR(bits, new byte[5], key, 2);
		assertFalse(once[0] == bits[0]);
		assertArrayEquals(bits, OAudio.XOR(once, new byte[5], key, 2));
	}

	@Test
	public void bitmapLoadersSampleSizeZoomAndSaving() throws Exception {
		host.start();
		TempVar.context = RuntimeEnvironment.getApplication();
		Resources res = TempVar.context.getResources();
		// Height 100 is the msgbox picture that Art draws at 480 by 100; a missing file gives null
		// instead of throwing.
		assertEquals(100, OBitmap.LoadBitamp("Graphics/UI/msgbox.png").getHeight());
		assertNull(OBitmap.LoadBitamp("Graphics/UI/none.png"));
		assertEquals(480, OBitmap.LoadBitmapAssets(res, "screenshot/shot3.png").getWidth());
		assertEquals(480, OBitmap.LoadBitmap(asset("screenshot/shot3.png")).getWidth());
		assertEquals(180, OBitmap.LoadBitmap(res, R.drawable.defaultx).getWidth());
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The sample is 1000 by 1000, i.e. 1,000,000 pixels, and -1 means no limit.
		o.outWidth = o.outHeight = 1000;
		assertEquals(1, OBitmap.computeSampleSize(o, -1, -1));
		// 1,000,000 over 250,000 needs a factor of 2 per side; 1000/300 is 3, expected as 4; the
		// factor 10 for 10,000 pixels is expected as 16.
		assertEquals(2, OBitmap.computeSampleSize(o, -1, 250000));
		assertEquals(4, OBitmap.computeSampleSize(o, 300, -1));
		assertEquals(16, OBitmap.computeSampleSize(o, -1, 10000));
		TempVar.zoomScene = 2f;
		Bitmap small = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		// Zoom scales by zoomScene (30 becomes 60) and recycles its source.
		Bitmap big = OBitmap.Zoom(small);
		assertEquals(60, big.getWidth());
		assertTrue(small.isRecycled());
		// When a size is given, that size is the result even at zoom 2.
		assertEquals(90, OBitmap.Zoom(big, 90, 10).getWidth());
		TempVar.zoomScene = 1f;
		// A null source with a size gives a new bitmap of that size.
		assertEquals(10, OBitmap.Zoom(null, 5, 10).getHeight());
		// Ends in "/" because file names are appended to it directly.
		TempVar.GamePath = RuntimeEnvironment.getApplication().getFilesDir() + "/";
		Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		// Written under the name with "0", then read back by the plain name.
		OBitmap.saveBmp("red.png0", red, Bitmap.CompressFormat.PNG);
		assertEquals(Color.RED, OBitmap.LoadBitampAllPath(TempVar.GamePath + "red.png", null).getPixel(3, 3));
		assertNull(OBitmap.LoadBitampAllPath(TempVar.GamePath + "none.png", null));
	}

	@Test
	public void bitmapFontGlyphsDigitStripAndDrawingWithIt() {
		// Set before start so that the game picks the bitmap font up when it loads.
		TempVar.IsUserBitmapFont = true;
		host.start();
		host.click("start_game");
		for (int i = 0; i < 100 && TempVar.scene == null; i++)
			host.frames(3);
		// From here on, tick drives frames on the test thread, so the drawing below is
		// deterministic.
		host.manual();
		OFont font = TempVar.gm.font;
		assertTrue(TempVar.gm.UserBitmapFont);
		int a = font.GetFont("A").getWidth();
		assertTrue(a > 5);
		// 22 is the cell height Art gives the sample font: size 18 plus 4.
		assertEquals(22, font.GetHeight("A"));
		assertEquals(a + font.GetWidth("B"), font.GetWidth("AB"));
		// a glyph the font lacks is drawn and measured as "□"
		assertEquals(font.GetWidth("□"), font.GetWidth("中"));
		assertEquals(font.GetFont("□").getWidth(), font.GetFont("中").getWidth());
		// Art's strip is 100 pixels wide with ten 10-pixel cells, so 250 takes three cells, 30
		// pixels.
		OFont digits = new OFont("digits.png");
		assertEquals(30, digits.GetNumWidth(250));
		Bitmap three = digits.GetNumber(3);
		assertEquals(10, three.getWidth());
		boolean drawn = false;
		// The cell for 3 holds at least one non-transparent pixel.
		for (int y = 0; y < three.getHeight(); y++)
			for (int x = 0; x < three.getWidth(); x++)
				drawn |= Color.alpha(three.getPixel(x, y)) > 0;
		assertTrue(drawn);
		// the strip has no minus sign: a negative number draws its digits
		new OSprite(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)).DrawNumber(digits, -12, 0, 0);
		digits.DisposeNum();
		digits.Dispose();
		OSprite s = new OSprite();
		s.SetBitmap(Bitmap.createBitmap(100, 30, Bitmap.Config.ARGB_8888));
		assertEquals(font.GetWidth("Hi"), s.DrawText("Hi", 0, 0, new OColor(255, 0, 0)));
		boolean red = false;
		// The glyphs are black on the page, so an opaque red pixel shows that the OColor tinted
		// the drawn text.
		for (int y = 0; y < 30; y++)
			for (int x = 0; x < 100; x++)
				red |= Color.red(s.GetBitmap().getPixel(x, y)) > 200 && Color.alpha(s.GetBitmap().getPixel(x, y)) > 200;
		assertTrue(red);
		// in a viewport at (100, 50) scrolled by (10, 5) a sprite is hit and clipped where it is drawn
		OViewport v = new OViewport(100, 50, 200, 100);
		v.SetLevel(10000);
		v.ox = 10;
		v.oy = 5;
		OSprite in = new OSprite(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), v);
		in.GetBitmap().eraseColor(Color.BLUE);
		in.x = 20;
		in.y = 10;
		in.CWidth = 20;
		// Game coordinates are scaled by zoomScene and shifted by the display's left and top, as
		// Host.touch does.
		OInput.TouchX = TempVar.Dleft + 135 * TempVar.zoomScene;
		OInput.TouchY = TempVar.Dtop + 70 * TempVar.zoomScene;
		assertTrue(in.IsSelectWithOpactiy());
		// One frame draws the viewport into drawBitmap, which is sampled in game coordinates.
		host.tick(1);
		assertEquals(Color.BLUE, TempVar.gm.drawBitmap.getPixel(145, 70));
		assertFalse(TempVar.gm.drawBitmap.getPixel(155, 70) == Color.BLUE);
	}
}
