/*
 * Dispatches messages posted by the request tasks and others to UI-side managers, switching only
 * on msg.what and casting msg.obj to the type each case expects; codes not listed are ignored.
 */
package com.midalin.tradev2.http;

import android.os.Handler;
import android.os.Message;

import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.config.TrendChartState;
import com.midalin.tradev2.cache.InitErrorDialog;
import com.midalin.tradev2.cache.LineManager;
import com.midalin.tradev2.cache.LoadingManager;
import com.midalin.tradev2.cache.ServerMessageHandler;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.ToastUtil;

final class UiHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // Expects a ChartHolder, as the chart tasks post with what 2; the buffer's cache
                // key and the chart's code are passed on.
                ChartKpi.refreshIfCurrent(((ChartHolder) msg.obj).getCode(), ((ChartHolder) msg.obj).getSeries().getCode());
                break;
            case 3:
                ChartSettings.reloadChartData();
                break;
            case 4:
                TrendChartState.onQuoteUpdate((String) msg.obj);
                break;
            // Cases 4 and 5 both carry a String and are handled the same way.
            case 5:
                TrendChartState.onQuoteUpdate((String) msg.obj);
                break;
            case 6:
                ChartSettings.refreshQuoteColors();
                break;
            case 8:
                // obj must be a boxed Long; null or another type throws here on the UI thread.
                LoadingManager.getInstance().startServerClock(((Long) msg.obj).longValue());
                break;

            case 12:
                ServerMessageHandler.getInstance().handleResponse((ServerResponse) msg.obj);
                break;
            case 17:
                ServerMessageHandler.getInstance().showResultDialog((ServerResponse) msg.obj);
                break;
            case 21:
                LoadingManager.setLoadingText((String) msg.obj);
                break;
            case 22:
                ToastUtil.showToast("提示：" + (String) msg.obj);
                break;
            // 测速全部返回：关闭测速提示，刷新线路列表
            case 31:
                // The dialogs are static and may be absent or already closed, hence the null and
                // isShowing checks before touching them.
                if (LineManager.progressDialog != null && LineManager.progressDialog.isShowing())
                    LineManager.progressDialog.dismiss();
                if (CommonUtils.listDialog != null)
                    CommonUtils.listDialog.refreshList();
                break;

            // Posted by RequestTask.onFailure for tasks flagged as loading once their retries are
            // spent.
            case 33:
                HeartbeatManager.onRequestFailed();
                break;

            case 41:
                InitErrorDialog.showError((String) msg.obj);
                break;
            case 42:
                LoadingManager.getInstance().finishInit();
                break;
            case 112:
                // obj must be a Boolean.
                LineManager.getInstance().onSwitchComplete(((Boolean) msg.obj).booleanValue());
                break;
        }
    }
}
