/*
 * Robolectric tests of the main screen, started with no stub servers. One checks that the launcher
 * activity is MainActivity with its tab bar. The other drives the hotline dialog from
 * PhoneOrderDialogFragment through both numbers, the confirm dialog's OK and cancel, and the row
 * list's own cancel. ShadowDialog.getLatestDialog is read right after each show or click, so the
 * order of the steps decides which dialog each check sees.
 */
package com.evrovan.preciousmetal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrovan.preciousmetal.customview.PhoneOrderDialogFragment;
import com.evrovan.preciousmetal.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherOpensMainScreenWithTabBar() throws Exception {
        Activity activity = AppLauncher.launch().get();
        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.findViewById(R.id.main_tab_bar) instanceof RadioGroup);
        // The page name MainActivity reports is the plain literal "MainActivity".
        assertEquals("MainActivity", ((MainActivity) activity).getPageName());
    }

    /** The hotline dialog's rows ask to confirm their number; 确定 calls it, 取消 and the cancel row close. */
    @Test
    public void hotlineDialogConfirmsAndCallsTheNumber() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.launch().get();
        Dialog rows = showHotlines(main);
        assertTrue(rows.findViewById(R.id.rl_phone_qilu).isShown());
        rows.findViewById(R.id.rl_phone_guijinshu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A number row closes the row list before the confirm dialog opens, so the latest dialog
        // after the idle is the confirm.
        assertFalse(rows.isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("4000000001", ((TextView) confirm.findViewById(R.id.tv_dialog_message)).getText().toString());
        confirm.findViewById(R.id.tv_dialog_ok).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000001", call.getDataString());

        // A new fragment is shown each time, because the previous one has already been dismissed.
        showHotlines(main).findViewById(R.id.rl_phone_qilu).performClick();
        confirm = ShadowDialog.getLatestDialog();
        assertEquals("4000000002", ((TextView) confirm.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Cancel only closes the confirm dialog; the null check at the end shows that no intent
        // was started.
        confirm.findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(confirm.isShowing());
        rows = showHotlines(main);
        rows.findViewById(R.id.rl_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rows.isShowing());
        // The only started activity, the dial, was already taken above, so null proves that
        // neither cancel started anything.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Creates and shows a fresh PhoneOrderDialogFragment, then idles so the fragment transaction
     * commits and the dialog actually appears. It checks that the dialog is showing before
     * returning it.
     */
    private static Dialog showHotlines(MainActivity main) {
        new PhoneOrderDialogFragment().showDialog(main.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rows = ShadowDialog.getLatestDialog();
        assertTrue(rows.isShowing() && rows.findViewById(R.id.rl_phone_guijinshu).isShown());
        return rows;
    }
}
