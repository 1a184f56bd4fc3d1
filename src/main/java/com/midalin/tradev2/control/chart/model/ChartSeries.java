package com.midalin.tradev2.control.chart.model;

/**
 * One quote server line (电信/联通): its address, whether it is the line in use, and the times of
 * its last speed probe (the delay is the reply time minus the send time).
 */
public class ChartSeries {

	private int id;
	private String name;
	private String host;
	private String queryUrl;
	private boolean selected;
	private boolean available;
	private long startTime;
	private long timestamp;
	private String speedText = "--";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setQueryUrl(String queryUrl) {
		this.queryUrl = queryUrl;
	}

	/**
	 * The address the quote packets are posted to.
	 */
	public String getUrl() {
		return queryUrl;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Records the probe's reply time; the label then shows the measured delay.
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
		this.speedText = getDelay() + "ms";
	}

	public long getDelay() {
		return timestamp - startTime;
	}

	/**
	 * The delay of the last speed probe ("85ms"), or "--" before a probe, after a clear and
	 * after a failed probe (which has no measured delay).
	 */
	public String getSpeedLabel() {
		return available ? speedText : "--";
	}

	public void setSpeedText(String speedText) {
		this.speedText = speedText;
	}
}
