/*
 * Screen that shows the header and three test entries. Each public handler that takes a View opens
 * one test screen through that screen's static start method.
 */
package ys.mb.com.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.fenvevik.R;

public class BeautyDocActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doc);


        // Runs after setContentView so that the header views exist when they are looked up.
        preInit();
    }

    /**
     * 穿着测试
     * @param view
     */
    public void onDressTest(View view) {

        StyleTestActivity.start(this);

    }


    /**
     * 色彩测试
     * @param view
     */
    public void onColorTest(View view) {

        ColorTestActivity.start(this);
    }

    /**
     * 美体档案
     * @param view
     */
    public void onFatTest(View view) {

        PersonDocActivity.start(this);

    }

    /**
     * Callers open this screen with any Context and need not build the Intent themselves.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context,BeautyDocActivity.class));
    }

}
