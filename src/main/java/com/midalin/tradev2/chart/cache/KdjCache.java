/*
 * Keeps KDJ indicator values (time, K, D, J per bar) for one chart in two places: the inherited
 * in-memory buffer and a binary file under fileCache/KDJ. replaceCache and addHistory change the
 * buffer under the shared write lock, then hand the same list to loadAsync. loadData rewrites,
 * prepends to or appends to the file under the instance's own write lock. loadCache reads the file
 * back into the buffer and marks the cache loaded; replaceCache does nothing until that has
 * happened. The file holds three UTF header strings (uuid, first time, last time) followed by
 * records that the reading code takes to be 45 bytes each, and a header mismatch or an exception
 * while merging deletes the file and clears ready.
 */
package com.midalin.tradev2.chart.cache;

import com.midalin.tradev2.control.chart.model.ChartBar;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.http.ChartHolder;
import com.midalin.tradev2.http.RequestTask;
import com.midalin.tradev2.util.StorageUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class KdjCache extends ChartBuffer {

    /**
     * Keeps the lock passed in; it guards only the inherited in-memory data, while the file work
     * in loadData and loadCache holds the separate lock field.
     */
    public KdjCache(ReentrantReadWriteLock lock) {
        this.sharedLock = lock;
    }

    /**
     * 替换缓存数据
     */
    @Override
    public void replaceCache(int num, List list) {
        // Changes are ignored until loadCache has filled the buffer and set loaded, so neither the
        // buffer nor the file is touched before the cached history is in place.
        if (isLoaded()) {
            sharedLock.writeLock().lock();
            super.replaceCache(num, list);
            sharedLock.writeLock().unlock();
            // Called after the shared write lock is released, so the follow-up work with the same
            // num and list does not hold that lock.
            loadAsync(num, list);
        }
    }

    /**
     * 添加历史行情数据
     */
    @Override
    public void addHistory(List list, boolean flag) {
        sharedLock.writeLock().lock();
        // The flag argument is ignored; the buffer always receives false.
        super.addHistory(list, false);
        sharedLock.writeLock().unlock();

        // Passes mode 2, which loadData treats as rewriting the whole file from this list alone.
        loadAsync(2, list);
    }

    /**
     * 加载缓存文件数据
     */
    @Override
    public void onChanged() {
        // Each call starts a new CacheLoadThread for this cache; repeated calls start separate
        // threads.
        new CacheLoadThread(this).start();
    }

    /**
     * 加载数据到文件缓存中
     *
     * @param num  加载方式，2 重新写入全部数据
     *             0 将新数据插入到已缓存数据之前
     *             其他值 将新数据追加到已缓存数据的末尾
     * @param list 待插入数据
     */
    @Override
    public void loadData(int num, List list) {
        // The instance lock serialises every file operation, and every return path below releases
        // it before leaving.
        lock.writeLock().lock();
        StorageUtil util = new StorageUtil();
        // The file name is the chart name followed by the cache key, so each chart and key pair
        // has its own file in fileCache/KDJ.
        String code = getChart().getName() + getCacheKey();

        // Unmounted storage or fewer than 20 free blocks skips all file work and only clears
        // ready, in the final else branch.
        if (util.isMounted() && util.availableBlocks >= 20) {
            if (num == 2) {
                if (util.fileExists("fileCache" + File.separator + "KDJ", code)) {
                    // If the old file cannot be removed, the method stops with ready false rather
                    // than write over it.
                    if (!util.deleteFile(new File(StorageUtil.getStoragePath("fileCache" + File.separator + "KDJ"), code))) {
                        setReady(false);
                        lock.writeLock().unlock();
                        return;
                    }
                }

                if (!util.makeDirs("fileCache" + File.separator + "KDJ")) {
                    setReady(false);
                    lock.writeLock().unlock();
                    return;
                }

                //缓存文件不存在，创建
                util.createFile("fileCache" + File.separator + "KDJ" + File.separator + code);
                File f = util.getStorageFile("fileCache" + File.separator + "KDJ" + File.separator + code);

                //将所有数据写入本地文件
                if (list.size() > 0) {
                    DataOutputStream dos = null;
                    try {
                        dos = new DataOutputStream(new FileOutputStream(f));

                        //　记录缓存用UUID
                        dos.writeUTF(uuid);

                        //缓存数据的第一天和最后一天
                        dos.writeUTF(((ChartBar) list.get(0)).getTime());
                        // The header holds the uuid, the first bar time and the last bar time; the
                        // prepend and append modes check these boundary times before merging.
                        dos.writeUTF(((ChartBar) list.get(list.size() - 1)).getTime());

                        //缓存KDJ数据
                        for (int i = 0; i < list.size(); i++) {
                            ChartBar bar = (ChartBar) list.get(i);
                            // Each record is writeUTF(time) followed by three doubles; a 19-byte
                            // time string makes that 2 + 19 + 8 + 8 + 8 = 45 bytes, the size the
                            // reading code assumes.
                            dos.writeUTF(bar.getTime());
                            dos.writeDouble(bar.getK());
                            dos.writeDouble(bar.getD());
                            dos.writeDouble(bar.getJ());
                        }

                        // Ready is set only after every record has been written without an
                        // exception.
                        setReady(true);
                    } catch (Exception e) {
                        // On failure the partly written file is removed, so a truncated file is
                        // never read back.
                        e.printStackTrace();

                        //删除缓存文件
                        if (util.fileExists("fileCache" + File.separator + "KDJ", code)) {
                            util.deleteFile(new File(StorageUtil.getStoragePath("fileCache" + File.separator + "KDJ"), code));
                        }
                        setReady(false);
                        lock.writeLock().unlock();
                        return;
                    } finally {
                        if (dos != null) {
                            try {
                                dos.flush();
                                dos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (num == 0) {
                // Prepend and append both need an existing file; without one they only clear
                // ready.
                if (!util.fileExists("fileCache" + File.separator + "KDJ", code)) {
                    lock.writeLock().unlock();
                    setReady(false);
                    return;
                } else {
                    File f = util.getStorageFile("fileCache" + File.separator + "KDJ" + File.separator + code);

                    DataInputStream dis = null;
                    DataOutputStream dos = null;
                    try {
                        //从缓存文件读出数据
                        dis = new DataInputStream(new FileInputStream(f));

                        // A file whose first string is not this cache's uuid is deleted instead of
                        // merged.
                        if (!dis.readUTF().equals(uuid)) {
                            //uuid不一致，说明该缓存文件不属于本缓存空间，需要删除该缓存文件
                            util.deleteFile(f);
                            lock.writeLock().unlock();
                            setReady(false);
                            return;
                        }

                        String begin = dis.readUTF();
                        String end = dis.readUTF();

                        // Prepend requires the file's first time to equal the time of the last new
                        // bar, so the new bars must end exactly where the cache begins; otherwise
                        // the file is dropped. An empty list makes list.get(-1) throw and end in
                        // the catch, which deletes the file.
                        if (!begin.equals(((ChartBar) list.get(list.size() - 1)).getTime())) {
                            //缓存的首日不是list的最后一条数据，需要删除该缓存文件
                            util.deleteFile(f);
                            lock.writeLock().unlock();
                            setReady(false);
                            return;
                        }

                        //先读取缓存中在新数据之后的数据
                        int availableBytes = dis.available();
                        // The remaining record bytes are read into 1 MiB chunks. For example,
                        // 2,500,000 bytes gives 2 + 1 = 3 slots: two full chunks are read while
                        // more than 1,048,576 bytes remain, then the last 402,848 bytes go to
                        // bb[2].
                        byte[][] bb = new byte[availableBytes / 1024 / 1024 + 1][];
                        int j = 0;
                        while (dis.available() > 1024 * 1024) {
                            byte[] bytes = new byte[1024 * 1024];
                            dis.read(bytes);
                            bb[j] = bytes;
                            j++;
                        }

                        byte[] last = new byte[dis.available()];
                        if (dis.read(last) != -1) {
                            bb[j] = last;
                        }

                        //删除旧的缓存文件
                        util.deleteFile(f);

                        // The old body is now held in bb, so the file is deleted and recreated
                        // with the merged content.
                        File fNew = util.createFile("fileCache" + File.separator + "KDJ" + File.separator + code);
                        dos = new DataOutputStream(new FileOutputStream(fNew));

                        //　记录缓存用UUID
                        dos.writeUTF(uuid);

                        //写入新数据的首日和已缓存数据的末日
                        dos.writeUTF(((ChartBar) list.get(0)).getTime());
                        // The new header spans from the first new bar to the old last time.
                        dos.writeUTF(end);

                        //写入新数据，最后一条与缓存的首条重复，不写入
                        for (int i = 0; i < list.size() - 1; i++) {
                            // The loop stops before the last new bar because the old body already
                            // starts with a record for that time.
                            ChartBar bar = (ChartBar) list.get(i);
                            dos.writeUTF(bar.getTime());
                            dos.writeDouble(bar.getK());
                            dos.writeDouble(bar.getD());
                            dos.writeDouble(bar.getJ());
                        }

                        //写入原有缓存
                        for (int i = 0; i < bb.length; i++) {
                            // The old records follow unchanged, so the file runs in order from the
                            // first new bar to the old last bar.
                            dos.write(bb[i]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Whatever was partly written under this name is removed, and ready is
                        // cleared.
                        if (util.fileExists("fileCache" + File.separator + "KDJ", code)) {
                            util.deleteFile(new File(StorageUtil.getStoragePath("fileCache" + File.separator + "KDJ"), code));
                        }
                        setReady(false);
                        lock.writeLock().unlock();
                        return;
                    } finally {
                        if (dis != null) {
                            try {
                                dis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (dos != null) {
                            try {
                                dos.flush();
                                dos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                if (!util.fileExists("fileCache" + File.separator + "KDJ", code)) {
                    lock.writeLock().unlock();
                    setReady(false);
                    return;
                } else {
                    File f = util.getStorageFile("fileCache" + File.separator + "KDJ" + File.separator + code);

                    DataInputStream dis = null;
                    DataOutputStream dos = null;
                    try {
                        //从缓存文件读出数据
                        dis = new DataInputStream(new FileInputStream(f));

                        if (!dis.readUTF().equals(uuid)) {
                            //uuid不一致，说明该缓存文件不属于本缓存空间，需要删除该缓存文件
                            util.deleteFile(f);
                            lock.writeLock().unlock();
                            setReady(false);
                            return;
                        }

                        String begin = dis.readUTF();

                        // Append requires the file's last time to equal the first new bar's time;
                        // an empty list throws here and the catch deletes the file.
                        if (!dis.readUTF().equals(((ChartBar) list.get(0)).getTime())) {
                            //读入的末尾数据，不是list的第一条数据，需要删除该缓存文件
                            util.deleteFile(f);
                            lock.writeLock().unlock();
                            setReady(false);
                            return;
                        }

                        //舍弃缓存末尾的一条记录(45字节)，它与新数据的首条重复
                        int availableBytes = dis.available();
                        // This is the same chunked read as prepend, but the loop leaves more than
                        // 1 MiB + 45 bytes in the stream, so the final chunk can drop the last
                        // 45-byte record that duplicates list.get(0). For example, a 450-byte body
                        // of 10 records skips the loop and copies 405 bytes, which is nine
                        // records.
                        byte[][] bb = new byte[availableBytes / 1024 / 1024 + 1][];
                        int j = 0;
                        while (dis.available() > (1024 * 1024 + 18 * 2 + 9)) {
                            byte[] bytes = new byte[1024 * 1024];
                            dis.read(bytes);
                            bb[j] = bytes;
                            j++;
                        }

                        // The final 45 bytes are never read, so they disappear with the old file.
                        byte[] last = new byte[dis.available() - (18 * 2 + 9)];
                        if (dis.read(last) != -1) {
                            bb[j] = last;
                        }

                        //删除缓存文件
                        util.deleteFile(f);
                        util.createFile("fileCache" + File.separator + "KDJ" + File.separator + code);
                        File fTmp = util.getStorageFile("fileCache" + File.separator + "KDJ" + File.separator + code);
                        dos = new DataOutputStream(new FileOutputStream(fTmp));

                        dos.writeUTF(uuid);
                        // The header keeps the original first time and sets the last time to the
                        // newest bar.
                        dos.writeUTF(begin);
                        dos.writeUTF(((ChartBar) list.get(list.size() - 1)).getTime());

                        for (int i = 0; i < bb.length; i++) {
                            // Unused slots in bb stay null and are skipped.
                            if (bb[i] != null) {
                                dos.write(bb[i]);
                            }
                        }

                        // Every new bar is written, including the first, which takes the place of
                        // the dropped duplicate.
                        for (int i = 0; i < list.size(); i++) {
                            ChartBar bar = (ChartBar) list.get(i);
                            dos.writeUTF(bar.getTime());
                            dos.writeDouble(bar.getK());
                            dos.writeDouble(bar.getD());
                            dos.writeDouble(bar.getJ());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        util.deleteFile(f);
                        setReady(false);
                        lock.writeLock().unlock();
                        return;
                    } finally {
                        if (dis != null) {
                            try {
                                dis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (dos != null) {
                            try {
                                dos.flush();
                                dos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // The normal exit for all three modes releases the file lock here.
            lock.writeLock().unlock();
        } else {
            setReady(false);
            lock.writeLock().unlock();
        }
    }

    /**
     * 加载缓存数据到内存中
     */
    public void loadCache() {
        // The file lock is held for the whole read, and the loading and reloading flags are
        // cleared on every exit path.
        lock.writeLock().lock();
        StorageUtil util = new StorageUtil();
        String code = getChart().getName() + getCacheKey();

        if (util.isMounted() && util.availableBlocks >= 20) {
            List list = new ArrayList();

            // Only a file marked ready by loadData is read; otherwise list stays empty and the
            // file is removed below.
            if (isReady()) {
                if (util.fileExists("fileCache" + File.separator + "KDJ", code)) {
                    File f = util.getStorageFile("fileCache" + File.separator + "KDJ" + File.separator + code);

                    DataInputStream dis = null;
                    try {
                        //从缓存文件读出数据
                        dis = new DataInputStream(new FileInputStream(f));

                        // A foreign uuid deletes the file and clears ready, loading and reloading
                        // without touching the buffer.
                        if (!dis.readUTF().equals(uuid)) {
                            //uuid不一致，说明该缓存空间属于另一个缓存对象，需要删除缓存数据
                            setLoading(false);
                            setReloading(false);
                            f.delete();
                            setReady(false);
                            lock.writeLock().unlock();
                            return;
                        }

                        //跳过首日和末日
                        dis.readUTF();
                        dis.readUTF();

                        // The record count assumes 45-byte records, so 900 bytes left gives 20
                        // records; leftover bytes short of a full record are ignored.
                        int count = dis.available() / (8 + 8 + 8 + 21);

                        for (int i = 0; i < count; i++) {
                            ChartBar bar = new ChartBar();
                            bar.setTime(dis.readUTF());
                            bar.setK(dis.readDouble());
                            bar.setD(dis.readDouble());
                            bar.setJ(dis.readDouble());
                            list.add(bar);
                        }
                    } catch (Exception e) {
                        // A read error deletes the file and clears the flags, leaving the buffer
                        // unchanged.
                        setLoading(false);
                        setReloading(false);
                        f.delete();
                        setReady(false);
                        lock.writeLock().unlock();
                        e.printStackTrace();
                        return;
                    } finally {
                        if (dis != null) {
                            try {
                                dis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // When nothing was read (not ready, missing file or zero records) the file is also
            // removed, and loaded is not set, so replaceCache keeps ignoring updates.
            if (list.size() == 0) {
                //没有读到缓存数据，删除缓存文件
                if (util.fileExists("fileCache" + File.separator + "KDJ", code)) {
                    util.deleteFile(new File(StorageUtil.getStoragePath("fileCache" + File.separator + "KDJ"), code));
                }
                setLoading(false);
                setReloading(false);
                lock.writeLock().unlock();
                return;
            }

            // Buffer changes happen under the shared lock, nested inside the file lock held since
            // the start.
            sharedLock.writeLock().lock();
            super.addHistory(list, false);
            // transfer is called with 0 and excess, then excess is zeroed once loaded is set, all
            // under the same lock.
            super.transfer(0, excess);
            setLoaded(true);
            excess = 0;
            sharedLock.writeLock().unlock();

            ChartHolder holder = new ChartHolder();
            holder.setCode(getCacheKey());
            holder.setSeries(getChart());
            // The message with what 2 and the holder is sent only if ChartDataCache reports both a
            // pending request and readiness for this key and chart, and resetIfInvalid is called
            // for them first.
            if (ChartDataCache.getInstance().hasPending(getCacheKey(), getChart()) && ChartDataCache.getInstance().isReady(getCacheKey(), getChart())) {
                ChartDataCache.getInstance().resetIfInvalid(getCacheKey(), getChart());
                RequestTask.handler.sendMessage(RequestTask.handler.obtainMessage(2, holder));
            }
        }

        // This is also reached when storage is unavailable, in which case nothing is loaded and
        // only the flags are cleared.
        setLoading(false);
        setReloading(false);
        lock.writeLock().unlock();
    }
}
