/*
 * Reads a string stored at the tail of this app's installed package file, whose last two bytes
 * give its length and whose preceding bytes hold its UTF-8 text. readComment delegates to the
 * private reader, which decodes the length with the little-endian helper. Any failure yields null.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ApkCommentReader {

    public static String readComment(Context context) {
        return readCommentFromApk(context);
    }

    /**
     * Low byte first: bytes {0x34, 0x12} give 0x1234, i.e. 4660; a second byte of 0x80 or more
     * gives a negative value.
     */
    private static short readLittleEndianShort(byte[] bytes, int offset) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(bytes[offset]);
        buffer.put(bytes[offset + 1]);
        return buffer.getShort(0);
    }

    private static String readCommentFromApk(Context context) {
        File apkFile = new File(context.getPackageCodePath());
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(apkFile, "r");
            long length = randomAccessFile.length();

            // The last two bytes hold the little-endian length of the string stored just before them
            byte[] byteArray = new byte[2];
            long seek = length - byteArray.length;

            randomAccessFile.seek(seek);
            randomAccessFile.readFully(byteArray);

            // A negative length makes the array allocation throw, which the catch turns into null;
            // a zero length returns an empty string.
            int commentLength = readLittleEndianShort(byteArray, 0);
            byte[] commentBuffer = new byte[commentLength];
            randomAccessFile.seek(seek - commentLength);
            randomAccessFile.readFully(commentBuffer);

            return new String(commentBuffer, "utf-8");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
