/*
 * Opens HTTP GET streams and copies streams into files, with a helper that closes resources
 * without throwing. openConnectionStream sets up and connects a caller-supplied connection and
 * returns its body stream, which a caller can hand to saveStreamToFile. Failures while connecting
 * are rethrown unchanged and unchecked, while failures while saving are logged and turned into a
 * null result.
 */
package app.imagecache;

import com.sdk.socialsdk.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownloadUtils {
    /**
     * Copies the stream in 10 KB chunks, truncating any existing file. Returns the file, or null
     * after logging and deleting the file on any failure. The caller's stream is closed either way
     * through its wrapper.
     */
    public static File saveStreamToFile(File targetFile, InputStream inputStream) {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            input = new BufferedInputStream(inputStream);
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            // FileOutputStream creates the file if it is missing, so the earlier createNewFile
            // only matters for its side effect of making an empty file.
            output = new BufferedOutputStream(new FileOutputStream(targetFile));
            byte[] data = new byte[10240];
            while (true) {
                int length = input.read(data);
                if (length == -1) {
                    // Closing inside the try lets a failed close reach the catch, which deletes
                    // the partial file; the finally then closes both streams a second time.
                    input.close();
                    output.close();
                    return targetFile;
                }
                output.write(data, 0, length);
                output.flush();
            }
        } catch (Exception e1) {
            LogUtils.t(e1);
            targetFile.delete();
            return null;
        } finally {
            closeQuietly(input, output);
        }
    }

    public static InputStream openConnectionStream(HttpURLConnection connection) {
        try {
            connection.setRequestMethod("GET");
            // Both limits are 3000 ms, so a stalled connect or a stalled read each fail after
            // three seconds.
            connection.setReadTimeout(3000);
            connection.setConnectTimeout(3000);
            connection.setDoInput(true);
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.connect();
            return connection.getInputStream();
        } catch (Throwable th) {
            // sneakyThrow never returns; writing throw lets this path end without a return value
            // or a checked throws clause.
            throw sneakyThrow(th);
        }
    }

    /**
     * Each null entry is skipped, and a failing close is printed without stopping the remaining
     * ones.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so it never checks anything at runtime and the original
        // throwable propagates as-is.
        throw (T) thrown;
    }
}
