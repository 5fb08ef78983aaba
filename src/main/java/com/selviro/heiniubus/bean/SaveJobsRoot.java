/*
 * Holds a result code, a message and a list of Jobslists entries. The setter keeps the caller's
 * list reference as given, and the list may be null.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * 车主收藏的工单
 */
public class SaveJobsRoot {

	private int code;
	private List<Jobslists> lists;
	private String msg;

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setLists(List<Jobslists> lists) {
		this.lists = lists;
	}

	public List<Jobslists> getLists() {
		return lists;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

}
