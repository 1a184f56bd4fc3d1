package stubs.line;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Part of the replacement quote-line server (see QuoteLineServer), run by the tests and the start command: the price
 * series it holds in memory and what it computes from them. Read from a JSON file (default stubs/line-data.json):
 * <ul>
 * <li>version, interval (seconds between the app's chart refreshes), password (hex, the quote-line password the app
 * keeps; its default is "123456");</li>
 * <li>periods[]: code, name, unit (m = minutes, D = days), minutes (the bar length; 1440 for days);</li>
 * <li>products[]: id (the trade commodity code), market (the one-byte code the chart requests carry), name, decimals,
 * spreadMode, spread (buy = last + spread), step (minutes between two prices), prices[] (oldest first; the last one
 * stands at the minute the server starts, or at "end", yyyyMMddHHmm, when the data gives one).</li>
 * </ul>
 * A product with no prices has no time-share and no bars (its market is not open).
 */
final class PriceSeries {
    String version = "1.0";
    int interval = 5;
    String password = "123456";
    String end;
    List<Period> periods = new ArrayList<>();
    List<Product> products = new ArrayList<>();

    static final class Period {
        int code;
        String name;
        String unit;
        int minutes;
    }

    static final class Product {
        String id;
        int market;
        String name;
        int decimals;
        int spreadMode;
        double spread;
        int step = 1;
        List<Double> prices = new ArrayList<>();
        /** The minute (ms) of each price, filled at load. */
        transient List<Long> times = new ArrayList<>();
    }

    /** One bar: time as the period's decimal pattern, open, high, low, close. */
    static final class Bar {
        long time;
        double open, high, low, close;
    }

    static PriceSeries load(Path file) throws IOException {
        PriceSeries s;
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, PriceSeries.class);
        }
        long last = minute(System.currentTimeMillis());
        if (s.end != null && !s.end.isEmpty()) {
            try {
                last = new SimpleDateFormat("yyyyMMddHHmm").parse(s.end).getTime();
            } catch (java.text.ParseException e) {
                throw new IOException(e);
            }
        }
        for (Product p : s.products) {
            p.times = new ArrayList<>();
            int n = p.prices.size();
            for (int i = 0; i < n; i++) {
                p.times.add(last - (long) (n - 1 - i) * p.step * 60000L);
            }
        }
        return s;
    }

    static long minute(long ms) {
        return ms - ms % 60000L;
    }

    Product byId(String id) {
        for (Product p : products) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    Product byMarket(int market) {
        for (Product p : products) {
            if (p.market == market) {
                return p;
            }
        }
        return null;
    }

    Period period(int code) {
        for (Period p : periods) {
            if (p.code == code) {
                return p;
            }
        }
        return null;
    }

    /** Sets the price of the current minute (a new point, or the current minute's point replaced). */
    synchronized void put(Product p, double price) {
        long now = minute(System.currentTimeMillis());
        int n = p.times.size();
        if (n > 0 && p.times.get(n - 1) >= now) {
            p.prices.set(n - 1, price);
        } else {
            p.times.add(now);
            p.prices.add(price);
        }
    }

    static long startOfDay(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The indexes of the points of the trading day of the last point (empty without prices). */
    synchronized int firstOfDay(Product p) {
        int n = p.times.size();
        if (n == 0) {
            return 0;
        }
        long day = startOfDay(p.times.get(n - 1));
        int i = n;
        while (i > 0 && p.times.get(i - 1) >= day) {
            i--;
        }
        return i;
    }

    /** The quote of the trade server's packets: high, low, last, buy, sell of the day; null without prices. */
    synchronized double[] quote(Product p) {
        int n = p.prices.size();
        if (n == 0) {
            return null;
        }
        double high = Double.NEGATIVE_INFINITY;
        double low = Double.POSITIVE_INFINITY;
        for (int i = firstOfDay(p); i < n; i++) {
            high = Math.max(high, p.prices.get(i));
            low = Math.min(low, p.prices.get(i));
        }
        double last = p.prices.get(n - 1);
        return new double[] {high, low, last, round(p, last + p.spread), last};
    }

    static double round(Product p, double v) {
        return Math.round(v * Math.pow(10, p.decimals)) / Math.pow(10, p.decimals);
    }

    /** The bars of a period, oldest first: the prices grouped by bar (minutes from midnight, or by day). */
    synchronized List<Bar> bars(Product p, Period period) {
        List<Bar> bars = new ArrayList<>();
        String pattern = period.minutes >= 1440 ? "yyyyMMdd" : "yyyyMMddHHmm";
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        long open = Long.MIN_VALUE;
        Bar bar = null;
        for (int i = 0; i < p.prices.size(); i++) {
            long t = p.times.get(i);
            long day = startOfDay(t);
            long start = period.minutes >= 1440 ? day : day + (t - day) / (period.minutes * 60000L) * period.minutes * 60000L;
            double price = p.prices.get(i);
            if (bar == null || start != open) {
                bar = new Bar();
                bar.time = Long.parseLong(f.format(new Date(start)));
                bar.open = bar.high = bar.low = price;
                bars.add(bar);
                open = start;
            }
            bar.high = Math.max(bar.high, price);
            bar.low = Math.min(bar.low, price);
            bar.close = price;
        }
        return bars;
    }

    /** MACD (12/26/9) per bar: macd, diff, dea. */
    static double[][] macd(List<Bar> bars) {
        double[][] out = new double[bars.size()][];
        double ema12 = 0, ema26 = 0, dea = 0;
        for (int i = 0; i < bars.size(); i++) {
            double c = bars.get(i).close;
            if (i == 0) {
                ema12 = ema26 = c;
            } else {
                ema12 = ema12 * 11 / 13 + c * 2 / 13;
                ema26 = ema26 * 25 / 27 + c * 2 / 27;
            }
            double diff = ema12 - ema26;
            dea = i == 0 ? diff : dea * 8 / 10 + diff * 2 / 10;
            out[i] = new double[] {2 * (diff - dea), diff, dea};
        }
        return out;
    }

    /** KDJ (9/3/3) per bar: k, d, j. */
    static double[][] kdj(List<Bar> bars) {
        double[][] out = new double[bars.size()][];
        double k = 50, d = 50;
        for (int i = 0; i < bars.size(); i++) {
            double high = Double.NEGATIVE_INFINITY;
            double low = Double.POSITIVE_INFINITY;
            for (int j = Math.max(0, i - 8); j <= i; j++) {
                high = Math.max(high, bars.get(j).high);
                low = Math.min(low, bars.get(j).low);
            }
            double rsv = high == low ? 50 : (bars.get(i).close - low) / (high - low) * 100;
            k = k * 2 / 3 + rsv / 3;
            d = d * 2 / 3 + k / 3;
            out[i] = new double[] {k, d, 3 * k - 2 * d};
        }
        return out;
    }
}
