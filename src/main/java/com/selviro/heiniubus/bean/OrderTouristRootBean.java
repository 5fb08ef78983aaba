/*
 * Wraps one response as a numeric code, a message and nested Job, Order and Shop objects, each
 * behind a plain accessor pair. Nothing ties the code to which nested objects are present, so any
 * of them may be null.
 */
package com.selviro.heiniubus.bean;

/**
 * 商家外卖订单基类
 */
public class OrderTouristRootBean {

	private int code;
	private Job job;
	private String msg;
	private Order order;
	private Shop shop;

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setJob(Job job) {
		this.job = job;
	}

	public Job getJob() {
		return job;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public Order getOrder() {
		return order;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public Shop getShop() {
		return shop;
	}

}
