/*
 * Reads files bundled in the app's assets through the Context's AssetManager. getConfigure first
 * checks the asset with isAssetExists, then reopens it and joins its lines into one string. It
 * returns null when the asset is missing or reading fails.
 */
package assets;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetUtils {
    /**
     * 화일이 Assets에 존재하는가를 돌려준다.
     */
    public static boolean isAssetExists(Context context, String fileName) {
        try {
            // Opening the asset is the only existence test. The stream is closed at once, and any
            // IOException, including a missing file, yields false.
            context.getAssets().open(fileName).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Read the file from the assets folder
     */
    public static String getConfigure(Context context, String fileName) {
        if (!isAssetExists(context, fileName)) {
             return null;
        }

        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        String text = "";

        try {
            // The asset is opened a second time here. No charset is given, so the platform default
            // charset decodes the bytes.
            inputReader = new InputStreamReader(context.getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);

            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null) {
                // readLine drops line terminators and nothing is added back, so an asset holding
                // "a", a newline and "b" yields "ab". An empty asset yields an empty string.
                builder.append(line);
            }
            text = builder.toString();

        }
        catch (Exception e) {

            e.printStackTrace();
            return null;
        }
        finally {
            try {
                if(bufReader != null){
                    bufReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if(inputReader != null){
                    inputReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return text;
    }
}
