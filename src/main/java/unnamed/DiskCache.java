package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** A cache of images on disk, by key. */
public interface DiskCache {
    File get(String key);

    boolean save(String key, Bitmap bitmap) throws IOException;

    boolean writeStream(String key, InputStream stream, StreamUtils.CopyProgressListener listener) throws IOException;
}
