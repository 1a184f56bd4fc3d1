/*
 * Fetches chart history for a symbol through a lazily created single instance. If the cached chart
 * data has no update time, it asks ChartDataCache2 for a full load. Otherwise it builds an
 * order-query packet that starts at that update time and sends it through a TimeShareRequest bound
 * to the same data object.
 */
package com.midalin.tradev2.control.chart.task;

import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.cache.ChartDataCache2;
import com.midalin.tradev2.cache.QuoteCache;
import com.midalin.tradev2.chart.cache.ChartData;
import com.midalin.tradev2.http.TimeShareRequest;
import com.midalin.tradev2.util.CommonUtils;

public class HistoryRequester {
    private static HistoryRequester instance;

    public static HistoryRequester getInstance() {
        if (instance == null) {
            instance = new HistoryRequester();
        }
        return instance;
    }

    public void requestHistory(String symbol) {
        // The symbol must have a quote entry, because the entry's first element is parsed as the
        // numeric code put into the packet.
        if (symbol != null && QuoteCache.getInstance().getQuotes(symbol) != null) {
            ChartData data = ChartDataCache2.getInstance().getData(symbol);
            // Does nothing while a load is already in progress, or when there is no cached data
            // for the symbol.
            if (data != null && !data.isLoading()) {
                String updateTime = data.getUpdateTime();
                // Without a last-update time there is no point to resume from, so a full reload by
                // code is requested instead.
                if (updateTime == null || "".equals(updateTime)) {
                    data.setLoading(false);
                    ChartDataCache2.getInstance().requestData(data.getCode());
                    return;
                }
                int quoteCode = Integer.valueOf((String) QuoteCache.getInstance().getQuotes(symbol).get(0)).intValue();
                // Turns the "yyyy-MM-dd HH:mm:ss" text into a yyyyMMddHHmm number, dropping the
                // seconds, for the packet's start time.
                long fromTime = CommonUtils.convertDateFormat(updateTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmm");
                byte[] orderQuery = PacketBuilder.buildOrderQuery(quoteCode, fromTime, 1, 1322, 1);
                TimeShareRequest timeShareRequest = new TimeShareRequest(data);
                timeShareRequest.setMode(5);
                timeShareRequest.setBody(orderQuery);
                timeShareRequest.request();
            }
        }
    }
}
