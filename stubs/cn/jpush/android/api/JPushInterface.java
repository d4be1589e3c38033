// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): the push service is not on this machine.
// It keeps the settings it is given, checks alias calls as the SDK does and reports them through
// TagAliasCallback. The ACTION_* / EXTRA_* values are those of the real SDK, so MyReceiver reads the
// broadcasts a run or a test sends with them.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** Error codes of the SDK for alias calls. */
    static final int ERROR_INVALID_SETTING = 6001;
    static final int ERROR_ALIAS_INVALID = 6003;
    static final int ERROR_ALIAS_TOO_LONG = 6004;

    /** Letters, digits, "_" and the punctuation the SDK allows; at most 40 bytes. */
    private static final Pattern ALIAS_CHARS = Pattern.compile("[\\p{L}\\p{N}_!@#$&*+=.|]*");
    private static final int ALIAS_MAX_BYTES = 40;

    private static final String TAG = "JPush";

    private static boolean debugMode;
    private static Context appContext;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (debugMode) {
            Log.d(TAG, "init " + appContext.getPackageName());
        }
    }

    /**
     * Sets (or with "" clears) the device's alias. The answer comes later on the main thread, as
     * the SDK's does: 0, or the error code of an invalid alias.
     */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        final int code;
        if (alias == null) {
            code = ERROR_INVALID_SETTING;
        } else if (!ALIAS_CHARS.matcher(alias).matches()) {
            code = ERROR_ALIAS_INVALID;
        } else if (alias.getBytes(Charset.forName("UTF-8")).length > ALIAS_MAX_BYTES) {
            code = ERROR_ALIAS_TOO_LONG;
        } else {
            code = 0;
        }
        if (debugMode) {
            Log.d(TAG, "setAlias " + alias + " -> " + code);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, alias, null);
                }
            });
        }
    }
}
