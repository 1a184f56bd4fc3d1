/*
 * Keeps the MACD bars (time, previous value, DIFF, DEA) of one chart both in the inherited
 * in-memory buffer and in a per-chart file under fileCache/MACD. In-memory updates through
 * replaceCache and addHistory take the shared write lock, then pass the same bars to loadAsync for
 * the disk side. loadData rewrites the file by prepending, appending or overwriting, and
 * loadFromFile reads it back into memory and marks the buffer loaded. The file holds three UTF
 * headers (the uuid, the first bar time, the last bar time) followed by fixed 45-byte records.
 * Disk work runs under the inherited lock and memory work under sharedLock; loadFromFile takes the
 * second while holding the first. A header mismatch or an I/O error deletes the file and clears
 * the ready flag, which in this class only a full overwrite sets again.
 */
package com.midalin.tradev2.chart.cache;

import com.midalin.tradev2.control.chart.model.BarItem;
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

public class MacdDiskCache extends ChartBuffer<BarItem> {
	
	/**
	 * The caller's lock becomes sharedLock, so memory writes here are serialized with every other
	 * holder of that same lock object; the disk lock is a separate inherited field.
	 */
	public MacdDiskCache(ReentrantReadWriteLock lock) {
		this.sharedLock = lock;
	}

	@Override
	public void replaceCache(int flag, List<BarItem> list) {
		// Does nothing until the disk data is loaded; the shared write lock guards only the
		// in-memory replace, and the disk write runs afterwards.
		if(isLoaded()){
			this.sharedLock.writeLock().lock();
			super.replaceCache(flag, list);
			this.sharedLock.writeLock().unlock();
			
			//异步刷新到硬盘
			loadAsync(flag, list);
		}
	}

	/**
	 * The bars go to the parent with false as the heap argument, then to loadAsync with flag 2,
	 * the flag loadData treats as rewriting the file from this list alone.
	 */
	@Override
	public void addHistory(List<BarItem> verySorry, boolean heap) {
		this.sharedLock.writeLock().lock();
		super.addHistory(verySorry, false);
		this.sharedLock.writeLock().unlock();
		
		//异步刷新到硬盘
		loadAsync(2, verySorry);
	}

	/**
	 * Each change notification starts a new CacheWriter for this cache, and the caller does not
	 * wait for it.
	 */
	@Override
	public void onChanged() {
		new CacheWriter(this).start();
	}

	/**
	 * Every path out of this method releases the disk write lock. The storage must be mounted and
	 * have at least 20 available blocks, or the ready flag is cleared and nothing is written.
	 */
	@Override
	public void loadData(int flag, List<BarItem> verySorry) {
		lock.writeLock().lock();
		// The instance is discarded, and the static members are read right after.
		new StorageUtil();
		String key = getChart().getCode() + getCacheKey();
		//判断存储空间
		if(StorageUtil.isMounted() && StorageUtil.availableBlocks >= 20){
			DataInputStream dis = null;
	        DataOutputStream dos = null;
	        // case 2 is written after default but is still matched by its label, so default
	        // handles every flag other than 0 and 2.
	        switch (flag) {
	        case 0:   //展示数据以前的历史数据
	          {
	        	//硬盘缓存未创建
				if(!StorageUtil.fileExists("fileCache" + File.separator + "MACD", key)){
					lock.writeLock().unlock();
					setReady(false);
					return;
				}
				File file = StorageUtil.getStorageFile("fileCache" + File.separator + "MACD" + File.separator + key);
				try {
					dis = new DataInputStream(new FileInputStream(file));
					String candleStickId = dis.readUTF();
					//candleStickId不同 提交状态 不允许写
					if(!candleStickId.equals(uuid)){
						StorageUtil.deleteFile(file);
						lock.writeLock().unlock();
						setReady(false);
						return;
					}
					String firstDateTime = dis.readUTF();
					String lastDateTime = dis.readUTF();
					// A prepend needs the list's last bar to be the file's first bar. For example,
					// a file starting at a bar time T only accepts a list that ends at T.
					if(!firstDateTime.equals(verySorry.get(verySorry.size() - 1).getTime())){
						//索引未更新 提交状态 不允许写
						StorageUtil.deleteFile(file);
						lock.writeLock().unlock();
						setReady(false);
						return;
					}
					
					//按1M分块读取原有数据
					byte[][] data = new byte[dis.available() / 1048576 + 1][];
					int num = 0;
					while(dis.available() > 1048576){
						byte[] bm = new byte[1048576];
						dis.read(bm);
						data[num] = bm;
						num++;
					}
					byte[] bm = new byte[dis.available()];
					int count = dis.read(bm);
					if(count != -1) data[num] = bm;
					
					//重新写文件
					StorageUtil.deleteFile(file);
					File historyFile = StorageUtil.createFile("fileCache" + File.separator + "MACD" + File.separator + key);
					dos = new DataOutputStream(new FileOutputStream(historyFile));
					dos.writeUTF(uuid);
					dos.writeUTF(verySorry.get(0).getTime());
					dos.writeUTF(lastDateTime);
					// The list's final bar is skipped because it is the same bar as the file's
					// first record, which arrives with the copied data.
					for(int i = 0;i < verySorry.size() - 1;i++){
						BarItem barItem = verySorry.get(i);
						//数据类型  日期 前驱 DIFF DEA
						dos.writeUTF(barItem.getTime());
						dos.writeDouble(barItem.getPrevious());
						dos.writeDouble(barItem.getDiff());
						dos.writeDouble(barItem.getDea());
					}
					for(int i = 0;i < data.length;i++){
						dos.write(data[i]);
					}
				} catch (Exception e) {
					e.printStackTrace();
					//文件数据异常 不允许写入
					if(StorageUtil.fileExists("fileCache" + File.separator + "MACD", key)) {
						StorageUtil.deleteFile(new File(StorageUtil.getStoragePath("fileCache" + File.separator + "MACD"), key));
					}
					setReady(false);
					lock.writeLock().unlock();
					return;
				}finally{
					if(dis != null){
						try {
							dis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(dos != null){
						try {
							dos.flush();
							dos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;
	          }
	        default:   //展示数据后面
	          {
	        	//硬盘缓存未创建 等待提交
				if(!StorageUtil.fileExists("fileCache" + File.separator + "MACD", key)){
					lock.writeLock().unlock();
					setReady(false);
					return;
				}
				File file = StorageUtil.getStorageFile("fileCache" + File.separator + "MACD" + File.separator + key);
				try {
					dis = new DataInputStream(new FileInputStream(file));
					String candleStickId = dis.readUTF();
					//candleStickId不同 提交状态 不允许写
					if(!candleStickId.equals(uuid)){
						StorageUtil.deleteFile(file);
						lock.writeLock().unlock();
						setReady(false);
						return;
					}
					String firstDateTime = dis.readUTF();
					String lastDateTime = dis.readUTF();
					// An append needs the list's first bar to equal the file's last bar.
					if(!lastDateTime.equals(verySorry.get(0).getTime())){
						//索引未更新 提交状态 不允许写
						StorageUtil.deleteFile(file);
						lock.writeLock().unlock();
						setReady(false);
						return;
					}
					
					//按1M分块读取原有数据 最后一条(45字节)不保留
					byte[][] data = new byte[dis.available() / 1048576 + 1][];
					int num = 0;
					while(dis.available() > 1048621){
						byte[] bm = new byte[1048576];
						dis.read(bm);
						data[num] = bm;
						num++;
					}
					// With fewer than 45 bytes left, the array size is negative and the catch
					// below deletes the file.
					byte[] bm = new byte[dis.available() - 45];
					int count = dis.read(bm);
					if(count != -1) data[num] = bm;
					
					//重新写文件
					StorageUtil.deleteFile(file);
					StorageUtil.createFile("fileCache" + File.separator + "MACD" + File.separator + key);
					File historyFile = StorageUtil.getStorageFile("fileCache" + File.separator + "MACD" + File.separator + key);
					dos = new DataOutputStream(new FileOutputStream(historyFile));
					dos.writeUTF(uuid);
					dos.writeUTF(firstDateTime);
					dos.writeUTF(verySorry.get(verySorry.size() - 1).getTime());
					for(int i = 0;i < data.length;i++){
						// A chunk slot stays null when no bytes were left for it, for example at
						// exactly 1048621 remaining bytes, and it is skipped.
						if(data[i] != null){
							dos.write(data[i]);
						}
					}
					// Every new bar is written, including the first, which takes the place of the
					// dropped stored record.
					for(int i = 0;i < verySorry.size();i++){
						BarItem barItem = verySorry.get(i);
						//数据类型  日期 前驱 DIFF DEA
						dos.writeUTF(barItem.getTime());
						dos.writeDouble(barItem.getPrevious());
						dos.writeDouble(barItem.getDiff());
						dos.writeDouble(barItem.getDea());
					}
				} catch (Exception e) {
					e.printStackTrace();
					//文件数据异常 不允许写入
					StorageUtil.deleteFile(file);
					setReady(false);
					lock.writeLock().unlock();
					return;
				}finally{
					if(dis != null){
						try {
							dis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(dos != null){
						try {
							dos.flush();
							dos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;
	          }
	        case 2:   //展示数据后面或前面 野蛮写入
	          {
	        	// If the old file cannot be deleted, nothing is written and readiness is cleared.
	        	if(StorageUtil.fileExists("fileCache" + File.separator + "MACD", key)){
	        		//不成功覆盖原来数据
					if(!StorageUtil.deleteFile(new File(StorageUtil.getStoragePath("fileCache" + File.separator + "MACD"), key))){
						setReady(false);
						lock.writeLock().unlock();
						return;
					}
				}
	        	if(!StorageUtil.makeDirs("fileCache" + File.separator + "MACD")){
					setReady(false);
					lock.writeLock().unlock();
					return;
				}
				StorageUtil.createFile("fileCache" + File.separator + "MACD" + File.separator + key);
				File file = StorageUtil.getStorageFile("fileCache" + File.separator + "MACD" + File.separator + key);
				
				// With an empty list, no header or records are written and the ready flag keeps
				// its earlier value.
				if(verySorry.size() > 0){
					try {
						dos = new DataOutputStream(new FileOutputStream(file));
						dos.writeUTF(uuid);
						dos.writeUTF(verySorry.get(0).getTime());
						dos.writeUTF(verySorry.get(verySorry.size() - 1).getTime());
						for(int i = 0;i < verySorry.size();i++){
							BarItem barItem = verySorry.get(i);
							//数据类型  日期 前驱 DIFF DEA
							dos.writeUTF(barItem.getTime());
							dos.writeDouble(barItem.getPrevious());
							dos.writeDouble(barItem.getDiff());
							dos.writeDouble(barItem.getDea());
						}
						//成功写入
						setReady(true);
					} catch (Exception e) {
						e.printStackTrace();
						if(StorageUtil.fileExists("fileCache" + File.separator + "MACD", key)) {
							StorageUtil.deleteFile(new File(StorageUtil.getStoragePath("fileCache" + File.separator + "MACD"), key));
						}
						setReady(false);
						lock.writeLock().unlock();
						return;
					}finally{
						try {
							if(dos != null){
								dos.flush();
								dos.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					}
				}
	        	break;
	          }
	        }
		}else{
			setReady(false);
		}
		
		lock.writeLock().unlock();
	}

	/**
	 * The whole file is read into memory under the disk lock, but only when the ready flag is set.
	 * Every outcome clears the loading and reloading flags and releases the disk lock.
	 */
	public void loadFromFile() {
		lock.writeLock().lock();
		new StorageUtil();
		String key = getChart().getCode() + getCacheKey();
		//判断存储空间
		if(!StorageUtil.isMounted() || StorageUtil.availableBlocks < 20){
			setLoading(false);
			setReloading(false);
			lock.writeLock().unlock();
			return;
		}
		
		List<BarItem> history = new ArrayList<BarItem>();
		
		// When the ready flag is not set, the file is deleted, because it cannot be relied on.
		if(isReady()){
			//准备好了 但缓存可能不存在
			if(StorageUtil.fileExists("fileCache" + File.separator + "MACD", key)){
				File file = StorageUtil.getStorageFile("fileCache" + File.separator + "MACD" + File.separator + key);
				DataInputStream dis = null;
				try {
					dis = new DataInputStream(new FileInputStream(file));
					String candleStickId = dis.readUTF();
					//candleStickId不同 提交状态 不允许写
					if(!candleStickId.equals(uuid)){
						setLoading(false);
						setReloading(false);
						file.delete();
						setReady(false);
						lock.writeLock().unlock();
						return;
					}
					// The two time headers are read only to move past them.
					String firstDateTime = dis.readUTF();
					String lastDateTime = dis.readUTF();
					//每条数据长度45
					int count = dis.available() / 45;
					for(int i = 0;i < count;i++){
						BarItem barItem = new BarItem();
						//数据类型  日期 前驱 DIFF DEA
						barItem.setTime(dis.readUTF());
						barItem.setPrevious(dis.readDouble());
						barItem.setDiff(dis.readDouble());
						barItem.setDea(dis.readDouble());
						history.add(barItem);
					}
					//加载成功 加入到主内存
				} catch (Exception e) {
					setLoading(false);
					setReloading(false);
					file.delete();
					setReady(false);
					lock.writeLock().unlock();
					e.printStackTrace();
					return;
				}finally{
					try {
						if(dis != null) dis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
			}
		}else{
			//未准备好 删除缓存文件
			if(StorageUtil.fileExists("fileCache" + File.separator + "MACD", key)) {
				StorageUtil.deleteFile(new File(StorageUtil.getStoragePath("fileCache" + File.separator + "MACD"), key));
			}
			setLoading(false);
			setReloading(false);
			lock.writeLock().unlock();
			return;
		}
		
		// This branch is also reached when the flag is ready but no file exists, and then nothing
		// is deleted.
		if(history.size() == 0){
			//空文件 说明已存在但加载出错 删掉
			if(StorageUtil.fileExists("fileCache" + File.separator + "MACD", key)) {
				StorageUtil.deleteFile(new File(StorageUtil.getStoragePath("fileCache" + File.separator + "MACD"), key));
			}
			setLoading(false);
			setReloading(false);
			lock.writeLock().unlock();
			return;
		}
		
		//操作主内存
		sharedLock.writeLock().lock();
		//硬盘缓存放到主内存 做一次刷新
		super.addHistory(history, false);
		
		// The shared write lock is already held. Pending excess bars are applied once, then
		// dropped.
		transfer(0, this.excess);
		// Loaded is set while the shared lock is still held, so once it is visible, memory already
		// has the disk bars. From then on, replaceCache stops ignoring updates.
		setLoaded(true);//加载完毕
		this.excess = 0;
		
		sharedLock.writeLock().unlock();
		
		//实时刷新
		ChartHolder holder = new ChartHolder();
		holder.setCode(getCacheKey());
		holder.setSeries(getChart());
		// A pending request for this key and chart that is busy goes through resetIfInvalid, then
		// message 2 carrying the holder is posted to RequestTask.handler. This happens after the
		// shared lock is released.
		if(ChartDataCache.getInstance().hasPending(getCacheKey(), getChart())){
			if(ChartDataCache.getInstance().isBusy(getCacheKey(), getChart())){
				ChartDataCache.getInstance().resetIfInvalid(getCacheKey(), getChart());
				RequestTask.handler.sendMessage(RequestTask.handler.obtainMessage(2, holder));
			}
		}

		setLoading(false);
		setReloading(false);
		lock.writeLock().unlock();
	}

}
