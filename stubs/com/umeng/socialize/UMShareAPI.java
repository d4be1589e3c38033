// Stand-in for the Umeng share SDK (com.umeng.socialize.UMShareAPI): one per app; it keeps the activity
// results it is handed (in the SDK they finish a share or login that went through another app).
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    final Context context;

    /** The last activity result handed over; -1 / null before the first one. */
    public int lastRequestCode = -1;
    public int lastResultCode = -1;
    public Intent lastData;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context.getApplicationContext());
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
        lastData = data;
    }
}
