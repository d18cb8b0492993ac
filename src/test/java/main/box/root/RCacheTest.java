/*
 * Serves a screenshot asset from a local test web server and checks RCache's three sources. The
 * first load downloads the picture and writes a file named after the URL with its slashes removed.
 * A second load returns the same Bitmap from memory. After RemoveCache recycles it, the next load
 * reads the file without another request. Pages that are not pictures, or are missing, give null.
 */
package main.box.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;

import run.WebServer;

@RunWith(RobolectricTestRunner.class)
public class RCacheTest {

	@Test
	public void downloadsOnceThenServesFromMemoryThenFromTheFileCache() throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("screenshot/shot2.png");
		WebServer web = new WebServer(in.readAllBytes());
		try {
			String url = web.url("/png");
			Bitmap first = RCache.LoadBitmap(url);
			assertEquals(480, first.getWidth());
			assertEquals(1, web.hits.get());
			assertTrue(new File(RCache.CachePath + url.replace("/", "")).exists());
			assertSame(first, RCache.LoadBitmap(url));
			RCache.RemoveCache();
			assertTrue(first.isRecycled());
			Bitmap again = RCache.LoadBitmap(url);
			assertNotSame(first, again);
			assertEquals(480, again.getWidth());
			// hits is still 1, so the reload came from the file cache.
			assertEquals(1, web.hits.get());
			// a page that is no picture gives null, and asking again does not fail
			assertNull(RCache.LoadBitmap(web.url("/text")));
			assertNull(RCache.LoadBitmap(web.url("/text")));
			assertNull(RCache.LoadBitmap(web.url("/missing")));
			assertNotNull(RCache.LoadBitmap(url));
			RCache.RemoveCache();
		} finally {
			web.stop();
		}
	}
}
