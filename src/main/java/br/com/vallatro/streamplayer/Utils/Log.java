/*
 * Sends each message to Logcat at debug level under the "StreamPlayer" tag.
 */
package br.com.vallatro.streamplayer.Utils;

/**
 * One-line debug log under the app's tag.
 */
public class Log {

    private static final String TAG = "StreamPlayer";

    public static void log(String message) {
        android.util.Log.d(TAG, message);
    }
}
