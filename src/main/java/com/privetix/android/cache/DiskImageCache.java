/*
 * Stores bitmaps on disk through a DiskLruCache: writes compress the bitmap into the single value
 * stream of a key, and reads decode that stream back into a Bitmap. The constructor opens the
 * cache in a named directory under the external cache root when storage is mounted, and under the
 * internal one otherwise. The format and quality it receives are used by every later write. If
 * opening fails, cache stays null and every public method does nothing: getBitmap returns null,
 * putBitmap writes nothing and containsKey returns false.
 */
package com.privetix.android.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;
import com.jakewharton.disklrucache.DiskLruCache.Editor;
import com.jakewharton.disklrucache.DiskLruCache.Snapshot;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskImageCache {

    private static final int APP_VERSION = 1;
    private static final int VALUE_COUNT = 1;
    /**
     * 8 * 1024 = 8192 bytes, the buffer size for both the output stream in writeBitmap and the
     * input stream in getBitmap.
     */
    private static final int IO_BUFFER_SIZE = 8 * 1024;
    private CompressFormat compressFormat = CompressFormat.JPEG;
    private int quality = 70;
    private DiskLruCache cache;

    public DiskImageCache(Context context, String cacheDir, int maxSize, CompressFormat format, int qualityVal) {
        // Set up disk cache
        try
        {
            // APP_VERSION and VALUE_COUNT are fixed at 1, and the caller's `maxSize` goes in as
            // the last argument. Reads and writes below only touch index 0, matching the single
            // value.
            cache = DiskLruCache.open(getCacheFile(context, cacheDir), APP_VERSION, VALUE_COUNT, maxSize);

            compressFormat = format;
            quality = qualityVal;
        } catch (IOException e)
        {
            // The failure is only printed; cache stays null, which the null checks in the public
            // methods rely on.
            e.printStackTrace();
        }
    }

    /**
     * getExternalCacheDir can return null even while storage is mounted, and the
     * NullPointerException from getPath is caught by the broad catch, which falls back to the
     * internal cache dir. For example, a cacheDir of "images" becomes the images directory under
     * whichever root was chosen.
     */
    private File getCacheFile(Context context, String cacheDir) {
        String cachePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            try
            {
                cachePath = context.getExternalCacheDir().getPath();
            } catch (Exception e)
            {
                cachePath = context.getCacheDir().getPath();
            }
        } else
        {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + cacheDir);
    }

    /**
     * Returns the result of compress. The stream is closed in finally even if compress throws, and
     * that close flushes the 8 KB buffer into the editor's stream, which must happen before the
     * caller commits.
     */
    private boolean writeBitmap(Bitmap bitmap, Editor editor) throws IOException {
        OutputStream out = null;
        try
        {
            out = new BufferedOutputStream(editor.newOutputStream(0), IO_BUFFER_SIZE);
            return bitmap.compress(compressFormat, quality, out);

        } finally
        {
            if (out != null)
            {
                out.close();
            }
        }
    }

    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;

        if (cache != null)
        {
            Snapshot snapshot = null;
            try
            {
                // cache.get returns null for a key that has no entry, so a miss returns null
                // before any stream is opened.
                snapshot = cache.get(key);
                if (snapshot == null)
                {
                    return null;
                }
                final InputStream in = snapshot.getInputStream(0);
                if (in != null)
                {
                    final BufferedInputStream buffIn = new BufferedInputStream(in, IO_BUFFER_SIZE);
                    // decodeStream returns null when the stored bytes are not a decodable image,
                    // so a present key can still yield null.
                    bitmap = BitmapFactory.decodeStream(buffIn);
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            } finally
            {
                // Closing in finally releases the entry's streams on success, on a miss caught by
                // the IOException handler, and after decoding.
                if (snapshot != null)
                {
                    snapshot.close();
                }
            }
        }
        return bitmap;
    }

    /**
     * Nothing is written when the editor is null. A false compress result and an IOException both
     * end in editor.abort(), and a second IOException from that call is swallowed.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        if (cache != null)
        {
            Editor editor = null;
            try
            {
                // DiskLruCache.edit returns null while another edit of the same key is open, so a
                // concurrent write for that key is dropped.
                editor = cache.edit(key);
                if (editor == null)
                {
                    return;
                }

                if (writeBitmap(bitmap, editor))
                {
                    // Order kept as shown: cache.flush() runs before editor.commit().
                    cache.flush();
                    editor.commit();
                } else
                {
                    editor.abort();
                }

            } catch (IOException e)
            {
                try
                {
                    if (editor != null)
                    {
                        editor.abort();
                    }
                } catch (IOException e1)
                {

                }
            }
        }
    }

    public boolean containsKey(String key) {
        boolean contained = false;
        if (cache != null)
        {
            Snapshot snapshot = null;
            try
            {
                snapshot = cache.get(key);
                // Existence is tested by opening a full snapshot, which DiskLruCache also records
                // as an access in its LRU order.
                contained = snapshot != null;
            } catch (IOException e)
            {
                e.printStackTrace();
            } finally
            {
                if (snapshot != null)
                {
                    snapshot.close();
                }
            }
        }
        return contained;
    }
}
