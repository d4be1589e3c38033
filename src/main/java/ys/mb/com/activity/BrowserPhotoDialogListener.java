/*
 * Handles the two-item photo dialog: item 0 opens the gallery and item 1 the camera. Every click,
 * whichever item, then resets activity.compressPath to a compress.jpg file in a temp folder on
 * external storage.
 */
package ys.mb.com.activity;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

/** 相机事件监听 */
class BrowserPhotoDialogListener implements DialogInterface.OnClickListener {
    final BrowserActivity activity;
    BrowserPhotoDialogListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.choosePicture();//从相册获取
                break;

            case 1:
                activity.openCamera();//照相机
                break;
        }
        activity.compressPath = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp";
        File compressFile = new File(activity.compressPath);
        // The folder is created before the file name is appended, so the directory is made rather
        // than a folder named compress.jpg; an existing folder is left as it is.
        compressFile.mkdirs();
        activity.compressPath = activity.compressPath + File.separator + "compress.jpg";
    }
}
