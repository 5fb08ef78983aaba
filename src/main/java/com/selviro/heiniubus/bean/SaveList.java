/*
 * Describes one saved entry with paired accessors. The item's id and details are strings. Its
 * owner appears both as the int sellerId and as a nested ListsBean, which nothing keeps in step.
 */
package com.selviro.heiniubus.bean;

/**
 * 车主收藏的订单或车
 */
public class SaveList {
	/**
	 * A String, while id, sellerId and userId are ints, so comparing it with them needs a
	 * conversion first.
	 */
	private String commdityId; //收藏的订单或车的id
	private String commodity; //订单或车的详细信息
	/**
	 * Free text that no code here checks, so callers must compare the string themselves.
	 */
	private String fromTable; //表名是job还是car
	private int id; //收藏信息表的id
	private String jobs; //订单名称
	private ListsBean seller; //商家信息表或个人信息表
	private int sellerId; //收藏商品所属商家或个人的id
	private int userId; //用户id

	public void setCommdityId(String commdityId) {
		this.commdityId = commdityId;
	}

	public String getCommdityId() {
		return commdityId;
	}

	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}

	public String getCommodity() {
		return commodity;
	}

	public void setFromTable(String fromTable) {
		this.fromTable = fromTable;
	}

	public String getFromTable() {
		return fromTable;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setJobs(String jobs) {
		this.jobs = jobs;
	}

	public String getJobs() {
		return jobs;
	}

	public void setSeller(ListsBean seller) {
		this.seller = seller;
	}

	public ListsBean getSeller() {
		return seller;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public int getSellerId() {
		return sellerId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

}
