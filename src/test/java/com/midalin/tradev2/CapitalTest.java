/*
 * Logs in to the trade module as a user would and opens More row 1, the bank information. It then
 * taps rows of that screen's capital menu through the More helpers. Each test starts the servers
 * and logs in afresh. The tapped pages cover account details, deposit and withdrawal, transfer
 * history with a detail page, bank balance, and setting or changing the funds password. Results
 * are read from the alerts that the pages show, through More.alertOf, More.confirm and
 * TradeFlow.alertAfter.
 */
package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.StubServers;

/** Bank information (More row 1), its capital menu and each capital page. */
@RunWith(RobolectricTestRunner.class)
public class CapitalTest {
    /**
     * Builds a fresh row through the adapter, so rows not on screen can be read too.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void fill(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void marketCapitalShowsAccountAndBank() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000001", "123456");
        More.open(main, 1, R.id.listView);
        View info = More.tap(main, 0, R.id.listView1);
        ListView rows = info.findViewById(R.id.listView1);
        // Row 0 is the trade account, row 5 the bank's name and row 6 the card number.
        assertEquals("交易账号:", rowText(rows, 0, R.id.tvAttribute));
        assertEquals("800100000000001", rowText(rows, 0, R.id.tvContent));
        assertEquals("工商银行", rowText(rows, 5, R.id.tvChange));
        assertEquals("6222020200001234567", rowText(rows, 6, R.id.tvContent));
    }

    @Test
    public void depositAndWithdrawAfterConfirmationWrongFundsPasswordRefused() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000001", "123456");
        More.open(main, 1, R.id.listView);
        View page = More.tap(main, 1, R.id.etAmount);
        // Idling lets the page finish setting up before its label is read.
        ShadowLooper.idleMainLooper();
        // In deposit mode the password label asks for the bank password.
        assertEquals("银行密码:", ((TextView) page.findViewById(R.id.tv_changepwdAtrr)).getText().toString());
        fill(page, R.id.etAmount, "1000");
        fill(page, R.id.etPW, "246810");
        // alertOf taps confirm and returns the confirmation text, which repeats the type and
        // amount.
        assertEquals("转账类型: 入金\n转账金额: \uffe51000", More.alertOf(page.findViewById(R.id.btnConfirm)));
        More.confirm();
        // After confirming, the result alert reports the deposit.
        assertEquals("入金成功", TradeFlow.alertAfter(null));

        // The image toggles to withdrawal, and the label switches to the funds password.
        page.findViewById(R.id.imageView).performClick();
        assertEquals("资金密码:", ((TextView) page.findViewById(R.id.tv_changepwdAtrr)).getText().toString());
        fill(page, R.id.etAmount, "500");
        fill(page, R.id.etPW, "000000");
        Thread.sleep(450); // the button ignores a second tap within 400 ms
        More.alertOf(page.findViewById(R.id.btnConfirm));
        More.confirm();
        // A wrong funds password is refused; amount and password are filled again before the
        // retry.
        assertTrue(TradeFlow.alertAfter(null).contains("资金密码错误"));
        fill(page, R.id.etAmount, "500");
        fill(page, R.id.etPW, "135790");
        Thread.sleep(450);
        More.alertOf(page.findViewById(R.id.btnConfirm));
        More.confirm();
        assertEquals("出金成功", TradeFlow.alertAfter(null));
    }

    @Test
    public void historyPagesAndOpensDetail() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000001", "123456");
        More.open(main, 1, R.id.listView);
        View page = More.tap(main, 2, R.id.btnQurey);
        ListView list = page.findViewById(R.id.listView);
        // Both ends of the date range are moved by the same −1 before querying.
        More.pickDate(page.findViewById(R.id.image1), -1);
        More.pickDate(page.findViewById(R.id.image2), -1);
        page.findViewById(R.id.btnQurey).performClick();
        // The list has one row before the 20 records and one after them. Tapping the last row, at
        // position 21, loads the rest, and the count becomes 1 + 21 with no trailing row.
        TradeFlow.waitFor(() -> list.getAdapter().getCount() == 1 + 20 + 1);
        assertTrue(((TextView) page.findViewById(R.id.tv_tottle2)).getText().toString().startsWith("成功入金合计: "));
        list.getAdapter().getView(21, null, list).performClick();
        TradeFlow.waitFor(() -> list.getAdapter().getCount() == 1 + 21);

        // Position 1 is the first record; tapping it opens its detail page.
        list.performItemClick(null, 1, 1);
        View detail = More.page(main, R.id.listView);
        ListView rows = detail.findViewById(R.id.listView);
        assertEquals("银行:", rowText(rows, 2, R.id.tvAttribute));
        assertEquals("工商银行", rowText(rows, 2, R.id.tvContent));
    }

    @Test
    public void bankBalanceNeedsBankPassword() throws Exception {
        StubServers.startAll();
        Main main = More.login("800100000000001", "123456");
        More.open(main, 1, R.id.listView);
        View page = More.tap(main, 3, R.id.btnQuery);
        ShadowLooper.idleMainLooper();
        fill(page, R.id.etremain, "111111");
        // A wrong bank password gets an error alert and the balance stays hidden.
        assertTrue(More.alertOf(page.findViewById(R.id.btnQuery)).contains("银行密码错误"));
        assertEquals(View.GONE, page.findViewById(R.id.tv_Remain).getVisibility());
        fill(page, R.id.etremain, "246810");
        page.findViewById(R.id.btnQuery).performClick();
        TextView remain = page.findViewById(R.id.tv_Remain);
        TradeFlow.waitFor(() -> remain.getVisibility() == View.VISIBLE);
        // With the right password the balance shows with two decimals.
        assertTrue(remain.getText().toString().matches("银行余额: \\d+\\.\\d\\d"));
    }

    @Test
    public void withoutBankRefusedFundsPasswordSetFirstThenChanged() throws Exception {
        StubServers.startAll();
        // A second account, which has no bank account and no funds password.
        Main main = More.login("800100000000004", "222222");
        View menuPage = More.open(main, 1, R.id.listView);
        ListView menu = menuPage.findViewById(R.id.listView);
        // Captured first, so alertAfter waits for a dialog newer than any already shown.
        Dialog before = ShadowDialog.getLatestDialog();
        menu.performItemClick(null, 1, 1);
        assertEquals("您没有支持此操作的银行账户", TradeFlow.alertAfter(before));

        // With no funds password yet, menu row 4 opens the page that sets one.
        View set = More.tap(main, 4, R.id.btnCancle);
        fill(set, R.id.et_new_pw, "112233");
        fill(set, R.id.et_new_pw_again, "112233");
        assertEquals("密码设置成功", More.alertOf(set.findViewById(R.id.btnConfirm)));
        More.confirm();
        // Confirming returns to the capital menu page.
        TradeFlow.waitFor(() -> More.current(main) == menuPage);

        // Now that a password exists, the same row opens the change page, which has an
        // old-password field.
        View change = More.tap(main, 4, R.id.et_old_pw);
        // The wrong old password must leave the password unchanged, or the second pass with 112233
        // would fail.
        for (String old : new String[] {"000000", "112233"}) {
            fill(change, R.id.et_old_pw, old);
            fill(change, R.id.et_new_pw, "445566");
            fill(change, R.id.et_new_pw_again, "445566");
            String message = More.alertOf(change.findViewById(R.id.btnConfirm));
            assertTrue(message, message.contains(old.equals("000000") ? "原资金密码错误" : "密码修改成功"));
        }
    }
}
