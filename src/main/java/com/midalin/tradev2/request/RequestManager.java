/*
 * Keeps one ChartBufferGroup per symbol and sends the requests that fill its three ChartBuffers.
 * Each group and its three buffers are wired to the same ChartConfig. addSeries must run for a
 * symbol before any other method, because the rest use cache.get(symbol) without a null check. The
 * three requestSeries methods follow one pattern: stop if the symbol has no quotes, stop if the
 * buffer is loading or already requested, use the buffer's own data when it is ready, and
 * otherwise send a packet anchored at the group's status time. Only the packet builder and the
 * task class differ between them. The status time is taken once per group from server time and
 * reused, so all three buffers ask for data from the same point.
 */
package com.midalin.tradev2.request;

import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.indicator.ChartConfig;
import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.cache.LoadingManager;
import com.midalin.tradev2.cache.QuoteCache;
import com.midalin.tradev2.http.ChartKlineTask;
import com.midalin.tradev2.http.ChartTickTask;
import com.midalin.tradev2.http.HistoryDataTask;
import com.midalin.tradev2.chart.cache.ChartBuffer;
import com.midalin.tradev2.chart.cache.ChartBufferGroup;
import com.midalin.tradev2.util.CommonUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestManager {
	/**
	 * Maps a symbol to its ChartBufferGroup.
	 */
	private Map cache = new HashMap();

	private ChartConfig chartView;

	public RequestManager(ChartConfig chartView) {
		this.chartView = chartView;
	}

	/**
	 * The type of offset picks the overload: a double rescales the group, an int moves all its
	 * buffers.
	 */
	public void setPoint(double offset, int initialpoint, String symbol) {
		ChartBufferGroup group = (ChartBufferGroup) cache.get(symbol);
		group.rescale(offset, initialpoint);
	}

	public void setPoint(int offset, int initialpoint, String symbol) {
		ChartBufferGroup group = (ChartBufferGroup) cache.get(symbol);
		group.moveAll(offset, initialpoint);
	}

	public void addSeries(String symbol) {
		// The group, each buffer's chart and each buffer's cache key are all set here. Calling
		// this again for a symbol replaces the group, dropping its buffers and status.
		ChartBufferGroup group = new ChartBufferGroup();
		group.setChart(chartView);
		group.getKlineBuffer().setChart(chartView);
		group.getBarBuffer().setChart(chartView);
		group.getTickBuffer().setChart(chartView);
		group.setSymbol(symbol);
		group.getKlineBuffer().setCacheKey(symbol);
		group.getBarBuffer().setCacheKey(symbol);
		group.getTickBuffer().setCacheKey(symbol);

		cache.put(symbol, group);
	}

	public void requestSeriesFirst(String symbol) {
		// Only this first series shows a toast when quotes are missing; the other two return
		// silently.
		if (QuoteCache.getInstance().getQuotes(symbol) == null) {
			ChartSettings.toastNoKLineData(symbol);
			return;
		}
		ChartBufferGroup group = (ChartBufferGroup) cache.get(symbol);			
		ChartBuffer buffer = ((ChartBufferGroup) cache.get(symbol)).getKlineBuffer();
		// Only ChartBuffer.clear() (the symbol being left) resets requested, so each buffer is
		// fetched once per load of its group. Both flags are set before loading starts, so a call
		// made meanwhile returns early.
		if (buffer.isLoading() || buffer.isRequested()) {
			return;
		}

		// The order differs from requestSeriesSecond, but both flags are set before the task is
		// built, so a repeat call returns early either way.
		buffer.setLoading(true);
		buffer.setRequested(true);

		// A valid disk cache, when present, is loaded instead of sending a request.
		if (buffer.isReady()) {
			buffer.onChanged();
		} else {
			byte[] data = null;
			String statusStr = "";
			// An empty status means no buffer of this group has sent a request yet. Server time is
			// formatted as "yyyyMMddHHmm" and stored, so the later buffers reuse it.
			if ("".equals(group.getStatus())) {
				statusStr = CommonUtils.formatDateWithPattern(new Date(LoadingManager.getInstance()
						.getServerTime()), "yyyyMMddHHmm");
				group.setStatus(statusStr);
			} else
				statusStr = group.getStatus();
			// The anchor is converted into the chart's own date format as a number before it goes
			// into the packet.
			long status = CommonUtils.convertDateFormat(statusStr, "yyyyMMddHHmm", buffer.getChart().getDateFormat());
			// Arguments: the chart code, 0, 150, the anchor, and the first quote element parsed as
			// an integer. Both the chart code and the quote element must be numeric strings, or
			// Integer.valueOf throws.
			data = PacketBuilder.buildOrderRequest(Integer.valueOf(group.getChart().getCode()), 0, 150, status,
					Integer.valueOf((String) QuoteCache.getInstance().getQuotes(symbol).get(0)));

			// The task receives the buffer so that its response is delivered to this buffer.
			ChartTickTask task = new ChartTickTask(buffer, 2, data);
			task.setMode(2);
			task.request();
		}
	}

	/**
	 * Same flow as requestSeriesFirst, for the bar buffer, using buildModifyRequest and
	 * HistoryDataTask.
	 */
	public void requestSeriesSecond(String symbol) {
		if (QuoteCache.getInstance().getQuotes(symbol) == null) {
			return;
		}
		ChartBufferGroup group = (ChartBufferGroup) cache.get(symbol);
		ChartBuffer buffer = ((ChartBufferGroup) cache.get(symbol)).getBarBuffer();
		if (buffer.isLoading() || buffer.isRequested()) {
			return;
		}

		buffer.setRequested(true);
		buffer.setLoading(true);

		if (buffer.isReady()) {
			buffer.onChanged();
		} else {
			byte[] data = null;
			String statusStr = "";
			if ("".equals(group.getStatus())) {
				statusStr = CommonUtils.formatDateWithPattern(new Date(LoadingManager.getInstance()
						.getServerTime()), "yyyyMMddHHmm");
				group.setStatus(statusStr);
			} else
				statusStr = group.getStatus();
			long status = CommonUtils.convertDateFormat(statusStr, "yyyyMMddHHmm", buffer.getChart().getDateFormat());
			data = PacketBuilder.buildModifyRequest(Integer.valueOf(group.getChart().getCode()), 0, 150, status,
					Integer.valueOf((String) QuoteCache.getInstance().getQuotes(symbol).get(0)));
			HistoryDataTask task = new HistoryDataTask(buffer, 2, data);
			task.setMode(2);
			task.request();
		}
	}

	/**
	 * Same flow for the tick buffer, using buildCancelRequest and ChartKlineTask.
	 */
	public void requestSeriesThird(String symbol) {
		if (QuoteCache.getInstance().getQuotes(symbol) == null) {
			return;
		}
		ChartBufferGroup group = (ChartBufferGroup) cache.get(symbol);
		ChartBuffer buffer = ((ChartBufferGroup) cache.get(symbol)).getTickBuffer();
		if (buffer.isLoading() || buffer.isRequested()) {
			return;
		}

		buffer.setLoading(true);
		buffer.setRequested(true);

		if (buffer.isReady()) {
			buffer.onChanged();
		} else {
			byte[] data = null;
			String statusStr = "";
			if ("".equals(group.getStatus())) {
				statusStr = CommonUtils.formatDateWithPattern(new Date(LoadingManager.getInstance()
						.getServerTime()), "yyyyMMddHHmm");
				group.setStatus(statusStr);
			} else
				statusStr = group.getStatus();
			long status = CommonUtils.convertDateFormat(statusStr, "yyyyMMddHHmm", buffer.getChart().getDateFormat());
			data = PacketBuilder.buildCancelRequest(Integer.valueOf(group.getChart().getCode()), 0, 150, status,
					Integer.valueOf((String) QuoteCache.getInstance().getQuotes(symbol).get(0)));
			ChartKlineTask task = new ChartKlineTask(buffer, 2, data);
			task.setMode(2);
			task.request();
		}

	}

	/**
	 * These accessors need addSeries to have run for the symbol; for an unknown symbol the cast
	 * value is null and the call throws NullPointerException.
	 */
	public ChartBuffer getFirstSeries(String symbol) {
		return ((ChartBufferGroup) cache.get(symbol)).getKlineBuffer();
	}

	public ChartBuffer getSecondSeries(String symbol) {
		return ((ChartBufferGroup) cache.get(symbol)).getBarBuffer();
	}

	public ChartBuffer getThirdSeries(String symbol) {
		return ((ChartBufferGroup) cache.get(symbol)).getTickBuffer();
	}

	public ChartBufferGroup getSeriesGroup(String symbol) {
		return (ChartBufferGroup) cache.get(symbol);
	}

	/**
	 * For each buffer, PartA returns its items, PartB its left cache and PartC its right cache.
	 */
	public List getFirstSeriesPartA(String symbol) {
		return ((ChartBufferGroup) cache.get(symbol)).getKlineBuffer().getItems();
	}

	public List getFirstSeriesPartB(String symbol) {
		return ((ChartBufferGroup) cache.get(symbol)).getKlineBuffer().getLeftCache();
	}

	public List getFirstSeriesPartC(String symbol) {
		return ((ChartBufferGroup) cache.get(symbol)).getKlineBuffer().getRightCache();
	}

	public List getSecondSeriesPartA(String symbol) {
		return ((ChartBufferGroup) cache.get(symbol)).getBarBuffer().getItems();
	}

	public List getSecondSeriesPartB(String symbol) {
		return ((ChartBufferGroup) cache.get(symbol)).getBarBuffer().getLeftCache();
	}

	public List getSecondSeriesPartC(String symbol) {
		return ((ChartBufferGroup) cache.get(symbol)).getBarBuffer().getRightCache();
	}

	public List getThirdSeriesPartA(String symbol) {
		return ((ChartBufferGroup) cache.get(symbol)).getTickBuffer().getItems();
	}

	public List getThirdSeriesPartB(String symbol) {
		return ((ChartBufferGroup) cache.get(symbol)).getTickBuffer().getLeftCache();
	}

	public List getThirdSeriesPartC(String symbol) {
		return ((ChartBufferGroup) cache.get(symbol)).getTickBuffer().getRightCache();
	}

}
