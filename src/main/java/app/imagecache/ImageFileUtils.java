/*
 * Maps image URLs to cache file paths and answers simple questions about names and files:
 * extension, emptiness, image type and storage permission. getCacheFilePath names each cache file
 * by the MD5 hex of the URL plus the extension from getFileExtension, falling back to .png, inside
 * the configured cache directory. The type checks look only at the lowercase start or end of the
 * string, never at file contents.
 */
package app.imagecache;

import social.SocialSdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

public class ImageFileUtils {
    public static String getCacheFilePath(String url) {
        String fileExtension = getFileExtension(url);
        if (TextUtils.isEmpty(fileExtension)) {
            fileExtension = ".png";
        }
        // The extension keeps its case: a URL ending in pic.JPG produces the URL's 32-character
        // MD5 hex followed by .JPG.
        return new File(SocialSdk.getConfig().getCacheDir(), Md5Utils.md5(url) + fileExtension).getAbsolutePath();
    }

    public static String getFileExtension(String url) {
        int end;
        String ext = "";
        // A null, empty or slash-free URL yields an empty extension.
        if (!(TextUtils.isEmpty(url) || (end = url.lastIndexOf("/")) == -1)) {
            String fileName = url.substring(end, url.length());
            if (!TextUtils.isEmpty(fileName)) {
                int dot = fileName.lastIndexOf(".");
                if (dot != -1) {
                    String suffix = fileName.substring(dot, fileName.length());
                    if (!TextUtils.isEmpty(suffix)) {
                        ext = suffix;
                    } else {
                        return ext;
                    }
                }
            }
        }
        return ext;
    }

    public static boolean hasStoragePermission(Context c) {
        // Both read and write must be granted.
        if (c.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && c.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static boolean isFileValid(File f) {
        // A null file is reported as invalid instead of throwing.
        return f != null && isNonEmptyFile(f.getAbsolutePath());
    }

    public static boolean isNonEmptyFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        // A file that exists but has zero bytes counts as invalid, as does a missing one.
        if (!f.exists() || f.length() <= 0) {
            return false;
        }
        return true;
    }

    public static boolean isGif(String filePath) {
        // Throws on a null path; the check is case-insensitive, so photo.GIF matches.
        return filePath.toLowerCase().endsWith(".gif");
    }

    public static boolean isHttpUrl(String url) {
        // Any string starting with http matches, so https URLs count too.
        return url.toLowerCase().startsWith("http");
    }

    public static boolean isJpegOrPng(String value) {
        return isJpeg(value) || isPng(value);
    }

    public static boolean isJpeg(String value) {
        if (value.toLowerCase().endsWith(".jpg")) {
            return true;
        }
        return value.toLowerCase().endsWith(".jpeg");
    }

    public static boolean isImage(String url) {
        return isJpegOrPng(url) || isGif(url);
    }

    public static boolean isPng(String value) {
        return value.toLowerCase().endsWith(".png");
    }
}
