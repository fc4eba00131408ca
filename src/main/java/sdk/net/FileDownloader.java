/*
 * Downloads an http or https URL into a cache file, and returns the cached file at once when it is
 * already valid. openStream stores the connection in a field so that download's finally block can
 * disconnect it afterwards.
 */
package sdk.net;

import download.Downloader;

import app.imagecache.ImageFileUtils;
import app.imagecache.DownloadUtils;

import android.text.TextUtils;

import com.sdk.socialsdk.utils.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader implements Downloader {
    private HttpURLConnection connection;

    private InputStream openStream(String address) {
        try {
            URL url = new URL(address);
            connection = (HttpURLConnection) url.openConnection();

            return DownloadUtils.openConnectionStream(connection);
        } catch (Throwable e) {
            // Failures from URL parsing or connecting reach download's catch block unwrapped.
            throw rethrow(e);
        }
    }

    private void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public File download(String address) {
        File file = null;
        // Rejecting addresses that don't start with "http" still lets both http and https through.
        if (TextUtils.isEmpty(address) || !address.startsWith("http"))
            return null;
        try {
            file = new File(ImageFileUtils.getCacheFilePath(address));
            // A valid cached file is returned without any network call.
            if (ImageFileUtils.isFileValid(file)) {
                return file;
            } else {
                InputStream inputStream = openStream(address);
                return DownloadUtils.saveStreamToFile(file, inputStream);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            file = null;
        } finally {
            // This runs on every path, cache hits included, and acts on whichever connection this
            // instance opened last.
            disconnect();
        }

        // After an exception, null is returned, as for a failed save.
        return file;
    }

    // Rethrows checked exceptions without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
