/*
 * Dialog that shows server theme colors in a flow layout. onInit finds the layout and wires the
 * close image to DismissClickListener. Each show requests the colors, and ThemeColorCallback
 * renders them. Callers set colorClickListener to handle a picked color.
 */
package ys.mb.com.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import retrofit2.Call;

import ys.mb.com.common.CommonUtils;
import ys.mb.com.customView.FlowLayout;
import app.fenvevik.R;
import ys.mb.com.network.ReceiveDataWrapper;
import ys.mb.com.network.RestClient;

public class ThemeColorDialog extends BaseDialog {
    FlowLayout flowLayout;
    View.OnClickListener colorClickListener;

    public ThemeColorDialog(Context context) {
        super(context, R.style.translucent_dialog);
    }

    public ThemeColorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        flowLayout = findView(R.id.flThemeColor);

        findView(R.id.imgvClose).setOnClickListener(new DismissClickListener(this));
    }

    @Override
    public void onShow(Context context) {
        super.onShow(context);
        // The context given to the constructor must be an Activity, because it is cast here. The
        // size is 60% of one fifth of 80% of screenSize[0]; for example, 1080 gives 1080 * 0.8 / 5
        // * 0.6 = 103.68, truncated to 103.
        int[] screenSize = CommonUtils.getScreenSize((Activity) context);
        int size = (int) (screenSize[0] * 0.8 / 5 * 0.6);
        Call<ReceiveDataWrapper.ThemeColorsResponse> call = RestClient.api().getThemeColors();
        call.enqueue(new ThemeColorCallback(this, size, context));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_theme_color;
    }

    public void setColorClickListener(View.OnClickListener colorClickListener) {
        this.colorClickListener = colorClickListener;
    }
}
