/*
 * Checks two dialogs. Clicking the main screen's float view shows a ServiceDialog listing the
 * server's three service entries, and picking one starts BrowserActivity on that entry's link and
 * dismisses the dialog. CustomDialog.Builder is checked button by button: each button reports its
 * DialogInterface constant to its listener, the close button counts as negative, a null listener
 * is allowed, and the negative and close buttons are hidden when no negative button is set.
 */
package ys.mb.com.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import app.fenvevik.R;
import ys.mb.com.activity.*;
import ys.mb.com.fenvevik.AppTestBase;
import ys.mb.com.network.URLS;

public class DialogsTest extends AppTestBase {

    @Test
    public void floatViewListsServicesAndEntryOpensBrowser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.floatView).performClick();
        ServiceDialog d = null;
        // Keeps the last ServiceDialog among those shown, which is the one the click opened.
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof ServiceDialog) d = (ServiceDialog) shown;
        ListView list = d.findViewById(R.id.listSerVice);
        // The service entries load from the server asynchronously.
        waitFor(() -> list.getCount() == 3);
        // The row view is built from the adapter to read the second entry's name.
        assertEquals("小丽", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtvName)).getText().toString());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The loop above drains activities started earlier, such as the guide, so the next one
        // read is the browser.
        list.performItemClick(null, 1, 0);
        // The second entry links to web/service?id=2 under the base URL.
        assertEquals(URLS.Base_URL + "web/service?id=2", shadowOf(main).getNextStartedActivity().getStringExtra(BrowserActivity.TARGET_URL));
        assertFalse(d.isShowing());
    }

    @Test
    public void customDialogButtonsReachTheirListeners() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        DialogInterface.OnClickListener record = (dialog, which) -> clicks.add(which);
        CustomDialog both = new CustomDialog.Builder(a).setMessage("m").setPositiveButton("好", record)
                .setNegativeButton("不", record).create();
        both.findViewById(R.id.positiveButton).performClick();
        both.findViewById(R.id.nativeButton).performClick();
        both.findViewById(R.id.close_btn).performClick();
        // No title was set, so the title view is gone.
        assertEquals(View.GONE, both.findViewById(R.id.inquiry_dialog_title).getVisibility());
        // With a null listener, clicking its button or close must not throw.
        CustomDialog noListener = new CustomDialog.Builder(a).setTitle("t").setNegativeButton("不", null).create();
        noListener.findViewById(R.id.nativeButton).performClick();
        noListener.findViewById(R.id.close_btn).performClick();
        CustomDialog positiveOnly = new CustomDialog.Builder(a).setPositiveButton("好", null).create();
        assertEquals(View.GONE, positiveOnly.findViewById(R.id.nativeButton).getVisibility());
        assertEquals(View.GONE, positiveOnly.findViewById(R.id.close_btn).getVisibility());
        positiveOnly.findViewById(R.id.positiveButton).performClick();
        // Positive, then negative, then close counted as negative; the clicks with null listeners
        // add nothing.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEGATIVE), clicks);
    }
}
