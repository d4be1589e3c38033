/*
 * Builds a styled dialog from the dialog_custom layout. Builder collects the title, message, icon,
 * button texts and listeners. create() inflates the layout, fills or hides each view from those
 * values and attaches click handler classes that call back into the builder's listeners. After
 * creation, setTitleText and setTitleRes can change the title.
 */
package ys.mb.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ys.mb.com.common.CommonUtils;
import app.fenvevik.R;

public class CustomDialog extends Dialog {


    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Null text leaves the title unchanged. This only works once create() has set the content,
     * because the title view is looked up on the dialog.
     */
    public void setTitleText(String text) {
        if (text != null)
            ((TextView) findViewById(R.id.inquiry_dialog_title)).setText(text);
    }

    /**
     * A resource id of 0 counts as no title and leaves the current one unchanged.
     */
    public void setTitleRes(int res) {
        if (res != 0)
            ((TextView) findViewById(R.id.inquiry_dialog_title)).setText(res);
    }


    /**
     * Each setter stores a value and returns the builder for chaining; nothing reaches the views
     * until create().
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private int iconRes;
        private String iconUrl;
        private View customView;
        /**
         * Defaults to false.
         */
        private boolean cancelable = false;
        /**
         * -1 means no title drawable; create() applies the drawable only when the value is
         * positive.
         */
        private int titleDrawable = -1;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         *
         * @param message
         * @return
         */
        public Builder setMessage(int message) {
            // The resource must be plain text: getText returns a CharSequence, and this cast
            // requires it to be a String.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Dialog icon from resource
         *
         * @param iconRes
         * @return
         */
        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /**
         * Set the Dialog icon from url
         *
         * @param iconUrl
         * @return
         */
        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         *
         * @param v
         * @return
         */
        public Builder setCustomView(View v) {
            this.customView = v;
            return this;
        }


        /**
         * Package-private so that PositiveClickListener can read it when the positive button is
         * clicked.
         */
        DialogInterface.OnClickListener positiveListener;

        /**
         * Set the positive Button resource and it's listener
         *
         * @param positiveText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(int positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }


        /**
         * Set the positive button text and it's listener
         *
         * @param positiveText
         * @param listener
         * @return
         */

        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }


        /**
         * Package-private so that CloseClickListener and NegativeClickListener can read it when
         * they are clicked.
         */
        DialogInterface.OnClickListener negativeListener;

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeText
         * @param listener
         */
        public Builder setNegativeButton(int negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         *
         * @param negativeText
         * @param listener
         */

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }


        private OnClickListener cancelListener;

        public Builder setCancelable(boolean cancelable, OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitleDrawable(int res) {
            this.titleDrawable = res;
            return this;
        }

        /**
         * Each call inflates a new layout and builds a new dialog with the Dialog style from the
         * current builder values, so one builder can produce several dialogs.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_custom, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
            if (positiveListener != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setOnClickListener(new PositiveClickListener(this,dialog));
            }
            // The close and negative buttons call the negative listener only when both the
            // negative text and the listener are set. With no negative text, both buttons are
            // hidden.
            if (negativeText != null && negativeListener != null) {
                ((Button) layout.findViewById(R.id.close_btn))
                        .setOnClickListener(new CloseClickListener(this,dialog));
            }
            if(negativeText!=null){
                ((Button) layout.findViewById(R.id.nativeButton)).setText(negativeText);
                if(negativeListener!=null){
                    ((Button) layout.findViewById(R.id.nativeButton))
                            .setOnClickListener(new NegativeClickListener(this,dialog));
                }
            }else{
                ((Button) layout.findViewById(R.id.close_btn)).setVisibility(View.GONE);
                ((Button) layout.findViewById(R.id.nativeButton)).setVisibility(View.GONE);
            }

            // A null title or message hides its view, so the layout collapses around the remaining
            // content.
            if (title != null) {
                ((TextView) layout.findViewById(R.id.inquiry_dialog_title)).setText(title);
            } else {
                ((TextView) layout.findViewById(R.id.inquiry_dialog_title)).setVisibility(View.GONE);
            }
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message_tv)).setText(message);
            } else {
                ((TextView) layout.findViewById(R.id.message_tv)).setVisibility(View.GONE);
            }
            // The drawable is placed to the left of the title text; the default -1 and a value of
            // 0 both skip it.
            if (titleDrawable > 0) {
                ((TextView) layout.findViewById(R.id.inquiry_dialog_title)).setCompoundDrawablesWithIntrinsicBounds(titleDrawable, 0, 0, 0);
            }
            // An iconRes of 0 counts as none. A non-empty iconUrl is loaded asynchronously by
            // Glide into the same ImageView, so the loaded image replaces any resource icon.
            if (iconRes > 0) {
                ((ImageView) layout.findViewById(R.id.main_img)).setImageResource(iconRes);
            }
            if(iconUrl!=null&&iconUrl.length()>0){
                com.bumptech.glide.Glide.with(context).fromUri().asBitmap()
                        .load(Uri.parse(CommonUtils.getFullImageUrl(iconUrl)))
                        .fitCenter()
                        .into((ImageView) layout.findViewById(R.id.main_img));
            }
            // Window width is 90% of the display width, as in BaseDialog. For example, a 720 px
            // wide display gives 648 px.
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (display.getWidth() * 0.9);
            dialog.getWindow().setAttributes(params);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(layout);
            return dialog;
        }

    }


}
