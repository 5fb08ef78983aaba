/*
 * Links a Guides job record to the int values userId, commdityId, fromTable and id through plain
 * getters and setters, with no checks between them.
 */
package com.selviro.heiniubus.bean;

/**
 * @category 工作
 */
public class Jobslists {

	private int commdityId;
	private int fromTable;
	private int id;
	/**
	 * This is null until setJobs runs, while the int fields default to 0.
	 */
	private Guides jobs;
	private int userId;

	public void setCommdityId(int commdityId) {
		this.commdityId = commdityId;
	}

	public int getCommdityId() {
		return commdityId;
	}

	public void setFromTable(int fromTable) {
		this.fromTable = fromTable;
	}

	public int getFromTable() {
		return fromTable;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setJobs(Guides jobs) {
		this.jobs = jobs;
	}

	public Guides getJobs() {
		return jobs;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

}
