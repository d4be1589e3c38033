/*
 * Base for dialogs that supply a layout id. Each constructor sets the content view, calls the
 * onInit hook, sizes the window to 90% of the display width and lets a touch outside dismiss the
 * dialog. show() calls the onShow hook after the dialog is shown. Subclasses find their views in
 * onInit and load data in onShow.
 */
package ys.mb.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {
    private Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        initView(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView(context, themeResId);
    }


    private void initView(Context context, int themeResId) {


        setContentView(getLayoutId());
        // onInit runs inside the superclass constructor, before subclass field initializers run. A
        // subclass field that has an initializer would overwrite the value assigned here.
        onInit(context);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.9);
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    public abstract int getLayoutId();

    public void onInit(Context  context) {

    }

    public void onShow(Context context) {

    }

    @Override
    public void show() {
        super.show();
        onShow(context);
    }

    public <T extends View> T findView(int resourceId) {
        return this.findViewById(resourceId);
    }
}
