/*
 * Builds, in code, a dialog showing an indeterminate spinner and a line of text side by side,
 * padded 16 dp around and between them. The text starts hidden. setContent and setMessage both set
 * it and show it only when it is non-empty, so otherwise the spinner stands alone.
 */
package ys.mb.com.customView;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A wait dialog: a spinning progress bar and a line of text. An empty text hides the line.
 */
public class MProgressDialog extends Dialog {

    private final TextView contentView;

    public MProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        // This converts 16 dp for this screen, for example 32 px at density 2.0. The cast drops
        // any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        contentView = new TextView(context);
        contentView.setPadding(padding, 0, 0, 0);
        contentView.setVisibility(View.GONE);
        layout.addView(contentView);
        setContentView(layout);
    }

    public void setContent(String content) {
        contentView.setText(content);
        // GONE, rather than INVISIBLE, makes null or empty text give up its width and the padding
        // beside the spinner.
        contentView.setVisibility(content == null || content.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        setContent(message);
    }
}
