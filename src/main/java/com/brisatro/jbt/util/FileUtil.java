/*
 * Reads a whole file into a byte array sized by File.length, and closes the stream in finally even
 * when read throws.
 */
package com.brisatro.jbt.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * 把文件读成byte
     */
    public static byte[] readFileToBytes(File file) throws IOException {
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream fis = new FileInputStream(file);
        try {
            fis.read(buffer);
        } finally {
            fis.close();
        }
        return buffer;
    }
}
