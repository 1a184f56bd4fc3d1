/*
 * Plain bean carrying a code, a name and a market as Strings, with a getter and a setter for each;
 * all three start as null.
 */
package com.midalin.tradev2.model;

public class ItemInfo {
	String code;
	String name;
	String market;

	public ItemInfo() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

}
