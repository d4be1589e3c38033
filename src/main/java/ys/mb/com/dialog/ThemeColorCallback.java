/*
 * Fills ThemeColorDialog's flow layout with one square view for each theme color the server
 * returns. Each view is tagged with its raw color string and uses the dialog's colorClickListener.
 * The side length comes from ThemeColorDialog.onShow. Existing views are removed first, so each
 * reply replaces the grid. A failed request, or a reply without body or data, leaves the grid
 * unchanged.
 */
package ys.mb.com.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.common.CommonUtils;
import ys.mb.com.customView.CircleColorView;
import ys.mb.com.entity.ThemeColorEntity;
import app.fenvevik.R;
import ys.mb.com.network.ReceiveDataWrapper;

class ThemeColorCallback implements Callback<ReceiveDataWrapper.ThemeColorsResponse> {
    final ThemeColorDialog dialog;
    final int size;
    final Context context;
    ThemeColorCallback(ThemeColorDialog dialog, int size, Context context) {
        this.dialog=dialog;
        this.size = size;
        this.context = context;
    }
    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemeColorsResponse> call, Response<ReceiveDataWrapper.ThemeColorsResponse> response) {
        if (response.body() != null && response.body().data != null) {

            List<ThemeColorEntity> colors = response.body().data.themeColors;
            dialog.flowLayout.removeAllViews();
            for (int i = 0; i < colors.size(); i++) {
                // Each view is size by size pixels, with the margin from
                // CommonUtils.dpToPx(context, 6) applied to all four sides.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
                params.leftMargin = CommonUtils.dpToPx(context, 6.0F);
                params.rightMargin = params.leftMargin;
                params.topMargin = params.leftMargin;
                params.bottomMargin = params.leftMargin;


                // The value "oooooo", in any letter case, gets a scan_color image instead of a
                // color circle. The tag still holds the raw string, so the shared click listener
                // can tell the two kinds apart.
                if (!colors.get(i).getColor().equalsIgnoreCase("oooooo")) {

                    CircleColorView colorView = null;
                    // For "ffffff" or an empty color, the circle is built with two extra
                    // arguments, an empty string and 12.
                    if (colors.get(i).getColor().equalsIgnoreCase("ffffff") || colors.get(i).getColor().equalsIgnoreCase("")) {

                        // A '#' is added unless the value already contains one; for example
                        // "ff0000" becomes "#ff0000". The tag keeps the value as received.
                        colorView = new CircleColorView(context, null,
                                colors.get(i).getColor().contains("#") ? colors.get(i).getColor() : "#"
                                        + colors.get(i).getColor(), "", 12);
                    } else {

                        colorView = new CircleColorView(context, null,
                                colors.get(i).getColor().contains("#") ? colors.get(i).getColor() : "#"
                                        + colors.get(i).getColor());
                    }


                    colorView.setLayoutParams(params);
                    colorView.setTag(colors.get(i).getColor());
                    // colorClickListener is read at this point, so setColorClickListener must be
                    // called before the reply arrives. If it is null, tapping a color does
                    // nothing.
                    colorView.setOnClickListener(dialog.colorClickListener);
                    dialog.flowLayout.addView(colorView);
                } else if (colors.get(i).getColor().equalsIgnoreCase("oooooo")) {

                    ImageView scanView = new ImageView(context);
                    scanView.setImageResource(R.drawable.scan_color);
                    scanView.setLayoutParams(params);
                    scanView.setTag(colors.get(i).getColor());
                    scanView.setOnClickListener(dialog.colorClickListener);
                    dialog.flowLayout.addView(scanView);
                }

            }
        }
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemeColorsResponse> call, Throwable t) {

    }
}
