/*
 * Downloads an update APK in the background and shows its progress in a status bar notification.
 * onCreate reads the saved update JSON, sets up the notification builder and chooses the target
 * file. onStartCommand then stops the service, reports the download as finished, or starts
 * MultiThreadDownloader. That thread splits the file into byte ranges, each fetched by a
 * ChunkDownloadThread that writes into the shared file at its own offset. It checks their byte
 * counts once a second and posts codes 0, 2, 1 or -2 to DownloadHandler, which reads this
 * service's package-visible fields.
 */
package com.evrovan.preciousmetal.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.model.UpdateInfo;
import com.evrovan.preciousmetal.log.Logger;
import com.evrovan.preciousmetal.util.JsonUtil;
import com.evrovan.preciousmetal.util.StorageUtil;
import com.evrovan.preciousmetal.util.UserPrefs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadService extends Service
{

    public DownLoadService()
    {
        // The Handler is created with the looper of the thread that constructs the service, so
        // messages posted by the download threads are handled on that thread.
        super();
        // 线程通知
        handler = new DownloadHandler(this);
    }

    public static void start(Context context)
    {
        context.startService(new Intent(context, DownLoadService.class));
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Logger.logDebug("DownLoadService", "\u66F4\u65B0\u670D\u52A1\u542F\u52A8");
        // Kept as a field because DownloadHandler builds its PendingIntents from it.
        context = this;
        // 状态
        prefs = getSharedPreferences("downloadState", MODE_PRIVATE);
        // 通
        // 知栏
        // 管理工具
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // 实例化通知栏构造器
        notificationBuilder = new android.support.v7.app.NotificationCompat.Builder(context);
        // 设置Builder
        notificationBuilder//
                // 设置状态栏内的小图标
                .setSmallIcon(R.mipmap.notify_icon)//
                // 设置状态栏显示的通知文本提示
                .setTicker(getString(R.string.begin_down))//
                // 设置通知时间
                .setWhen(System.currentTimeMillis())//
                // 设置可以清除
                .setAutoCancel(true)//
                // 设置下拉列表中的标题
                .setContentTitle("\u53D1\u73B0\u65B0\u7248\u672C")//
                // 设置上下文内容
                .setContentText("\u6B63\u5728\u4E0B\u8F7D")//
                // 设置大图标
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.notify));
        // 获取update实体
        String json = UserPrefs.getInstance().getUpdateJson();
        // Without saved JSON, updateInfo stays null and apkFile is never built, so onStartCommand
        // stops the service.
        if (!TextUtils.isEmpty(json))
            updateInfo = JsonUtil.parseVersionInfo(json);
        // 创建下载文件目录
        File downloadDir = new File(StorageUtil.getCacheDirectory(context, "/download/PreciousMetal/"));
        if (!downloadDir.exists())
            downloadDir.mkdirs();
        // 构造APK文件
        if (updateInfo != null)
            apkFile = buildApkFile();
    }

    /**
     * Runs on every start, including the retry PendingIntent set up by the handler. apkFile is set
     * in onCreate whenever updateInfo is non-null, so it can be read in the else branch.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // 如果实体为空关闭自身
        if (updateInfo == null)
            stopSelf();
        else
            // 如果已存在，并且是完的就发送完毕通知
            if ((apkFile.exists()) && isDownloaded(apkFile.getAbsolutePath()))
                handler.sendEmptyMessage(1);
            else// 否则开始下载
                startDownload();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 判断是否已下载
     *
     * @param name The filePath.
     * @return true if it was.
     */
    // 判断是否已下载，看是否存在下载完成的标志
    private boolean isDownloaded(String name)
    {
        // The key is the file's absolute path and the default is false, so a file that exists on
        // disk but was never flagged is downloaded again.
        return prefs.getBoolean(name, false);
    }

    final void setDownloaded(String name, boolean state)
    {
        // commit writes synchronously. The handler clears this flag when a download starts (code
        // 0) and sets it on completion (code 1), so an interrupted download leaves it false.
        prefs.edit().putBoolean(name, state).commit();
    }

    /**
     * Build APK file by the update version.
     *
     * @return the APK file.
     */
    private File buildApkFile()
    {
        // 获取文件保存目录
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "/download/PreciousMetal/");
        if (!downloadDir.exists())
            downloadDir.mkdirs();
        // 构造APK文件
        String fileName = "guoxinguijinshu" + updateInfo.ver + ".apk";
        return new File(downloadDir.getAbsolutePath(), fileName);
    }

    /**
     * 转入后台下载
     */
    private void startDownload()
    {
        // 网络支持多线程下载
        new MultiThreadDownloader(updateInfo.url, apkFile.getAbsolutePath()).start();
    }

    /**
     * 构造安装APK的Intent
     */
    final Intent buildInstallIntent(String filePath)
    {
        Intent installIntent = new Intent("android.intent.action.VIEW");
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service, not
        // from an Activity.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction("android.intent.action.VIEW");
        installIntent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        return installIntent;
    }

    // 下载的一些相关字段
    // 增加 context对象
    Context context;
    private Handler handler;
    private UpdateInfo updateInfo;
    File apkFile;
    NotificationManager notificationManager;
    private SharedPreferences prefs;
    android.support.v7.app.NotificationCompat.Builder notificationBuilder;

    public class MultiThreadDownloader extends Thread
    {
        private String url;

        private String filePath;

        /**
         * Stays 2 when the constructor receives a count of zero or less.
         */
        private int threadCount = 2;

        /**
         * 地址,路径,线程数
         */
        public MultiThreadDownloader(String url, String filePath, int threadCount)
        {
            super();
            this.url = url;
            this.filePath = filePath;
            if (threadCount > 0)
            {
                this.threadCount = threadCount;
            }
        }

        // 路径
        public MultiThreadDownloader(String url, String filePath)
        {
            // 默认2个线程
            this(url, filePath, 2);
        }

        @Override
        public void run()
        {
            // 通知开始下载
            handler.sendEmptyMessage(0);

            ChunkDownloadThread[] threads = new ChunkDownloadThread[threadCount];
            URL downUrl;

            int contentLength = 0;
            int downloaded = 0;

            HttpURLConnection conn = null;
            try
            {
                downUrl = new URL(url);
                conn = (HttpURLConnection)downUrl.openConnection();
                conn.setConnectTimeout(10 * 1000);
                contentLength = conn.getContentLength();
                // Integer division, with the remainder going to the last chunk: 1001 bytes and 2
                // threads give chunkSize 500, with ranges 0–499 and 500–1001.
                int chunkSize = contentLength / threadCount;

                File file = new File(filePath);

                // 为各个线程设置好范围
                for (int i = 0; i < threadCount; i++)
                {
                    int startPos = i * chunkSize;
                    int endPos = (i == (threadCount - 1)) ? contentLength : ((i + 1) * chunkSize - 1);
                    // Each worker is given 0 already-downloaded bytes, so it starts at its
                    // startPos.
                    long downloadedChunk = 0;
                    ChunkDownloadThread downloadThread = new ChunkDownloadThread(downUrl, file, "Thread" + i, startPos,
                            endPos, downloadedChunk);
                    downloadThread.start();
                    threads[i] = downloadThread;
                }

                boolean finished = false;

                // Each pass adds up every worker's count, sleeps one second, then posts code 2
                // with arg1 = bytes downloaded and arg2 = total. The loop ends after a pass in
                // which every worker reported finished, so the last progress message carries the
                // final sum.
                while (!finished)
                {
                    finished = true;
                    downloaded = 0;
                    for (int i = 0; i < threadCount; i++)
                    {
                        if (!threads[i].isFinished())
                        {
                            finished = false;
                        }

                        downloaded += threads[i].getDownloaded();
                    }
                    sleep(1000);

                    // 通知下载进度
                    handler.obtainMessage(2, downloaded, contentLength).sendToTarget();
                }

            }
            catch (Exception e)
            {
                // Any exception, including an interrupt during sleep, ends the polling, and
                // downloaded keeps its last sum.
                Logger.logError("DownLoadService", url.toString() + "\u4E0B\u8F7D\u5F02\u5E38", e);
            }
            finally
            {
                if (conn != null)
                {
                    conn.disconnect();
                }
            }

            // The result comes from the totals. For 1001 expected bytes, a sum of 1000 posts -2
            // (failure) and a sum of 1001 posts 1 (done). A length of 0 also counts as failure.
            if (contentLength == 0 || downloaded != contentLength)
            {
                // 错误 垃圾数据
                handler.sendEmptyMessage(-2);
            }
            else
            {
                // 完成
                handler.sendEmptyMessage(1);
            }

        }
    }

    /**
     * 各下载线程，把整个文件分割成多个小块，每个线程负责一个块的下载
     *
     */
    public class ChunkDownloadThread extends Thread
    {
        private URL url;
        // 文件名
        private File file;
        // 开始和结束
        private long start;
        private long end;
        /**
         * Both counters are volatile so the polling thread sees what this worker writes.
         */
        private volatile boolean finished = false;
        // 下载名
        private String threadName;
        // 下载数
        private volatile long downloaded = 0;

        public ChunkDownloadThread(URL url, File file, String threadName, long start, long end, long downloaded)
        {
            super();
            this.url = url;
            this.file = file;
            this.threadName = threadName;
            this.start = start;
            this.end = end;
            this.downloaded = downloaded;

            // A positive starting count moves start forward past the bytes already counted.
            if (this.downloaded > 0)
            {
                this.start += downloaded;
            }
        }

        @Override
        public void run()
        {
            // An empty range skips the network and just marks the worker finished. For example, 1
            // byte and 2 threads give chunkSize 0, so thread 0 gets 0 to -1 and is skipped, while
            // thread 1 gets 0 to 1.
            if (start < end)
            {
                HttpURLConnection httpConnection = null;
                RandomAccessFile randomAccessFile = null;
                BufferedInputStream bis = null;

                try
                {
                    httpConnection = (HttpURLConnection)url.openConnection();
                    httpConnection.setAllowUserInteraction(true);
                    httpConnection.setConnectTimeout(10 * 1000);
                    httpConnection.setRequestMethod("GET");

                    // HTTP Range asks for the bytes start through end, inclusive, and seek below
                    // writes them at that same offset in the file.
                    httpConnection.setRequestProperty("Range", "bytes=" + start + "-" + end);

                    httpConnection.setRequestProperty("Accept-Encoding", "musixmatch");
                    httpConnection.setRequestProperty("User-Agent",
                            "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                    // Each worker opens its own RandomAccessFile on the shared file and writes
                    // only its own region. "rwd" mode writes content synchronously to storage.
                    randomAccessFile = new RandomAccessFile(file, "rwd");

                    randomAccessFile.seek(start);
                    bis = new BufferedInputStream(httpConnection.getInputStream());

                    byte[] buffer = new byte[4096];
                    int len = bis.read(buffer);
                    while (len != -1)
                    {
                        randomAccessFile.write(buffer, 0, len);
                        // Updated after each buffer so the poller sees progress partway through a
                        // chunk. Only this thread writes the counter.
                        downloaded += len;
                        len = bis.read(buffer);
                    }

                }
                catch (IOException e)
                {
                    // An IOException ends the chunk early, but finished is still set below, so the
                    // poller's total falls short and a failure is reported.
                    Logger.logError("DownLoadService", url.toString() + "\u4E0B\u8F7D\u5F02\u5E38", e);
                }
                finally
                {
                    try
                    {
                        if (bis != null)
                            bis.close();
                        if (randomAccessFile != null)
                            randomAccessFile.close();
                        if (httpConnection != null)
                            httpConnection.disconnect();
                    }
                    catch (Exception closeE)
                    {
                        Logger.logError("DownLoadService", "\u5173\u95ED\u6D41\u5F02\u5E38", closeE);
                    }

                }
            }

            // Set after the finally block, so the poller counts this worker as done only after its
            // streams are closed.
            finished = true;
        }

        public boolean isFinished()
        {
            return finished;
        }

        public long getDownloaded()
        {
            return downloaded;
        }

    }
}
