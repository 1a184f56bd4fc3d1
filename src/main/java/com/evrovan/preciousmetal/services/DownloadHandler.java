/*
 * Turns the download thread's message codes into notification updates for the owning service: 0
 * means started, 2 carries progress, 1 means complete, and -1 or -2 mean failure. After every
 * message, including unknown codes, the rebuilt notification is posted under one fixed id, so each
 * update replaces the last one. A missing notification manager or a failed notify is reported to
 * analytics instead.
 */
package com.evrovan.preciousmetal.services;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evrovan.preciousmetal.R;
import com.umeng.analytics.MobclickAgent;

class DownloadHandler extends Handler
{

    DownloadHandler(DownLoadService service)
    {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
		// 下载完成
            case 1:
                // 当点击消息时就会向系统发送openFileIntent(apkFile.getAbsolutePath())，通过传入的intent处理点击事件（点击后进入安装页面）
                Intent openFileIntent = service.buildInstallIntent(service.apkFile.getAbsolutePath());

                PendingIntent pendingIntent = PendingIntent.getActivity(service.context, 0, openFileIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // 更改信息
                service.notificationBuilder//
                        // 设置消息的Intent
                        .setContentIntent(pendingIntent)//
                        .setContentTitle("\u4E0B\u8F7D\u5B8C\u6210")// 设置下拉列表中的标题
                        .setContentText("\u70B9\u51FB\u5B89\u88C5")// 设置上下文内容
                        // 移除进度条
                        .setProgress(0, 0, false);
                // 开启安装
                service.startActivity(openFileIntent);
                // Once this is set, a later start that finds the file goes straight back to this
                // case without downloading.
                service.setDownloaded(service.apkFile.getAbsolutePath(), true);
                service.stopSelf();
                break;
            // 发送已经下载进度
            case 2:
                // 取得百分比
                int rate = (int)(100.0 * msg.arg1 / msg.arg2);
                service.notificationBuilder//
                        .setContentTitle("\u6B63\u5728\u4E0B\u8F7D")// 设置下拉列表中的标题
                        .setContentText(rate + "%")// 设置上下文内容, rate +""
                        // 跳到空就可以了
                        .setContentIntent(PendingIntent.getActivity(service.context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT))
                        .setProgress(100, rate, false);
                break;
            // -1失败
            case -2:
            case -1:
                // 点击重新下载
                PendingIntent errIntent = PendingIntent.getService(service.context, 0, new Intent(service.context,
                        DownLoadService.class), PendingIntent.FLAG_UPDATE_CURRENT);
                service.notificationBuilder//
                        .setContentTitle("\u4E0B\u8F7D\u5931\u8D25")// 设置下拉列表中的标题
                        .setContentText("\u70B9\u51FB\u91CD\u65B0\u4E0B\u8F7D")// 设置上下文内容
                        .setContentIntent(errIntent).setProgress(0, 0, false);
                service.stopSelf();
                break;
            // 发送一开始就广播
            case 0:
                service.notificationBuilder.setContentTitle("\u5F00\u59CB\u4E0B\u8F7D").setContentText("0%")
                        .setContentIntent(PendingIntent.getActivity(service.context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT))
                        .setProgress(100, 0, false);
                // Clears the flag when a download starts, so a file left over from an interrupted
                // run is not taken as complete.
                service.setDownloaded(service.apkFile.getAbsolutePath(), false);
                break;

            default:
                break;
        }
        if (service.notificationManager == null)
        {
            MobclickAgent.reportError(service.context, "DownLoadService line:92 NotificationManager is null");
            return;
        }
        try
        {
            // The icon's resource id is also used as the notification id, so every message updates
            // the same notification.
            service.notificationManager.notify(R.mipmap.notify_icon, service.notificationBuilder.build());
        }
        catch (Exception error)
        {
            MobclickAgent.reportError(service.context, error);
        }
    }

    final DownLoadService service;
}
