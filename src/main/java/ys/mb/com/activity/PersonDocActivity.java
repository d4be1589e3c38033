package ys.mb.com.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleDevice;

import app.fenvevik.R;

/**
 * The body archive: starts the body-fat scale library, scans for a scale and shows the one found.
 */
public class PersonDocActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_doc);
        preInit();
        header_title.setText(R.string.person_doc_title);

        QNApiManager.getApi(this).initSDK("", false, new PersonDocResultCallback(this));
        // No name or mac filter: every scale in range is reported.
        QNApiManager.getApi(this).startLeScan(null, null, new PersonDocBleScanCallback(this));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonDocActivity.class));
    }

    void handleDevice(QNBleDevice device) {
        ((TextView) findView(R.id.txtvScanState)).setText(R.string.person_doc_found);
        ((TextView) findView(R.id.txtvDeviceName)).setText(device.getDeviceName());
        ((TextView) findView(R.id.txtvDeviceMac)).setText(device.getMac());
    }
}
