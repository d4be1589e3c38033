/*
 * Robolectric tests of the beauty archive screens against the server. They cover the archive menu
 * that opens the style test, the colour test and the person doc; the style test's three questions
 * scored on a result screen; the colour test's season and its check for unanswered questions;
 * error replies to the tests' callbacks; and a body scale found by a scan. Where a reply is needed
 * that the server does not give, the callbacks are called directly with a built response.
 */
package ys.mb.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleDevice;

import java.time.Duration;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.fenvevik.R;
import retrofit2.Response;
import ys.mb.com.network.ReceiveDataWrapper;
import ys.mb.com.common.CityPrefs;
import ys.mb.com.fenvevik.AppTestBase;

public class BeautyTestsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void archiveMenuOpensTheThreeTests() {
        BeautyDocActivity doc = Robolectric.buildActivity(BeautyDocActivity.class,
                new Intent(app, BeautyDocActivity.class)).setup().get();
        // The first child of the content view is the layout root; its children 1 to 3 are the menu
        // entries, and child 0 is skipped.
        ViewGroup root = (ViewGroup) ((ViewGroup) doc.findViewById(android.R.id.content)).getChildAt(0);
        Class<?>[] opened = {StyleTestActivity.class, ColorTestActivity.class, PersonDocActivity.class};
        for (int i = 0; i < 3; i++) {
            root.getChildAt(i + 1).performClick();
            assertEquals(opened[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void styleTestAnswersSubmitsAndCountsTheScore() {
        StyleTestActivity test = Robolectric.buildActivity(StyleTestActivity.class,
                new Intent(app, StyleTestActivity.class)).setup().get();
        GridView grid = ((PullToRefreshGridView) test.findViewById(R.id.ptrgOptions)).getRefreshableView();
        // The option position clicked for each of the three questions.
        int[] columns = {1, 1, 0};
        for (int i = 0; i < columns.length; i++) {
            final int question = i;
            // Each question's options load in turn; the row of the first option tells which
            // question is on screen, so each click waits for its own question.
            waitFor(() -> grid.getCount() == 3 && test.optionAdapter.getOption(0).getRow() == question);
            grid.performItemClick(null, columns[i], columns[i]);
        }
        // The last answer submits, finishes the test and starts the result screen.
        waitFor(test::isFinishing);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(StyleTestResultActivity.class.getName(), result.getComponent().getClassName());
        StyleTestResultActivity shown = Robolectric.buildActivity(StyleTestResultActivity.class, result).setup().get();
        assertEquals("浪漫风", ((TextView) shown.findViewById(R.id.txtvName)).getText().toString());
        // The score appears after 1.1 seconds of looper time; these answers give the style 浪漫风 and
        // the score 66.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("66", shown.scoreText.getText().toString());
    }

    // Submitting with a question unanswered only asks for it; then the season found is shown and saved.
    @Test
    public void colorTestShowsTheSeason() {
        ColorTestActivity test = Robolectric.buildActivity(ColorTestActivity.class,
                new Intent(app, ColorTestActivity.class)).setup().get();
        check(test, R.id.rgSkin, 0);
        check(test, R.id.rgHair, 1);
        test.findViewById(R.id.btnSubmit).performClick();
        // With the eye group left unchecked, submitting shows the incomplete toast and the season
        // stays empty.
        assertEquals(app.getString(R.string.color_test_incomplete), ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("", ((TextView) test.findViewById(R.id.txtvSeason)).getText().toString());

        check(test, R.id.rgEye, 1);
        test.findViewById(R.id.btnSubmit).performClick();
        // These choices give the season at index 2 of the array, and CityPrefs stores it as 3.
        String third = app.getResources().getStringArray(R.array.color_test_seasons)[2];
        waitFor(() -> third.equals(((TextView) test.findViewById(R.id.txtvSeason)).getText().toString()));
        assertEquals(3, CityPrefs.getInstance().getSeason());
        assertFalse(test.getMProgressDialog().isShowing());
    }

    // Error replies close the dialog and leave each test open; a question list that is empty shows nothing.
    @Test
    public void testsStayOpenOnErrorReplies() {
        StyleTestActivity style = Robolectric.buildActivity(StyleTestActivity.class,
                new Intent(app, StyleTestActivity.class)).setup().get();
        // The questions must have loaded, so the error replies reach a screen that already shows
        // its options.
        waitFor(() -> style.questions != null);
        new StyleTestSubjectCallback(style).onResponse(null, errorReply());
        // An empty question list leaves the screen as it is: the 3 options already shown stay.
        new StyleTestSubjectCallback(style).onResponse(null, Response.success(new Gson().fromJson(
                "{data:{questions:[]}}", ReceiveDataWrapper.StyleTestSubjectResponse.class)));
        assertEquals(3, style.optionAdapter.getCount());
        style.getMProgressDialog().show();
        // An error reply to the answer closes the progress dialog and leaves the test open.
        new StyleTestAnswerCallback(style).onResponse(null, errorReply());
        assertFalse(style.getMProgressDialog().isShowing());
        assertFalse(style.isFinishing());

        ColorTestActivity color = Robolectric.buildActivity(ColorTestActivity.class,
                new Intent(app, ColorTestActivity.class)).setup().get();
        color.getMProgressDialog().show();
        new ColorTestCallback(color).onResponse(null, errorReply());
        assertFalse(color.getMProgressDialog().isShowing());
    }

    @Test
    public void bodyScaleScanShowsTheScale() {
        // A scale added before the screen starts is the device its scan reports.
        QNApiManager.addDevice(new QNBleDevice("QN-Scale-T3", "C4:7C:8D:00:00:03", -60));
        PersonDocActivity doc = Robolectric.buildActivity(PersonDocActivity.class,
                new Intent(app, PersonDocActivity.class)).setup().get();
        waitFor(() -> "QN-Scale-T3".equals(((TextView) doc.findViewById(R.id.txtvDeviceName)).getText().toString()));
        assertEquals("C4:7C:8D:00:00:03", ((TextView) doc.findViewById(R.id.txtvDeviceMac)).getText().toString());
        assertEquals(app.getString(R.string.person_doc_found),
                ((TextView) doc.findViewById(R.id.txtvScanState)).getText().toString());
    }

    /**
     * Checks the group's child at this index by that child's id.
     */
    private static void check(ColorTestActivity test, int group, int index) {
        RadioGroup choices = test.findViewById(group);
        choices.check(choices.getChildAt(index).getId());
    }
}
