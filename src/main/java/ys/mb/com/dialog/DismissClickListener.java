/*
 * Click handler that dismisses its ThemeColorDialog; that dialog attaches it to its close image.
 */
package ys.mb.com.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ThemeColorDialog dialog;
    DismissClickListener(ThemeColorDialog dialog) {
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
