/*
 * Caches bitmaps by URL at two levels: an in-memory list of key and bitmap pairs, and files under
 * CachePath named after the URL with each slash removed. LoadBitmap checks memory first. On a miss
 * it calls ReadCache, which reads the file or downloads the URL through OWeb and writes the result
 * to disk. The memory list is static, shared by all callers, and grows until RemoveCache recycles
 * and clears it.
 */
package main.box.root;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import main.rbrs.OBitmap;
import main.rbrs.OWRFile;
import main.rbrs.OWeb;

/**
 * @Description
 *         图片缓存：内存缓存与本地文件缓存
 */
public class RCache {
    public static String CachePath = Environment.getExternalStorageDirectory() + "/AvgOrange_Cache/";
    /**
     * FindCache searches this list one entry at a time by key.
     */
    private static List<CahceBitmap> BitmapCache = new ArrayList<>();

    public static Bitmap LoadBitmap(String url) {
        CahceBitmap cahceBitmap = FindCache(url);
        if (cahceBitmap == null) {
            // On a memory miss it falls back to the file cache and then to download; a failed
            // decode is cached under the URL with no bitmap, and FindCache drops it again.
            byte[] data = ReadCache(url);
            if (data == null) {
                return null;
            } else {
                Bitmap b = OBitmap.LoadBitmap(data);
                cahceBitmap = new CahceBitmap(url, b);
                BitmapCache.add(cahceBitmap);
                return b;
            }
        } else {
            return cahceBitmap.bitmap;
        }
    }

    public static void RemoveCache() {

        // Each bitmap is recycled before the list is emptied, so a reference a caller still holds
        // can no longer be drawn.
        for (int i = 0; i < BitmapCache.size(); i++) {
            if (BitmapCache.get(i).bitmap != null && !BitmapCache.get(i).bitmap.isRecycled()) {
                BitmapCache.get(i).bitmap.recycle();
            }
            BitmapCache.get(i).bitmap = null;
        }
        BitmapCache.clear();
    }

    private static CahceBitmap FindCache(String url) {
        Iterator<CahceBitmap> iterator = BitmapCache.iterator();
        while (iterator.hasNext()) {
            CahceBitmap cb = iterator.next();
            if (cb.key.equals(url)) {
                // A dead entry is removed when it is found, and the method returns at once so the
                // iterator is not advanced after the list changes.
                if (cb.bitmap == null || cb.bitmap.isRecycled()) {
                    cb.bitmap = null;
                    BitmapCache.remove(cb);
                    return null;
                }
                return cb;
            }
        }
        return null;
    }

    public static void WriteCache(String url, byte[] data) {
        // Removing slashes turns the URL into one file name inside the cache folder; mkdir creates
        // only that last folder.
        String path = url.replace("/", "");
        File f = new File(CachePath);
        if (!f.exists()) {
            f.mkdir();
        }
        OWRFile.writeFile(CachePath + path, data);
    }

    public static byte[] ReadCache(String url) {
        String path = url.replace("/", "");
        byte[] data = null;
        File f = new File(CachePath + path);
        if (f.exists()) {
            OWRFile file = new OWRFile(CachePath + path);
            data = file.GetDataAll();
        } else {
            // On a file miss the URL is downloaded; a null result means neither source had the
            // data, and that null is passed on.
            data = OWeb.DownFile(url);
            if (data != null) {
                // The stripped name is passed on; WriteCache strips it again, which leaves it
                // unchanged.
                WriteCache(path, data);
                return data;
            } else {
                return null;
            }
        }
        return data;
    }

    public static class CahceBitmap {
        public String key;
        public Bitmap bitmap;

        public CahceBitmap(String key, Bitmap bitmap) {
            this.key = key;
            this.bitmap = bitmap;
        }

        /**
         * Recycles only a live bitmap; the entry itself stays in whatever list holds it.
         */
        public void Remove() {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
}
