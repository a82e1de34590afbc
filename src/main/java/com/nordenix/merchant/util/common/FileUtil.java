/*
 * File helpers on plain java.io: recursive delete, a fixed temp file in the app cache directory
 * for crop output, reading a whole file into memory and writing bytes into a directory.
 * IOExceptions are logged through LogUtil and turned into a null result or a skipped write, not
 * rethrown.
 */
package com.nordenix.merchant.util.common;

import com.nordenix.merchant.app.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    private static final String IMG_CROP_TMP = "img_crop_tmp.jpg";

    /**
     * 删除目录及其中所有文件
     */
    public static boolean deleteDir(File dir) {
        // listFiles returns null for a plain file or an unreadable directory, so recursion stops
        // there; children go first because delete fails on a non-empty directory.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    /**
     * 裁剪结果的临时文件 (应用缓存目录下)
     */
    public static File getImgCropTmpFile() {
        // Always the same name, so each crop overwrites the previous one.
        return new File(MyApplication.getAppContext().getCacheDir(), IMG_CROP_TMP);
    }

    public static String getImgCropTmpPath() {
        return getImgCropTmpFile().getAbsolutePath();
    }

    /**
     * 读出图片文件的全部字节, 失败返回 null
     */
    public static byte[] encodeImageToByte(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            // read may return fewer bytes than asked, so it loops until the buffer is full or the
            // stream ends; a file that shrank meanwhile leaves the tail as zeros.
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            LogUtil.exception(e);
            return null;
        }
    }

    /**
     * 字节写入 dirPath/fileName
     */
    public static void byte2File(byte[] data, String dirPath, String fileName) {
        if (data == null) {
            return;
        }
        File dir = new File(dirPath);
        // The mkdirs result is ignored; if the directory cannot be made, opening the stream fails
        // and is logged.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(data);
        } catch (IOException e) {
            LogUtil.exception(e);
        }
    }
}
