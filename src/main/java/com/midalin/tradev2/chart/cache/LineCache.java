/*
 * Keeps the candles of a line chart in a buffer whose lock is passed in, and keeps a copy of them
 * in one file per chart and key under fileCache/LINE. New candles come in through addHistory,
 * which fills an empty buffer, or replaceCache, which joins a batch to one end. Both first set
 * each candle's open, high, low and close trends, its change rate against the previous close and
 * its four moving averages. loadData writes the file: pos 2 rewrites it whole, pos 0 puts records
 * in front and other values add them at the end, each after checking the stored uuid and boundary
 * time. loadCache reads a ready file back into the buffer; buffer changes run under sharedLock,
 * file work under lock, and loadCache takes lock before sharedLock.
 */
package com.midalin.tradev2.chart.cache;

import static com.midalin.tradev2.control.chart.indicator.MovingAverageType.MA1;
import static com.midalin.tradev2.control.chart.indicator.MovingAverageType.MA2;
import static com.midalin.tradev2.control.chart.indicator.MovingAverageType.MA3;
import static com.midalin.tradev2.control.chart.indicator.MovingAverageType.MA4;

import com.midalin.tradev2.http.ChartHolder;
import com.midalin.tradev2.http.RequestTask;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.control.chart.model.Candle;
import com.midalin.tradev2.util.StorageUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Trends, change rates and averages are set on the Candle objects themselves, so the lists callers
 * pass in are changed in place.
 */
public class LineCache extends ChartBuffer<Candle> {

    /**
     * The given lock becomes sharedLock and guards the buffer contents; file access uses the
     * separate lock field, which this constructor does not set.
     */
    public LineCache(ReentrantReadWriteLock lock) {
        this.sharedLock = lock;
    }

    @Override
    public void replaceCache(int pos, List<Candle> history) {
        if (isLoaded() && history.size() != 0) {
            // The neighbours are snapshotted under the write lock before super.replaceCache, so
            // they come from the buffer as it was before the replacement.
            sharedLock.writeLock().lock();
            // The snapshot joins left cache, items and right cache in that order, so one index
            // runs across all three.
            List<Candle> items = new ArrayList<>();
            items.addAll(getLeftCache());
            items.addAll(getItems());
            items.addAll(getRightCache());

            super.replaceCache(pos, history);
            sharedLock.writeLock().unlock();
            // list is the new batch plus one bordering old candle, so the trend loop can compare
            // across the join.
            List<Candle> list = new ArrayList<>();
            list.addAll(history);
            // For pos 0 the old first candle is dropped because the last history candle takes its
            // place, and the old second candle goes after history so its trends are measured
            // against it. Example: snapshot A,B,C and history X,Y give list X,Y,B.
            if (pos == 0) {
                items.remove(0);
                // A one-candle snapshot has nothing left to add, so list is just history.
                if (items.size() > 0) {
                    list.add(items.get(0));
                }
            } else {
                // Here the old last candle is dropped and the one before it goes in front of
                // history. Example: snapshot A,B,C and history X,Y give list B,X,Y, so X is
                // measured against B.
                items.remove(items.size() - 1);
                if (items.size() > 0) {
                    list.add(0, items.get(items.size() - 1));
                }
            }

            DecimalFormat df = new DecimalFormat("0.00");
            // Starts at 1 because each candle is measured against the previous close. Example:
            // previous close 10.00 and close 10.25 give diff 0.25, trend 1 and "+2.50%"; close
            // 9.75 gives "-2.50%", since DecimalFormat writes the minus sign itself.
            for (int i = 1; i < list.size(); i++) {
                Candle c = list.get(i);
                double diff = c.getClose() - list.get(i - 1).getClose();
                c.setCloseTrend(diff < 0 ? -1 : (diff > 0 ? 1 : 0));
                String per = df.format(diff / list.get(i - 1).getClose() * 100);
                if (diff < 0) {
                    c.setChangeRate(per + "%");
                } else if (diff > 0) {
                    c.setChangeRate("+" + per + "%");
                } else {
                    c.setChangeRate(per + "%");
                }
                // Open, high and low trends are also signed against the previous close, not
                // against this candle's own open.
                diff = c.getOpen() - list.get(i - 1).getClose();
                c.setOpenTrend(diff < 0 ? -1 : (diff > 0 ? 1 : 0));
                diff = c.getHigh() - list.get(i - 1).getClose();
                c.setHighTrend(diff < 0 ? -1 : (diff > 0 ? 1 : 0));
                diff = c.getLow() - list.get(i - 1).getClose();
                c.setLowTrend(diff < 0 ? -1 : (diff > 0 ? 1 : 0));
            }

            // mas is history plus up to MA4.getPeriod() - 1 old candles on the side that pos
            // names, so windows can reach across the join.
            List<Candle> mas = new ArrayList<>();
            mas.addAll(history);
            // pos 0 adds the old candles that follow history, so their averages, whose windows now
            // reach into history, are computed again.
            if (pos == 0) {
                for (int i = 0; i < MA4.getPeriod() - 1; i++) {
                    if (items.size() > i) {
                        mas.add(items.get(i));
                    }
                }
            } else if (pos == 1) {
                // pos 1 puts the old candles that come before history in front of it; adding each
                // at index 0, starting from the end, keeps their order. Any other pos adds none
                // here, although the trend step above still used a neighbour.
                for (int i = 0; i < MA4.getPeriod() - 1; i++) {
                    if (items.size() > i) {
                        mas.add(0, items.get(items.size() - 1 - i));
                    }
                }
            }

            // Each average covers mas[i - period + 1 .. i]; indices below period - 1 have too few
            // earlier candles and are left unchanged. Example with period 5: i = 4 averages the
            // closes at 0 to 4.
            for (int i = mas.size() - 1; i > MA4.getPeriod() - 2; i--) {
                double ma = 0;
                for (int j = i; j > i - MA4.getPeriod(); j--) {
                    ma += mas.get(j).getClose();
                }
                ma /= MA4.getPeriod();
                mas.get(i).setMa4(ma);
            }
            // MA3, MA2 and MA1 use the same window rule with their own periods, but with the
            // neighbours counted from MA4's period.
            for (int i = mas.size() - 1; i > MA3.getPeriod() - 2; i--) {
                double ma = 0;
                for (int j = i; j > i - MA3.getPeriod(); j--) {
                    ma += mas.get(j).getClose();
                }
                ma /= MA3.getPeriod();
                mas.get(i).setMa3(ma);
            }
            for (int i = mas.size() - 1; i > MA2.getPeriod() - 2; i--) {
                double ma = 0;
                for (int j = i; j > i - MA2.getPeriod(); j--) {
                    ma += mas.get(j).getClose();
                }
                ma /= MA2.getPeriod();
                mas.get(i).setMa2(ma);
            }
            for (int i = mas.size() - 1; i > MA1.getPeriod() - 2; i--) {
                double ma = 0;
                for (int j = i; j > i - MA1.getPeriod(); j--) {
                    ma += mas.get(j).getClose();
                }
                ma /= MA1.getPeriod();
                mas.get(i).setMa1(ma);
            }

            // Gets the same pos and the new candles after the write lock has been released.
            loadAsync(pos, history);
        }
    }

    @Override
    public void addHistory(List<Candle> history, boolean override) {
        sharedLock.writeLock().lock();
        // Only fills an empty buffer: if items already exist it unlocks and returns without
        // computing or storing anything, so a later batch is ignored.
        if (getItems().size() != 0) {
            sharedLock.writeLock().unlock();
            return;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // Same trend and change-rate rules as in replaceCache but with no outside candle, so
        // history.get(0) gets no trend or change rate.
        for (int i = 1; i < history.size(); i++) {
            Candle c = history.get(i);
            double diff = c.getClose() - history.get(i - 1).getClose();
            c.setCloseTrend(diff < 0 ? -1 : (diff > 0 ? 1 : 0));
            String per = df.format(diff / history.get(i - 1).getClose() * 100);
            if (diff < 0) {
                c.setChangeRate(per + "%");
            } else if (diff > 0) {
                c.setChangeRate("+" + per + "%");
            } else {
                c.setChangeRate(per + "%");
            }
            diff = c.getOpen() - history.get(i - 1).getClose();
            c.setOpenTrend(diff < 0 ? -1 : (diff > 0 ? 1 : 0));
            diff = c.getHigh() - history.get(i - 1).getClose();
            c.setHighTrend(diff < 0 ? -1 : (diff > 0 ? 1 : 0));
            diff = c.getLow() - history.get(i - 1).getClose();
            c.setLowTrend(diff < 0 ? -1 : (diff > 0 ? 1 : 0));
        }

        // Averages are computed in place on history; for each average the first period - 1 candles
        // are left unset.
        for (int i = history.size() - 1; i > MA4.getPeriod() - 2; i--) {
            double ma = 0;
            for (int j = i; j > i - MA4.getPeriod(); j--) {
                ma += history.get(j).getClose();
            }
            ma /= MA4.getPeriod();
            history.get(i).setMa4(ma);
        }
        for (int i = history.size() - 1; i > MA3.getPeriod() - 2; i--) {
            double ma = 0;
            for (int j = i; j > i - MA3.getPeriod(); j--) {
                ma += history.get(j).getClose();
            }
            ma /= MA3.getPeriod();
            history.get(i).setMa3(ma);
        }
        for (int i = history.size() - 1; i > MA2.getPeriod() - 2; i--) {
            double ma = 0;
            for (int j = i; j > i - MA2.getPeriod(); j--) {
                ma += history.get(j).getClose();
            }
            ma /= MA2.getPeriod();
            history.get(i).setMa2(ma);
        }
        for (int i = history.size() - 1; i > MA1.getPeriod() - 2; i--) {
            double ma = 0;
            for (int j = i; j > i - MA1.getPeriod(); j--) {
                ma += history.get(j).getClose();
            }
            ma /= MA1.getPeriod();
            history.get(i).setMa1(ma);
        }

        // super.addHistory always gets false; override only decides whether the whole list is also
        // passed on with pos 2, the value loadData treats as a full rewrite.
        super.addHistory(history, false);
        sharedLock.writeLock().unlock();
        if (override) {
            loadAsync(2, history);
        }
    }

    @Override
    public void onChanged() {
        // Each change starts a new LoadTask for this cache.
        new LoadTask(this).start();
    }

    @Override
    public void loadData(int pos, List<Candle> list) {
        // Holds lock's write lock for the whole method; every exit, the catch blocks included,
        // unlocks before returning, and any new return must do the same.
        lock.writeLock().lock();
        DataOutputStream out = null;
        new StorageUtil();
        // The file name joins chart name and cache key, so each such pair has its own file.
        String filename = getChart().getName() + getCacheKey();
        // Without mounted storage or with fewer than 20 available blocks nothing is written and
        // ready is set false, which makes loadCache skip reading.
        if (!StorageUtil.isMounted() || StorageUtil.availableBlocks < 20L) {
            setReady(false);
            lock.writeLock().unlock();
            return;
        }
        // File layout: writeUTF uuid, start time and end time, then one record per candle of
        // writeUTF time and four doubles open, high, low, close. writeUTF writes a 2-byte length
        // first, so a 19-byte time gives the 53-byte records used below.
        if (pos != 2) {
            // pos 0 puts records in front: the stored start time must equal the time of list's
            // last candle, otherwise the file is deleted and set not ready.
            if (pos == 0) {
                if (!StorageUtil.fileExists("fileCache" + File.separator + "LINE", filename)) {
                    lock.writeLock().unlock();
                    setReady(false);
                    return;
                }
                File file = StorageUtil.getStorageFile("fileCache" + File.separator + "LINE"
                        + File.separator + filename);
                DataInputStream in = null;
                try {
                    in = new DataInputStream(new FileInputStream(file));
                    String uuid = in.readUTF();
                    // A file written with another uuid is deleted rather than merged.
                    if (!uuid.equals(this.uuid)) {
                        StorageUtil.deleteFile(file);
                        lock.writeLock().unlock();
                        setReady(false);
                        return;
                    }
                    String start = in.readUTF();
                    String end = in.readUTF();
                    if (!start.equals(list.get(list.size() - 1).getTime())) {
                        StorageUtil.deleteFile(file);
                        lock.writeLock().unlock();
                        setReady(false);
                        return;
                    }

                    // Keep the stored records in 1 MB chunks so the new ones can be written in front of them
                    byte[][] datas = new byte[(in.available() / 1048576) + 1][];
                    int count = 0;
                    // datas has one slot more than the whole megabytes; chunks are taken while
                    // more than 1 MB is left, and the rest, possibly empty, fills the next slot.
                    // Example: 2.5 MB left gives two 1 MB chunks and a 0.5 MB tail.
                    while (in.available() > 1048576) {
                        byte[] buffer = new byte[1048576];
                        in.read(buffer);
                        datas[count] = buffer;
                        count++;
                    }

                    byte[] buffer = new byte[in.available()];
                    if (!(in.read(buffer) == -1)) {
                        datas[count] = buffer;
                    }

                    // The old file is deleted only after its records are held in memory, then made
                    // again with the new header and content.
                    StorageUtil.deleteFile(file);
                    String path = "fileCache" + File.separator + "LINE" + File.separator + filename;
                    file = StorageUtil.createFile(path);
                    out = new DataOutputStream(new FileOutputStream(file));

                    out.writeUTF(uuid);
                    // The start moves to list's first time while the old end is kept.
                    out.writeUTF(list.get(0).getTime());
                    out.writeUTF(end);

                    // list's last candle is skipped because its time equals the stored start and
                    // its stored record follows in datas. Example: stored T5..T9 and list T1..T5
                    // give T1..T9.
                    for (int i = 0; i < list.size() - 1; i++) {
                        Candle candle = list.get(i);
                        out.writeUTF(candle.getTime());
                        out.writeDouble(candle.getOpen());
                        out.writeDouble(candle.getHigh());
                        out.writeDouble(candle.getLow());
                        out.writeDouble(candle.getClose());
                    }
                    for (int i = 0; i < datas.length; i++) {
                        out.write(datas[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any exception the file is deleted and set not ready, so a half-written
                    // file is not read back.
                    if (StorageUtil.fileExists("fileCache" + File.separator + "LINE", filename)) {
                        StorageUtil.deleteFile(new File(StorageUtil.getStoragePath("fileCache" + File.separator + "LINE"), filename));
                    }
                    setReady(false);
                    lock.writeLock().unlock();
                    return;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A successful write here leaves ready as it was.
                lock.writeLock().unlock();
                return;
            } else {
                // Any other pos adds at the end: the stored end time must equal the time of list's
                // first candle, whose stored record is then replaced.
                if (!StorageUtil.fileExists("fileCache" + File.separator + "LINE", filename)) {
                    lock.writeLock().unlock();
                    setReady(false);
                    return;
                }
                File file = StorageUtil.getStorageFile("fileCache" + File.separator + "LINE"
                        + File.separator + filename);
                DataInputStream in = null;
                try {
                    in = new DataInputStream(new FileInputStream(file));
                    String uuid = in.readUTF();
                    if (!uuid.equals(this.uuid)) {
                        StorageUtil.deleteFile(file);
                        lock.writeLock().unlock();
                        setReady(false);
                        return;
                    }
                    String start = in.readUTF();
                    if (!in.readUTF().equals(list.get(0).getTime())) {
                        StorageUtil.deleteFile(file);
                        lock.writeLock().unlock();
                        setReady(false);
                        return;
                    }

                    byte[][] datas = new byte[(in.available() / 1048576) + 1][];
                    int count = 0;

                    // The last stored record (53 bytes) is left out and written again from the new list
                    while (in.available() > 1048576 + 53) {
                        byte[] buffer = new byte[1048576];
                        in.read(buffer);
                        datas[count] = buffer;
                        count++;
                    }

                    // Example: 159 bytes left after the chunks, three records, give a 106-byte
                    // tail that keeps the first two.
                    byte[] buffer = new byte[in.available() - 53];
                    if (!(in.read(buffer) == -1)) {
                        datas[count] = buffer;
                    }

                    StorageUtil.deleteFile(file);
                    StorageUtil.createFile("fileCache" + File.separator + "LINE" + File.separator + filename);
                    file = StorageUtil.getStorageFile("fileCache" + File.separator + "LINE"
                            + File.separator + filename);
                    out = new DataOutputStream(new FileOutputStream(file));
                    out.writeUTF(uuid);
                    // The old start is kept and the end moves to the time of list's last candle.
                    out.writeUTF(start);
                    out.writeUTF(list.get(list.size() - 1).getTime());
                    for (int i = 0; i < datas.length; i++) {
                        // Slots never filled stay null and are skipped.
                        if (datas[i] != null) {
                            out.write(datas[i]);
                        }
                    }
                    // All of list is written, starting with the candle whose old record was
                    // dropped.
                    for (int i = 0; i < list.size(); i++) {
                        Candle candle = list.get(i);
                        out.writeUTF(candle.getTime());
                        out.writeDouble(candle.getOpen());
                        out.writeDouble(candle.getHigh());
                        out.writeDouble(candle.getLow());
                        out.writeDouble(candle.getClose());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any exception the file at this path is removed and set not ready.
                    StorageUtil.deleteFile(file);
                    setReady(false);
                    lock.writeLock().unlock();
                    return;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                lock.writeLock().unlock();
                return;
            }
        }

        // pos 2 starts from scratch: if an existing file cannot be deleted, the cache is set not
        // ready and nothing is written.
        if (StorageUtil.fileExists("fileCache" + File.separator + "LINE", filename)) {
            boolean flag = StorageUtil
                    .deleteFile(new File(StorageUtil.getStoragePath("fileCache" + File.separator + "LINE"), filename));
            if (!flag) {
                setReady(false);
                lock.writeLock().unlock();
                return;
            }
        }

        // makeDirs must succeed before the file is created.
        boolean flag = StorageUtil.makeDirs("fileCache" + File.separator + "LINE");
        if (!flag) {
            setReady(false);
            lock.writeLock().unlock();
            return;
        }
        StorageUtil.createFile("fileCache" + File.separator + "LINE" + File.separator + filename);
        File file = StorageUtil.getStorageFile("fileCache" + File.separator + "LINE"
                + File.separator + filename);
        // With an empty list the file is created but left empty and ready is not changed.
        if (list.size() > 0) {
            try {
                out = new DataOutputStream(new FileOutputStream(file));
                out.writeUTF(this.uuid);
                out.writeUTF(list.get(0).getTime());
                out.writeUTF(list.get(list.size() - 1).getTime());
                for (int i = 0; i < list.size(); i++) {
                    Candle candle = list.get(i);
                    out.writeUTF(candle.getTime());
                    out.writeDouble(candle.getOpen());
                    out.writeDouble(candle.getHigh());
                    out.writeDouble(candle.getLow());
                    out.writeDouble(candle.getClose());
                }
                // Ready is set once every record has reached the stream; an error while flushing
                // or closing in finally is only printed.
                setReady(true);
            } catch (Exception e) {
                e.printStackTrace();
                if (StorageUtil.fileExists("fileCache" + File.separator + "LINE", filename)) {
                    StorageUtil.deleteFile(new File(StorageUtil.getStoragePath("fileCache" + File.separator + "LINE"), filename));
                }
                setReady(false);
                lock.writeLock().unlock();
                return;
            } finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        lock.writeLock().unlock();
        return;
    }

    /**
     * Every exit clears the loading and reloading flags and releases lock's write lock.
     */
    public void loadCache() {
        lock.writeLock().lock();
        File file;
        new StorageUtil();
        String filename = getChart().getName() + getCacheKey();
        if (!StorageUtil.isMounted() || StorageUtil.availableBlocks < 20L) {
            setLoading(false);
            setReloading(false);
            lock.writeLock().unlock();
            return;
        }
        List<Candle> list = new ArrayList<>();
        // Only a file marked ready is read; otherwise list stays empty and the file is deleted
        // below.
        if (isReady()) {
            if (StorageUtil.fileExists("fileCache" + File.separator + "LINE", filename)) {
                file = StorageUtil.getStorageFile("fileCache" + File.separator + "LINE"
                        + File.separator + filename);
                DataInputStream in = null;
                try {
                    in = new DataInputStream(new FileInputStream(file));
                    String uuid = in.readUTF();
                    if (!uuid.equals(this.uuid)) {
                        setLoading(false);
                        setReloading(false);
                        file.delete();
                        setReady(false);
                        lock.writeLock().unlock();
                        return;
                    }
                    // Start and end times are read only to move past them.
                    in.readUTF();
                    in.readUTF();

                    // Each record: time string and four doubles, 53 bytes in total
                    int size = in.available() / (21 + 8 + 8 + 8 + 8);
                    // size counts whole 53-byte records; fewer than 53 leftover bytes are never
                    // read.
                    for (int i = 0; i < size; i++) {
                        Candle candle = new Candle();
                        String time = in.readUTF();
                        candle.setTime(time);
                        candle.setOpen(in.readDouble());
                        candle.setHigh(in.readDouble());
                        candle.setLow(in.readDouble());
                        candle.setClose(in.readDouble());
                        list.add(candle);
                    }
                } catch (Exception e) {
                    // A read failure, like a uuid mismatch, deletes the file and sets it not
                    // ready.
                    setLoading(false);
                    setReloading(false);
                    file.delete();
                    setReady(false);
                    lock.writeLock().unlock();
                    e.printStackTrace();
                    return;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // When nothing was read, because the file was not ready, was missing or held no whole
        // record, any file left behind is removed.
        if (list.size() == 0) {
            if (StorageUtil.fileExists("fileCache" + File.separator + "LINE", filename)) {
                StorageUtil.deleteFile(new File(StorageUtil.getStoragePath("fileCache" + File.separator + "LINE"), filename));
            }
            setLoading(false);
            setReloading(false);
            lock.writeLock().unlock();
            return;
        }
        // addHistory computes trends and averages and fills the buffer only if it is empty; it
        // takes sharedLock while lock is still held.
        addHistory(list, false);
        sharedLock.writeLock().lock();
        // transfer uses excess and excess is then set to 0, all under sharedLock, so the count is
        // used once.
        transfer(0, excess);
        setLoaded(true);
        excess = 0;
        sharedLock.writeLock().unlock();
        ChartHolder holder = new ChartHolder();
        holder.setCode(getCacheKey());
        holder.setSeries(getChart());
        ChartDataCache cache = ChartDataCache.getInstance();
        boolean flag = cache.isBusy(getCacheKey(), getChart());
        // The message with code 2 is posted only when the data cache reports this key and chart
        // both busy and ready.
        if (flag && cache.isReady(getCacheKey(), getChart())) {
            cache.resetIfInvalid(getCacheKey(), getChart());
            RequestTask.handler.sendMessage(RequestTask.handler.obtainMessage(2, holder));
        }
        // The flags are cleared last, after the buffer is filled and any message is posted.
        setLoading(false);
        setReloading(false);
        lock.writeLock().unlock();
        return;
    }
}
