/*
 * Requests the list of chart periods and registers each one in ChartSymbolRegistry before asking
 * LoadingManager for the next init step. onSuccess reads a count and then one entry per period,
 * adding its code to the symbol list and a ChartConfig to the chart map under the same code. Only
 * a fully parsed reply reaches the progress message and requestInitData(). An error code, an
 * exception or exhausted retries post message 41 instead, and this task then makes no further
 * call.
 */
package com.midalin.tradev2.http;

import com.midalin.tradev2.control.chart.indicator.ChartConfig;
import com.midalin.tradev2.protocol.ClientState;
import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.cache.ChartSymbolRegistry;
import com.midalin.tradev2.cache.LoadingManager;

import java.nio.ByteBuffer;

public class PeriodInitTask extends RequestTask {

    public PeriodInitTask(byte[] data) {
        this.body = data;
    }

    @Override
    public void onFailure() {
        if (!this.cancelled) {
            if (retries > 0) {
                retries--;
                request();
            } else {
                handler.sendMessage(handler.obtainMessage(41,
                        "初始化周期失败"));
                super.onFailure();
            }
        }
    }

    @Override
    public void onSuccess(byte[] data) {
        if (!this.cancelled) {
            super.onSuccess(data);
            try {
                ClientState state = PacketBuilder
                        .parseResponse(data);
                if (!(state.getCode().equals("0"))) {
                    handler.sendMessage(handler.obtainMessage(
                            41, "初始化周期失败"));
                    return;
                }
                ByteBuffer pushBuffer = state.getBuffer();
                // The count is a single byte, read as unsigned so values above 127 stay positive.
                int size = pushBuffer.get() & 0xFF;
                for (int i = 0; i < size; i++) {
                    byte typeCode = pushBuffer.get();
                    // Each entry is a type byte, then a length byte and that many UTF-8 bytes for
                    // the name, then the same for the unit. These lengths are read signed, so a
                    // length byte above 127 gives a negative array size and ends in the catch.
                    byte[] nameBytes = new byte[pushBuffer.get()];
                    pushBuffer.get(nameBytes);
                    String typeChinese = new String(nameBytes, "UTF-8");
                    byte[] unitBytes = new byte[pushBuffer.get()];
                    pushBuffer.get(unitBytes);
                    String typeUnit = new String(unitBytes, "UTF-8");
                    // The code string comes from a signed byte, so 0xF0 becomes "-16". Entries
                    // parsed before an exception stay registered.
                    ChartSymbolRegistry.getInstance().getSymbolList()
                            .add(String.valueOf(typeCode));
                    // The comparison is case-sensitive: "D", "W", "M" and "Y" get date-only
                    // patterns with an empty time pattern and "yyyyMMdd", while any other unit,
                    // "d" included, gets hour-and-minute patterns and "yyyyMMddHHmm".
                    if (typeUnit.equals("D")
                            || typeUnit.equals("W")
                            || typeUnit
                            .equals("M") || typeUnit.equals("Y")) {
                        ChartConfig chartObj = new ChartConfig(
                                String.valueOf(typeCode),
                                typeChinese,
                                typeUnit, "yyyy-MM-dd",
                                "", "yyyy-MM-dd", "yyyyMMdd");
                        // A later entry with the same code replaces the earlier config.
                        ChartSymbolRegistry.getInstance().getChartMap()
                                .put(String.valueOf(typeCode), chartObj);
                    } else {
                        ChartConfig chartObj = new ChartConfig(
                                String.valueOf(typeCode),
                                typeChinese,
                                typeUnit, "yyyy-MM-dd", "HH:mm",
                                "yyyy-MM-dd HH:mm", "yyyyMMddHHmm");
                        ChartSymbolRegistry.getInstance().getChartMap()
                                .put(String.valueOf(typeCode), chartObj);
                    }
                }

            } catch (Exception e) {
                handler.sendMessage(handler.obtainMessage(41,
                        "初始化周期失败"));
                e.printStackTrace();
                return;
            }
            handler.sendMessage(handler.obtainMessage(
                    21, "校准服务器时间.."));
            LoadingManager.getInstance().requestInitData();
        }
    }

    @Override
    public void request() {
        HttpSender sender = new HttpSender();
        sender.setCallback(this);
        sender.sendAsync(body);
    }

}
