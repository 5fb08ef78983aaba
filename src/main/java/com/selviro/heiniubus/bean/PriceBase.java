/*
 * Holds a result code, a message and a list of PriceInfo entries. The setter keeps the caller's
 * list reference as given, and the list may be null.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * 报价列表
 */
public class PriceBase {

	private int code;
	private List<PriceInfo> lists;
	private String msg;

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setLists(List<PriceInfo> lists) {
		this.lists = lists;
	}

	public List<PriceInfo> getLists() {
		return lists;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

}
