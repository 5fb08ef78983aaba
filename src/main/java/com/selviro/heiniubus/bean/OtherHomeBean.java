/*
 * Pairs one name string with a list whose element type is fixed by T. The getter returns the
 * stored list reference, and both fields start null.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * 其他城市列表
 */
public class OtherHomeBean<T> {

	private List<T> itemList;
	private String itmeName;

	public List<T> getItemList() {
		return itemList;
	}

	public void setItemList(List<T> itemList) {
		this.itemList = itemList;
	}

	public String getItmeName() {
		return itmeName;
	}

	public void setItmeName(String itmeName) {
		this.itmeName = itmeName;
	}
}
