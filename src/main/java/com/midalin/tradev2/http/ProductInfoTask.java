/*
 * Loads the product list during start-up by parsing one record per instrument from the reply and
 * storing each in QuoteCache. On success it updates the loading text and has ChartSymbolRegistry
 * clear and refresh. A non-zero code, a parse error or a failure after all retries shows an error
 * through message 41, which UiHandler passes to InitErrorDialog.
 */
package com.midalin.tradev2.http;

import com.midalin.tradev2.protocol.ClientState;
import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.cache.ChartSymbolRegistry;
import com.midalin.tradev2.cache.QuoteCache;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ProductInfoTask extends RequestTask {

    public ProductInfoTask(byte[] b) {
        this.body = b;
    }

    @Override
    public void onFailure() {
        if (cancelled) {
            return;
        }
        // Each failure consumes one retry and resends; the error dialog appears only when none
        // remain.
        if (this.retries > 0) {
            this.retries--;
            request();
        } else {
            handler.sendMessage(handler.obtainMessage(41, "初始化商品信息失败"));
            super.onFailure();
        }
    }

    @Override
    public void onSuccess(byte[] data) {
        if (cancelled) {
            return;
        }
        super.onSuccess(data);
        try {
            ClientState state = PacketBuilder.parseResponse(data);
            if (state.getCode().equals("0")) {
                ByteBuffer bb = state.getBody();
                // Count is a single byte, read as unsigned so values above 127 stay positive.
                int size = bb.get() & 0xFF;
                for (int i = 0; i < size; i++) {
                    byte markettype = bb.get();
                    // Instrument id and product name each arrive as a one-byte length followed by
                    // that many UTF-8 bytes.
                    int instrumentLength = bb.get();
                    byte[] instrumentidToUTF8byte = new byte[instrumentLength];
                    bb.get(instrumentidToUTF8byte);
                    String instrumentid = new String(instrumentidToUTF8byte, "UTF-8");
                    int productNameLength = bb.get();
                    byte[] producidToUTF8byte = new byte[productNameLength];
                    bb.get(producidToUTF8byte);
                    String productName = new String(producidToUTF8byte, "UTF-8");
                    byte prdtSpreadMode = bb.get();
                    // The int is a count of decimal places, turned into a zero pattern: 0 gives
                    // "0", 1 gives "0.0", 3 gives "0.000".
                    int dotLen = bb.getInt();
                    String scale = "0";
                    for (int j = 0; j < dotLen; j++) {
                        if (j == 0) {
                            scale += ".";
                        }
                        scale += "0";
                    }
                    List<String> value = new ArrayList<String>();
                    value.add(String.valueOf(markettype));//判断品种加载信息类型
                    value.add(String.valueOf(instrumentid));//商品号
                    value.add(String.valueOf(productName));//商品名称
                    value.add(String.valueOf(prdtSpreadMode));//报价浮动方式
                    value.add(scale);//报价精度

                    // Quote fields are keyed by instrument id, and the market type is separately
                    // mapped to the same id.
                    QuoteCache.getInstance().putQuotes(instrumentid, value);
                    QuoteCache.getInstance().putValue(String.valueOf(markettype), instrumentid);
                }
            } else {
                handler.sendMessage(handler.obtainMessage(41, "获取商品信息失败"));
                return;
            }

        } catch (Exception e) {
            handler.sendMessage(handler.obtainMessage(41, "初始化商品信息失败"));
            e.printStackTrace();
            return;
        }

        // Reached only after every record parsed; message 21 sets the loading text, then the chart
        // symbol registry is cleared and asked to refresh.
        handler.sendMessage(handler.obtainMessage(21, "请求周期信息.."));
        ChartSymbolRegistry.getInstance().clearAll();
        ChartSymbolRegistry.getInstance().requestRefresh();
    }

    @Override
    public void request() {
        HttpSender h = new HttpSender();
        h.setCallback(this);
        h.sendAsync(body);
    }
}
