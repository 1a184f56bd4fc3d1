/*
 * Parses a binary time-share reply into PricePoint entries for one ChartData model. It updates the
 * model's last and preset prices, then rebuilds its price range, its seven axis labels and each
 * point's screen coordinates. The constructor marks the model loading; onSuccess and the last
 * failed retry clear that flag. onFailure resends through request() until retries reach zero.
 * Results and notices go to the inherited handler, and the inherited mode field decides which
 * points are mapped and which message is posted. Static ChartSettings state supplies the chart
 * type, the visible symbol and the screen mapping.
 */
package com.midalin.tradev2.http;

import com.midalin.tradev2.cache.ChartCache;
import com.midalin.tradev2.cache.QuoteCache;
import com.midalin.tradev2.cache.ServerMessageHandler;
import com.midalin.tradev2.cache.LoadingManager;
import com.midalin.tradev2.chart.cache.ChartData;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.model.PricePoint;
import com.midalin.tradev2.control.chart.model.QuoteData;
import com.midalin.tradev2.protocol.ClientState;
import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.util.CommonUtils;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//响应行情报文
public class TimeShareRequest extends RequestTask {
    /**
     * The model this reply is written into; new points are appended to its existing list, so its
     * data carries over from one request to the next.
     */
    private ChartData model;

    /**
     * Starts with reloading set to true, and marks the model loading until the reply is handled,
     * so that the callers' loading checks keep a second request for it from going out meanwhile.
     */
    public TimeShareRequest(ChartData model) {
        this.model = model;
        model.setLoading(true);
        setReloading(true);
    }

    /**
     * Called when a request fails: each remaining retry resends the same body through request().
     * Once retries run out, the loading flag is cleared and the parent handler runs. A cancelled
     * task does neither.
     */
    @Override
    public void onFailure() {
        if (!this.cancelled) {
            if (this.retries > 0) {
                this.retries--;
                this.request();
            } else {
                // The user is warned only when nothing is stored yet, the chart type is 0 or 2,
                // and the visible symbol is this model's code; otherwise the final failure is
                // silent.
                if ((model.getPoints() == null || model.getPoints().size() == 0)
                            && (ChartSettings.chartType == 0 || ChartSettings.chartType == 2)
                            && ChartSettings.currentSymbol.equals(model.getCode())) {
                    // The text tells the user the time-share load failed and is being retried
                    // automatically.
                    handler.sendMessage(handler.obtainMessage(22, "商品分时加载失败，正在自动重试！"));

                }
                model.setLoading(false);
                super.onFailure();
            }
        }
    }

    @Override
    public void onSuccess(byte[] body) {
        // A cancelled task parses nothing, but it still releases the loading flag so the model can
        // be requested again.
        if (cancelled) {
            model.setLoading(false);
            return;
        }
        super.onSuccess(body);
        List<PricePoint> points = new ArrayList<PricePoint>();
        // Index 4 of the cached quote list is the decimal pattern for every price text below. The
        // list must hold at least five entries for this code, and this lookup sits outside the
        // try, so its exceptions bypass that catch.
        List<String> quotes = QuoteCache.getInstance().getQuotes(model.getCode());
        String scale = quotes.get(4);
        try {
            // The body fields are read from the buffer in a fixed order below; dropping or
            // reordering any read shifts every later field.
            ClientState request = PacketBuilder.parseResponse(body);
            String errorFlag = request.getResultCode();
            // Any result other than "0" ends the task with the model's points untouched; only the
            // two codes below add side effects.
            if (!errorFlag.equals("0")) {
                if (errorFlag.equals("1001")) {
                    model.reset();
                }
                if (errorFlag.equals("2003")) {
                    LoadingManager.status = 113;
                    ServerMessageHandler.getInstance().sendPasswordRequest(HttpSender.url);
                }
                model.setLoading(false);
                return;
            }
            ByteBuffer r = request.getBuffer();
            // Two single bytes and a short come before the prices; they are read only to move past
            // them.
            r.get();
            r.get();
            r.getShort();
            double lastPrice = r.getDouble();
            String lastStr = "";
            // A last price of exactly -1 is shown as "--" instead of a formatted number.
            if (lastPrice != -1) {
                lastStr = CommonUtils.formatDecimal(String.valueOf(lastPrice), scale);
            } else {
                lastStr = "--";
            }
            double presetPrice = r.getDouble();
            String presetPriceStr = CommonUtils.formatDecimal(String.valueOf(presetPrice), scale);
            // The trend follows the sign of last minus preset; for example, last 10.5 against
            // preset 10.0 gives 1, and equal prices give 0.
            int isUp = 0;
            if (lastPrice - presetPrice > 0) {
                isUp = 1;
            } else if (lastPrice - presetPrice < 0) {
                isUp = -1;
            }
            double newbuyPrice = r.getDouble();
            long newbuyTime = r.getLong();
            double newsellPrice = r.getDouble();
            long newsellTime = r.getLong();

            QuoteData chartQuoteData = ChartCache.getInstance().getChart(model.getCode());
            if (chartQuoteData != null) {
                // A buy time is shown only when it is nonzero and the new buy price equals the
                // cached buy price; otherwise the text is cleared. The sell side applies the same
                // rule against the cached value read below.
                if (newbuyTime != 0 && newbuyPrice == chartQuoteData.getBuyPrice()) {
                    chartQuoteData.setBuyTime(CommonUtils.formatDateWithPattern(new Date(newbuyTime), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    chartQuoteData.setBuyTime("");
                }
                if (newsellTime != 0 && newsellPrice == chartQuoteData.getPrevClose()) {
                    chartQuoteData.setSellTime(CommonUtils.formatDateWithPattern(new Date(newsellTime), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    chartQuoteData.setSellTime("");
                }
            }

            model.setPresetPrice(presetPrice);
            model.setPresetPriceText(presetPriceStr);
            model.setLastPrice(lastPrice);
            model.setLastPriceText(lastStr);
            model.setTrend(isUp);

            // An unused int is skipped, then the short that follows gives the number of day
            // blocks.
            r.getInt();
            short num = r.getShort();
            for (int i = 0; i < num; i++) {
                // Each day block starts with a yyyyMMdd integer and a short count of minute
                // records.
                String date = String.valueOf(r.getInt());
                short moveNum = r.getShort();
                for (int j = 0; j < moveNum; j++) {
                    // This local shadows the model field inside the loop, so model here is the new
                    // PricePoint, not the ChartData.
                    PricePoint model = new PricePoint();
                    String time = String.valueOf(r.getShort());
                    // Minutes arrive as HHmm without leading zeros, so 930 is padded to "0930"
                    // before date+time is parsed with the pattern yyyyMMddHHmm.
                    while (time.length() < 4) {
                        time = "0" + time;
                    }
                    model.setTime(CommonUtils.formatDateWithPattern(CommonUtils.parseDate(date + time, "yyyyMMddHHmm"), "yyyy-MM-dd HH:mm:ss"));
                    model.setPrice(r.getDouble());
                    model.setPriceText(CommonUtils.formatDecimal(String.valueOf(model.getPrice()), scale));
                    model.setAveragePrice(r.getDouble());
                    model.setAveragePriceText(CommonUtils.formatDecimal(String.valueOf(model.getAveragePrice()), scale));
                    // Each record carries a trailing int that is not stored.
                    r.getInt();
                    double x = 0;
                    // The change percent is relative to the preset price and stays 0 when the
                    // preset is 0, which avoids a division by zero. For example, price 10.3 over
                    // preset 10.0 gives "+3.00%".
                    if (presetPrice != 0) {
                        x = (model.getPrice() - presetPrice) / presetPrice * 100.0D;
                    }
                    DecimalFormat df = new DecimalFormat("0.00");
                    String xx = df.format(x);
                    if (x > 0) {
                        model.setTrend(1);
                        model.setChangePercentText("+" + xx + "%");
                    } else if (x < 0) {
                        model.setTrend(-1);
                        model.setChangePercentText(xx + "%");
                    } else {
                        model.setTrend(0);
                        model.setChangePercentText(xx + "%");
                    }
                    points.add(model);
                }
            }

        } catch (Exception e) {
            // On any parse failure, including a reply too short for its counts, the points read so
            // far are dropped along with the local list.
            e.printStackTrace();
            if (model.getPoints() == null || model.getPoints().size() == 0) {
                if ((ChartSettings.chartType == 0 || ChartSettings.chartType == 2)
                        && ChartSettings.currentSymbol.equals(model.getCode())) {
                    handler.sendMessage(handler.obtainMessage(22, "商品分时加载失败，正在自动重试！"));
                }
            }
            model.setLoading(false);
            return;
        }
        // In mode 4 the thread blocks until ChartSettings reports nonzero hour bounds, before any
        // point is mapped.
        if (mode == 4) {
            waitForChartSize();
        }
        // An empty batch leaves the stored points unchanged; only mode 4 on the visible chart
        // shows the notice that the market has not opened yet.
        if (points.size() == 0) {
            if (mode == 4) {
                if ((ChartSettings.chartType == 0 || ChartSettings.chartType == 2)
                        && ChartSettings.currentSymbol.equals(model.getCode())) {
                    handler.sendMessage(handler.obtainMessage(22, "此商品暂没有开市，会在开市后自动刷新！"));
                }
            }
            model.setLoading(false);
        } else {
            //更新最后一条实时数据
            if (model.getPoints().size() > 0) {
                // Removing the newest stored point first means a batch that resends that minute
                // replaces it rather than adding a second copy.
                model.getPoints().remove(model.getPoints().size() - 1);
            }

            model.getPoints().addAll(points);

            // The preset price, narrowed to float, is the reference called last in the axis and
            // label math below.
            float last = Double.valueOf(model.getPresetPrice()).floatValue();
            List<String> quotes2 = QuoteCache.getInstance().getQuotes(model.getCode());
            scale = quotes2.get(4);
            // Despite the names, max holds the previous minimum and min the previous maximum, so
            // the check after the rescan can tell whether the range changed.
            double max = model.getMinPrice();
            double min = model.getMaxPrice();

            List<PricePoint> list = model.getPoints();
            // Every stored point is rescanned, not just the new batch, starting from the first
            // point's price; the bounds are narrowed to float.
            if (list.size() > 0) {
                model.setMinPrice((float) list.get(0).getPrice());
                model.setMaxPrice((float) list.get(0).getPrice());
                for (int i = 1; i < list.size(); i++) {
                    if (model.getMinPrice() > list.get(i).getPrice()) {
                        model.setMinPrice((float) list.get(i).getPrice());
                    }

                    if (model.getMaxPrice() < list.get(i).getPrice()) {
                        model.setMaxPrice((float) list.get(i).getPrice());
                    }

                }
            }
            // Axis bounds and labels are rebuilt only when the range moved; otherwise the previous
            // axis stays.
            if (model.getMaxPrice() != min || model.getMinPrice() != max) {
                // The axis is symmetric around the preset price, using the farther side plus a 10%
                // margin. For example, last 10, min 9 and max 10.5: 0.5 < 1, so axisMin = 9 - 0.1
                // = 8.9 and axisMax = 1 + 10 + 0.1 = 11.1.
                if (model.getMaxPrice() - last < last - model.getMinPrice()) {
                    model.setAxisMin(model.getMinPrice() - (last - model.getMinPrice()) * 0.1F);
                    model.setAxisMax(last - model.getMinPrice() + last + (last - model.getMinPrice()) * 0.1F);
                } else {
                    model.setAxisMax(model.getMaxPrice() + (model.getMaxPrice() - last) * 0.1F);
                    model.setAxisMin(last - (model.getMaxPrice() - last) - (model.getMaxPrice() - last) * 0.1F);
                }
                // Seven labels split the axis into six equal steps. Index 3 is pinned to the
                // preset price and "0.00%", which is the midpoint because the axis is symmetric.
                // With the bounds 8.9 and 11.1 above, label 0 is 8.9 at -11.00%.
                int level = 3;
                model.getPriceLabels()[3] = CommonUtils.formatDecimal("" + last, scale);
                model.getPercentLabels()[3] = "0.00%";
                for (int j = 0; j < 7; j++) {
                    if (j != level) {
                        model.getPriceLabels()[j] = CommonUtils.formatDecimal("" + ((model.getAxisMax() - model.getAxisMin()) / 6f * j + model.getAxisMin()), scale);
                        // A zero preset price would divide by zero, so each label then shows
                        // "0.00%".
                        if (last != 0) {
                            model.getPercentLabels()[j] = CommonUtils.formatDecimal("" + (((model.getAxisMax() - model.getAxisMin()) / 6f * j + model.getAxisMin() - last) / last * 100.0f), "0.00") + "%";
                        } else {
                            model.getPercentLabels()[j] = "0.00%";
                        }

                    }
                }

                // In mode 5 a range change means every stored point must be remapped to the new
                // axis, not just the new batch.
                if (mode == 5) {
                    points = model.getPoints();
                }
            }
            // Each point gets x and y coordinates for price and average, once with layout argument
            // 0 and once with 2. Earlier points keep their old coordinates unless mode 5 swapped
            // in the full list above.
            for (int i = 0; i < points.size(); i++) {
                PricePoint point = points.get(i);
                point.setX(ChartSettings.mapTimeToY(point.getTime(), 0));
                point.setSecondaryX(ChartSettings.mapTimeToY(point.getTime(), 2));
                point.setPriceY(ChartSettings.mapPriceToY((float) point.getPrice(), 0, model.getAxisMax(), model.getAxisMin()));
                point.setSecondaryPriceY(ChartSettings.mapPriceToY((float) point.getPrice(), 2, model.getAxisMax(), model.getAxisMin()));
                point.setAverageY(ChartSettings.mapPriceToY((float) point.getAveragePrice(), 0, model.getAxisMax(), model.getAxisMin()));
                point.setSecondaryAverageY(ChartSettings.mapPriceToY((float) point.getAveragePrice(), 2, model.getAxisMax(), model.getAxisMin()));

            }

            // Only mode 4 marks the model initialized.
            if (mode == 4 && points.size() > 0) {
                model.setInitialized(true);
            }
            // && binds tighter than ||, so this posts in mode 5 with points, or in mode 4 always;
            // the message's what is the mode and its obj is the model's code.
            if (points.size() > 0 && mode == 5 || mode == 4) {
                handler.sendMessage(handler.obtainMessage(mode, model.getCode()));
            }

            if (mode == 4) {

                if (points.size() == 0) {
                    if ((ChartSettings.chartType == 0 || ChartSettings.chartType == 2)
                            && ChartSettings.currentSymbol.equals(model.getCode())) {
                        handler.sendMessage(handler.obtainMessage(22, "此商品暂没有开市，会在开市后自动刷新！"));
                    }
                }
            }
            model.setLoading(false);
        }
    }

    /**
     * Resends the original body on a new sender with this task as callback. onFailure uses it for
     * retries.
     */
    @Override
    public void request() {
        HttpSender sender = new HttpSender();
        sender.setCallback(this);
        sender.sendAsync(body);
    }

    //等待图表尺寸就绪
    public void waitForChartSize() {
        // Polls every 100 ms while either hour bound is 0 by calling itself again on the calling
        // thread; an interrupt is printed and polling goes on.
        if (ChartSettings.mainHourStart == 0 || ChartSettings.mainHourEnd == 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            waitForChartSize();
        }
    }


}
