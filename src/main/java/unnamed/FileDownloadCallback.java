/*
 * HTTP callback that saves the response body to dirPath/fileName and returns that file as the
 * parsed result. While copying in 2048-byte chunks, it posts the running fraction of contentLength
 * to onProgress on the TaskExecutor.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileDownloadCallback extends HttpCallback<File> {
    private String fileName;
    private String dirPath;

    public FileDownloadCallback(String dirPath, String fileName) {
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    @Override
    public File parseResponse(Response response, int id) throws Exception {
        return downloadToFile(response, id);
    }

    public File downloadToFile(Response response, final int id) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            final long total = response.body().contentLength();
            long sum = 0;
            File dir = new File(dirPath);
            // Missing parent directories are created, and an existing file of the same name is
            // overwritten.
            if (!dir.exists()) dir.mkdirs();
            File fileCreate = new File(dir, fileName);
            fos = new FileOutputStream(fileCreate);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // The running total is copied into a final local so each posted task reports the
                // byte count at the time it was posted.
                final long finalSum = sum;
                TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        onProgress(finalSum * 1.0f / total, total, id);
                    }
                });
            }
            fos.flush();
            return fileCreate;
        } finally {
            // Errors while closing are ignored, so a successful copy still returns the file even
            // if closing fails.
            try {
                response.body().close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
    }
}
