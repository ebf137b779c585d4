/*
 * Checks the DialogUtility factories against a live SettingsActivity used as their context. Each
 * test opens a dialog, reads its texts or list state, presses a button or row, and asserts that
 * the dialog closed. The shared listener appends "index:value" strings to reports, so each test
 * ends by comparing the whole ordered list, which catches a missing, extra or out-of-order
 * callback. The helpers fetch the newest dialog from ShadowDialog and run the main looper after a
 * click so that posted work has finished before assertions.
 */
package garrarix.tv.universal2019;

import static android.os.Looper.getMainLooper;
import static garrarix.tv.universal2019.DialogUtility.IDialogButtonClickListener.NEGATIVE_BUTTON_INDEX;
import static garrarix.tv.universal2019.DialogUtility.IDialogButtonClickListener.POSITIVE_BUTTON_INDEX;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilityTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity and its
     * own empty reports list.
     */
    private final SettingsActivity screen = Robolectric.setupActivity(SettingsActivity.class);
    private final List<String> reports = new ArrayList<>();
    /**
     * The value is concatenated, so a null value shows up as the text "null", as in "…:null".
     */
    private final DialogUtility.IDialogButtonClickListener listener = (index, value) -> reports.add(index + ":" + value);

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * AlertDialog buttons dismiss through a message posted to the main looper, so idling is needed
     * before isShowing reflects the click.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void progressDialogIsBuiltWithItsMessageButNotShown() {
        // The factory returns the dialog unshown; the caller must call show() itself.
        ProgressDialog progress = DialogUtility.showSimpleProgressDialog(screen, "Connecting");
        assertFalse(progress.isShowing());
        progress.show();
        assertEquals("Connecting", shadowOf(progress).getMessage().toString());
        assertEquals(ProgressDialog.STYLE_SPINNER, shadowOf(progress).getProgressStyle());
    }

    @Test
    public void alertDialogsShowTheirTextsAndReportTheirButtons() {
        DialogUtility.showSimpleAlertDialog(screen, "No TV found", "Search", "OK");
        AlertDialog simple = latest();
        assertEquals("No TV found", text(simple, android.R.id.message));
        // The simple alert takes no listener, so its button only closes the dialog and adds
        // nothing to reports.
        click(simple, Dialog.BUTTON_POSITIVE);
        assertFalse(simple.isShowing());

        // The one-button and two-button interactive dialogs each report the pressed button's index
        // with a null value.
        DialogUtility.showInteractiveAlertDialog(screen, "Connected", "TV", "OK", listener);
        click(latest(), Dialog.BUTTON_POSITIVE);
        DialogUtility.showInteractiveAlertDialog(screen, "Retry?", "TV", "Yes", "No", listener);
        AlertDialog twoButtons = latest();
        click(twoButtons, Dialog.BUTTON_NEGATIVE);
        assertFalse(twoButtons.isShowing());
        assertEquals(List.of(POSITIVE_BUTTON_INDEX + ":null", NEGATIVE_BUTTON_INDEX + ":null"), reports);
    }

    @Test
    public void ipDialogPrefillsAndReportsTrimmedTextOrNull() {
        DialogUtility.showIPDialog(screen, "", "TV IP", "Save", "Cancel", "10.0.0.7", listener);
        AlertDialog dialog = latest();
        EditText ip = dialog.findViewById(R.id.edt_tv_ip);
        assertEquals("10.0.0.7", ip.getText().toString());
        assertEquals("Save", ((Button) dialog.findViewById(R.id.btn_positive)).getText().toString());
        ip.setText(" 10.0.0.8 ");
        // These are btn_positive and btn_negative from the dialog's own layout, not AlertDialog
        // buttons, and the dialog is closed right after the click without idling.
        dialog.findViewById(R.id.btn_positive).performClick();
        assertFalse(dialog.isShowing());

        // A blank prefill of one space leaves the field empty, and Cancel reports null rather than
        // the field text.
        DialogUtility.showIPDialog(screen, "", "TV IP", "Save", "Cancel", " ", listener);
        dialog = latest();
        assertEquals("", text(dialog, R.id.edt_tv_ip));
        dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(POSITIVE_BUTTON_INDEX + ":10.0.0.8", NEGATIVE_BUTTON_INDEX + ":null"), reports);
    }

    @Test
    public void connectionModeDialogReportsPickedIndexOrNull() {
        String[] modes = {"IR Port", "IR Blaster", "WiFi"};
        DialogUtility.showConnectionModeDialog(screen, "Mode", "Cancel", modes, 1, listener);
        AlertDialog dialog = latest();
        ListView list = dialog.getListView();
        assertEquals(1, list.getCheckedItemPosition());
        // Picking a row counts as positive and reports the row position as the value, so row 2
        // gives "2" and closes the dialog.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertFalse(dialog.isShowing());

        // A checked position of -1 preselects no row; Cancel then reports the negative index with
        // null.
        DialogUtility.showConnectionModeDialog(screen, "Mode", "Cancel", modes, -1, listener);
        dialog = latest();
        click(dialog, Dialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals(List.of(POSITIVE_BUTTON_INDEX + ":2", NEGATIVE_BUTTON_INDEX + ":null"), reports);
    }
}
