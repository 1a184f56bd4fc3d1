/*
 * Mutable holder for one detail record, made of seven String fields that start as null. code and
 * time have setters only; price, volume, amount, status and remark have both getters and setters.
 * Values are stored exactly as passed in, with no parsing or checks.
 */
package com.midalin.tradev2.model;

public class DetailInfo {
	
	private String code;
	private String price;
	private String volume;
	private String time;
	private String status;
	private String amount;
	private String remark;

	public String getPrice() {
		return price;
	}

	public void setCode(String code) {

		this.code = code;
	}

	public String getVolume() {
		return volume;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAmount() {
		return amount;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getStatus() {
		return status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRemark() {
		return remark;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
