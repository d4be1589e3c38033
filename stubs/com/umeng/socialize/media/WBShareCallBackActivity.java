// Stand-in for the Umeng share SDK (com.umeng.socialize.media.WBShareCallBackActivity): the screen the Weibo
// app returns to after a share. Shares finish inside ShareAction here, so it only closes itself.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
