package com.telmeno.core.base.utils;

import com.telmeno.core.base.utils.thread.CommonCachedExecutors;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** File and byte helpers of the SDK. */
public class FileUtil {

    /** The bytes gzip-compressed; null when they can't be. */
    public static byte[] getGZIPBytes(byte[] src) {
        if (src == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(src);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out.toByteArray();
    }

    /** The text of gzip-compressed bytes, or of plain bytes as they are (UTF-8). */
    public static String getUnZipString(byte[] data) throws IOException {
        if (data == null) {
            return null;
        }
        if (data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
            return new String(data, StandardCharsets.UTF_8);
        }
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        }
    }

    /** What follows the last dot of a file name; the name itself when it has none. */
    public static String getExtensionName(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            int dot = fileName.lastIndexOf('.');
            if (dot > -1 && dot < fileName.length() - 1) {
                return fileName.substring(dot + 1);
            }
        }
        return fileName;
    }

    /** Makes the folder and puts a .nomedia file in it, so that galleries skip it. */
    public static void hideMedia(String dirPath) {
        File dir = new File(dirPath);
        dir.mkdirs();
        try {
            new File(dir, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Appends the text to the file on a work thread. */
    public static void writeStringToSDInBackground(final String filePath, final String text) {
        CommonCachedExecutors.runInThread(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                file.getParentFile().mkdirs();
                try (Writer writer = new FileWriter(file, true)) {
                    writer.write(text);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** A file's size, or the sizes of all that a folder holds. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** Deletes a file, or a folder with all that it holds. */
    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
