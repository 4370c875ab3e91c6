package in.srain.cube.util;

import android.util.Log;

/**
 * 日志工具，输出到 Android 日志
 */
public class CLog {

    /**
     * 输出调试日志
     */
    public static void d(String tag, String msg) {
        // Tag and message go to Log.d unchanged, with no filtering here.
        Log.d(tag, msg);
    }
}
