/*
 * Gives each installation a stable random identifier. The first call writes a random UUID as UTF-8
 * text into a file in the app's files directory, and every later call reads that file back whole.
 * id() is synchronized on the class, so two threads in one process cannot both find the file
 * absent and write different values; I/O failures surface as RuntimeException.
 */
package com.nordenix.ntk_c.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 每次安装一个 id: 首次使用时生成 UUID 存到应用 files 目录, 之后读这个文件
 */
public class Installation {

    private static final String INSTALLATION = "INSTALLATION";

    public static synchronized String id(Context context) {
        File installation = new File(context.getFilesDir(), INSTALLATION);
        try {
            if (!installation.exists()) {
                writeInstallationFile(installation);
            }
            return readInstallationFile(installation);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String readInstallationFile(File installation) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(installation, "r")) {
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            return new String(bytes, "UTF-8");
        }
    }

    private static void writeInstallationFile(File installation) throws IOException {
        try (FileOutputStream out = new FileOutputStream(installation)) {
            out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
        }
    }
}
