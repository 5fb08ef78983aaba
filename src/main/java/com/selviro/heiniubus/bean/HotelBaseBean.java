/*
 * Groups a numeric code, a message text, a list of HotelLists, a hasNext flag and a list of Heads.
 * Each is behind a plain getter and setter.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

public class HotelBaseBean {

	private String msg;
	private int code;
	/**
	 * This list is null until setLists runs, so callers must check it before iterating.
	 */
	private List<HotelLists> lists;
	private boolean hasNext;

	private List<Heads> heads;

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setLists(List<HotelLists> lists) {
		this.lists = lists;
	}

	public List<HotelLists> getLists() {
		return lists;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public boolean getHasNext() {
		return hasNext;
	}

	public void setHeads(List<Heads> heads) {
		this.heads = heads;
	}

	public List<Heads> getHeads() {
		return heads;
	}

}
