/*
 * Base activity for screens with a shared header bar. After setting their layout, subclasses call
 * preInit, which finds the left and right header buttons and the title and makes the activity
 * their click listener. onClick sends each header click by view id to a hook a subclass can
 * override: left goes back by default and right does nothing. It also creates one progress dialog
 * per activity, the first time it is asked for.
 */
package ys.mb.com.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ys.mb.com.common.CommonUtils;
import ys.mb.com.customView.MProgressDialog;
import app.fenvevik.R;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

	public MProgressDialog progressDialog;
	public Button header_left, header_right;
	public TextView header_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Call only after setContentView with a layout that has header_left and header_right, or
	 * findViewById returns null and setOnClickListener throws a NullPointerException.
	 */
	public final void preInit() {

		header_left = (Button) findViewById(R.id.header_left);
		header_right = (Button) findViewById(R.id.header_right);
		header_title = (TextView) findViewById(R.id.header_title);
		header_right.setOnClickListener(this);
		header_left.setOnClickListener(this);

	}

	public <T extends View> T findView(int id) {
		// The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
		// where the caller assigns the result.
		return (T) findViewById(id);
	}

    public <T extends View> T findView(View view,int id) {
        return (T) view.findViewById(id);
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			onHeaderLeftClicked();
			break;
		case R.id.header_right:
			onHeaderRightClicked();
			break;

		default:
			break;
		}
	}

	protected void onHeaderLeftClicked() {
		CommonUtils.goBack(this);
	}

	protected void onHeaderRightClicked() {

	}

	/**
	 * Built on the first call and reused on every later call.
	 */
	public MProgressDialog getMProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new MProgressDialog(this, R.style.Dialog);
		}
		return progressDialog;
	}

}
