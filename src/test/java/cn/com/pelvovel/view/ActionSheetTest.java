/*
 * Checks with Robolectric that both ActionSheet entry points show a titled dialog, report each
 * item click by its index and close, and fall back to a default title when the title is empty.
 * They must also report a back-press cancellation exactly once. checkSheet runs the same checks
 * against either method through the Sheet interface.
 */
package cn.com.pelvovel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import cn.com.pelvovel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetTest {

    interface Sheet {
        Dialog show(Context context, ActionSheet.OnActionSheetSelected selected,
                    DialogInterface.OnCancelListener cancelListener, String title);
    }

    /**
     * Clicked in this order, these must report indices 0, 1 and 2 to the selected listener.
     */
    private static final int[] ITEMS = {R.id.item_popupwindows_camera, R.id.item_popupwindows_Photo,
            R.id.item_popupwindows_cancel};

    private void checkSheet(Sheet sheet) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<Integer>();
        // A one-element array lets the cancel lambda count its calls.
        int[] cancels = new int[1];
        for (int item : ITEMS) {
            Dialog dialog = sheet.show(activity, clicks::add, d -> cancels[0]++, "some title");
            assertTrue(dialog.isShowing());
            assertEquals("some title", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            dialog.findViewById(item).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList(0, 1, 2), clicks);

        Dialog dialog = sheet.show(activity, clicks::add, d -> cancels[0]++, "");
        assertEquals(activity.getString(R.string.action_sheet_title),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.onBackPressed();
        // The cancel listener runs through a posted message, so the main looper is idled before
        // the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cancels[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showSheet() {
        checkSheet(ActionSheet::showSheet);
    }

    @Test
    public void showPayTypeSheet() {
        checkSheet(ActionSheet::showPayTypeSheet);
    }
}
