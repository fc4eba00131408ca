/*
 * Hashes strings to lowercase MD5 hex and checks groups of strings for emptiness; the hex form is
 * what names cache files elsewhere in this package.
 */
package app.imagecache;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /**
     * Stops at the first null or empty argument; with no arguments it returns false.
     */
    public static boolean isAnyEmpty(String... params) {
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                return true;
            }
        }
        return false;
    }

    public static String md5(String value) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(value.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                int b = digest[i] & 255;
                // Pads single-digit bytes so every byte takes two characters: 0x0a becomes 0a,
                // keeping the result 32 characters long.
                if (Integer.toHexString(b).length() == 1) {
                    sb.append("0");
                    sb.append(Integer.toHexString(b));
                } else {
                    sb.append(Integer.toHexString(b));
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this fallback should not be
            // reached in practice.
            return "";
        }
    }
}
