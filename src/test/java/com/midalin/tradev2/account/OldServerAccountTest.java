package com.midalin.tradev2.account;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.OrderFlow;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.TradePushHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.trade.TradeEvents;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The account information of a server before 1.2 (AccountInfo's fifteen rows, from account_info).
 * Its equity, floating profit and available funds stand beside their labels.
 * So does its margin (index 8, the account's RM).
 */
@RunWith(RobolectricTestRunner.class)
public class OldServerAccountTest {
    private static String text(Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The texts of the line that holds the view with the given id, joined. */
    private static String line(Main main, int id) {
        ViewGroup line = (ViewGroup) main.findViewById(id).getParent();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < line.getChildCount(); i++) {
            text.append(((TextView) line.getChildAt(i)).getText());
        }
        return text.toString();
    }

    @Test
    public void showsTheAccountSummaryOfAnOldServer() throws Exception {
        Path data = Files.createTempFile("trade-data", ".json");
        Files.write(data, new String(Files.readAllBytes(Paths.get(System.getProperty("stubs.trade.data"))),
                StandardCharsets.UTF_8).replace("\"version\": \"2.0\"", "\"version\": \"1.1\"").getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubs.trade.data", data.toString());
        Main main = OrderFlow.login();
        OrderFlow.waitFor(() -> TradePushHandler.getInstance().marketState == 5);
        OrderFlow.tap(main, R.id.ab3);
        OrderFlow.item(main, R.id.listView, 0); // 账户信息
        OrderFlow.waitFor(() -> main.findViewById(R.id.tv_first_1) != null);
        assertEquals("账户名称: 张三", text(main, R.id.tv_first_1));
        assertEquals("登录账号: 800100000000001", text(main, R.id.tv_second_line_only));
        // equity 100000 plus the floating 4260; less the margins 36000
        assertEquals(" 104260.00", text(main, R.id.tv_first_2));
        assertEquals(" 68260.00", text(main, R.id.tv_detial_4));
        assertEquals(" 4260.00", text(main, R.id.tv_detial_2));
        assertEquals("账号状态: 正常", text(main, R.id.tv_last_line_2));
        assertEquals("账户名称: 张三总权益: 104260.00", line(main, R.id.tv_first_2));
        assertEquals("浮动盈亏: 4260.00", line(main, R.id.tv_detial_2));
        assertEquals("可用资金: 68260.00", line(main, R.id.tv_detial_4));
        assertEquals("占用保证金: 36000.00", line(main, R.id.tv_detial_6));

        // the quotes polled next carry AG15's sell price up to 4112: its two lots float 3360
        TradeEvents.setQuote("AG15", "4120", "4112");
        OrderFlow.waitFor(() -> text(main, R.id.tv_first_2).equals(" 107260.00"));
        assertEquals(" 7260.00", text(main, R.id.tv_detial_2));
    }
}
