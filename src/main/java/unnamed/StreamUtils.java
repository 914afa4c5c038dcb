/*
 * Stream helpers: quiet closing, draining a stream, and a buffered copy whose progress listener
 * can ask it to stop.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }

    }

    public static boolean copyStream(InputStream in, OutputStream out, StreamUtils.CopyProgressListener listener, int bufferSize) throws IOException {
        int current = 0;
        // available() is only an estimate, and when it gives zero or less the copy uses 512000 as
        // the total for progress.
        int total = in.available();
        if (total <= 0) {
            total = 512000;
        }

        byte[] bytes = new byte[bufferSize];
        int count;
        // The listener is called once before reading, with 0 bytes, and then after each chunk.
        if (shouldAbort(listener, current, total)) {
            return false;
        } else {
            while ((count = in.read(bytes, 0, bufferSize)) != -1) {
                out.write(bytes, 0, count);
                current += count;
                if (shouldAbort(listener, current, total)) {
                    return false;
                }
            }

            out.flush();
            return true;
        }
    }

    public static void drain(InputStream in) {
        byte[] bytes = new byte[32768];

        try {
            while (in.read(bytes, 0, bytes.length) != -1) {
            }
        } catch (IOException ignored) {
        } finally {
            closeQuietly(in);
        }

    }

    private static boolean shouldAbort(StreamUtils.CopyProgressListener listener, int current, int total) {
        // A stop request is obeyed only below 75 percent. For example, with a total of 1000 a
        // request at 700 bytes aborts, but at 800 bytes (80 percent) the copy continues.
        return listener != null && !listener.onBytesCopied(current, total) && current * 100 / total < 75;
    }

    public interface CopyProgressListener {
        boolean onBytesCopied(int current, int total);
    }
}
