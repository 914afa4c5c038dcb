/*
 * Disk cache that maps a key to a file through a name generator and writes to a ".tmp" sibling
 * first, renaming it onto the final name only after a full write. writeStream copies a stream with
 * progress and a chance to abort. save compresses a bitmap with the configured format and quality.
 * Both delete the temp file on any failure, so a partial write never takes the final name.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BitmapDiskCache implements DiskCache {
    public static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.PNG;
    protected final File cacheDir;

    /**
     * Required and used on every lookup, so the same key always gives the same file name.
     */
    protected final StringGenerator fileNameGenerator;
    public BitmapDiskCache(File cacheDir, File fallbackDir, StringGenerator fileNameGenerator) {
         // Only cacheDir and the generator are checked, and a null fallbackDir simply turns off
         // the fallback.
         if (cacheDir == null) {
             throw new IllegalArgumentException("cacheDir argument must be not null");
         }
         if(fileNameGenerator == null) {
             throw new IllegalArgumentException("fileNameGenerator argument must be not null");
         }
         this.cacheDir = cacheDir;
         this.fallbackDir = fallbackDir;
         this.fileNameGenerator = fileNameGenerator;
    }


    protected final File fallbackDir;
    /**
     * Buffer size for both the buffered file stream and the copy loop.
     */
    protected int bufferSize = 32768;
    protected Bitmap.CompressFormat compressFormat = DEFAULT_FORMAT;
    protected int quality = 100;

    @Override
    public boolean writeStream(String key, InputStream stream, StreamUtils.CopyProgressListener listener) throws IOException {
        File imageFile = this.getFile(key);
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        BufferedOutputStream os = null;
        boolean loadAndSaveOk = false;
        try {
            os = new BufferedOutputStream(new FileOutputStream(tmpFile), this.bufferSize);
            // A false result here means the listener stopped the copy, and that is treated like a
            // failed write.
            loadAndSaveOk = StreamUtils.copyStream(stream, os, listener, this.bufferSize);
        } finally {
            StreamUtils.closeQuietly(os);
            // The rename only happens after a complete copy, and if it fails the result becomes
            // false and the temp file is removed.
            if (loadAndSaveOk && !tmpFile.renameTo(imageFile)) {
                loadAndSaveOk = false;
            }
            if (!loadAndSaveOk) {
                tmpFile.delete();
            }

        }
        return loadAndSaveOk;
    }


    // Uses the fallback directory when the cache directory is missing and can't be created.
    protected File getFile(String key) {
        String fileName = this.fileNameGenerator.generate(key);
        File dir = this.cacheDir;
        // If the cache directory is missing and the fallback can't be used either, the cache
        // directory is still returned and later writes to it will fail.
        if (!this.cacheDir.exists() && !this.cacheDir.mkdirs()
                && this.fallbackDir != null && (this.fallbackDir.exists() || this.fallbackDir.mkdirs())) {
            dir = this.fallbackDir;
        }

        return new File(dir, fileName);
    }

    @Override
    public File get(String key) {
        // Returns the path even when no file exists there yet, so callers must check that it
        // exists.
        return this.getFile(key);
    }

    @Override
    public boolean save(String key, Bitmap bitmap) throws IOException {
        File imageFile = this.getFile(key);
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        // If this open throws, the exception escapes before the try and the bitmap below is not
        // recycled.
        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), this.bufferSize);
        boolean savedSuccessfully = false;

        try {
            savedSuccessfully = bitmap.compress(this.compressFormat, this.quality, os);
        } finally {
            StreamUtils.closeQuietly(os);
            if (savedSuccessfully && !tmpFile.renameTo(imageFile)) {
                savedSuccessfully = false;
            }

            if (!savedSuccessfully) {
                tmpFile.delete();
            }

        }

        // The bitmap is recycled on both success and failure, so callers must not draw it after
        // save.
        bitmap.recycle();
        return savedSuccessfully;
    }
}
