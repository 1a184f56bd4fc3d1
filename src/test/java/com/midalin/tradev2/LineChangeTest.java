package com.midalin.tradev2;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.tradev2.cache.LineManager;
import com.midalin.tradev2.control.chart.model.ChartSeries;
import com.midalin.tradev2.http.HttpSender;
import com.midalin.tradev2.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.line.QuoteLineServer;

/** A failing quote line offers the line dialog: speed test, switch to the other line, a switch that fails. */
@RunWith(RobolectricTestRunner.class)
public class LineChangeTest {
    @Test
    public void unstableLineOffersSpeedTestAndSwitch() throws Exception {
        Main main = Charts.start();
        // the line in use stops answering (the start's speed test may have picked either); the other is "good"
        int down = HttpSender.url.contains("line-a.") ? 0 : 1;
        int good = 1 - down;
        String goodUrl = "http://line-" + (good == 0 ? "a" : "b") + ".example:8081/quotation_query/query.do";
        QuoteLineServer.setDown(down == 0 ? "line-a.example" : "line-b.example", true);
        main.findViewById(R.id.righttb).performClick();
        Charts.alert(main, "您当前的网络状态不稳定，是否尝试手动切换行情服务器").getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        Charts.waitFor(main, () -> CommonUtils.listDialog != null && CommonUtils.listDialog.isShowing());
        ListView lines = CommonUtils.listDialog.findViewById(R.id.line_list);

        // the speed test marks the line that does not answer red and the other green
        CommonUtils.listDialog.findViewById(R.id.speed).performClick();
        Charts.waitFor(main, () -> !LineManager.progressDialog.isShowing());
        Charts.draw(main);
        lines.measure(0, 0);
        lines.layout(0, 0, 480, 400);
        assertEquals(Color.RED, ((TextView) lines.getChildAt(down).findViewById(R.id.url)).getCurrentTextColor());
        assertEquals(Color.GREEN, ((TextView) lines.getChildAt(good).findViewById(R.id.url)).getCurrentTextColor());
        // the good line's row shows its measured delay, the failed line's none
        ChartSeries goodLine = (ChartSeries) LineManager.getInstance().getLines().get(good);
        assertEquals(goodLine.getName() + goodLine.getDelay() + "ms",
                ((TextView) lines.getChildAt(good).findViewById(R.id.speed_text)).getText().toString());
        assertEquals(((ChartSeries) LineManager.getInstance().getLines().get(down)).getName() + "--",
                ((TextView) lines.getChildAt(down).findViewById(R.id.speed_text)).getText().toString());

        lines.performItemClick(lines.getChildAt(good), good, good);
        CommonUtils.listDialog.findViewById(R.id.ok).performClick();
        Charts.waitFor(main, () -> "链路切换完成！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(goodUrl, HttpSender.url);

        // back to the line that is down: the switch fails and offers the list again
        CommonUtils.showListDialog();
        ListView again = CommonUtils.listDialog.findViewById(R.id.line_list);
        again.measure(0, 0);
        again.layout(0, 0, 480, 400);
        again.performItemClick(again.getChildAt(down), down, down);
        CommonUtils.listDialog.findViewById(R.id.ok).performClick();
        Charts.alert(main, "切换链路失败，无法链接到新的链路！请重试");
        assertEquals(goodUrl, HttpSender.url);
    }
}
