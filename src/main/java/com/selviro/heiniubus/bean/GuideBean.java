/*
 * Holds one job listing as a flat set of mutable fields. Each field has its own getter and setter
 * that store or return the value unchanged, with no validation or conversion. No method reads
 * another field, so the setters can be called in any order. The class implements Serializable and
 * has the same field names and types as Job, while Guides has these plus a serviceTel field.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field changes that value, and instances serialized before the
 * change then fail to deserialize.
 */
public class GuideBean  implements Serializable {
	private String areaName;
	private String cityName;
	private String jh;
	private String jobs_addTime;
	private String jobs_address;
	/**
	 * Primitive int fields like this one are 0 until their setter runs, so a 0 read back cannot be
	 * told apart from a value that was never assigned.
	 */
	private int jobs_areaId;
	private String jobs_avatar;
	private int jobs_cityId;
	private String jobs_company;
	private String jobs_contact;
	private String jobs_degree;
	private String jobs_email;
	private int jobs_id;
	private String jobs_job;
	/**
	 * This is a String rather than a number, so any numeric use must parse it and handle text that
	 * does not parse.
	 */
	private String jobs_num;
	/**
	 * This is a binary double, so a decimal amount such as 0.1 is held only approximately, and
	 * display or equality checks need rounding.
	 */
	private double jobs_pay;
	private String jobs_phone;
	private int jobs_provinceId;
	private int jobs_sex;
	/**
	 * This is a String, while jobs_typeId is an int, so the two id fields cannot be compared or
	 * joined without parsing one of them.
	 */
	private String jobs_subTypeId;
	private String jobs_title;
	private String jobs_treatment;
	private int jobs_typeId;
	private int mark;
	private String provinceName;
	private int sellerId;
	private String subTypeName;
	private String typeName;

	public String getAreaName() {
		// Returns null until setAreaName is called, as every String getter here does before its
		// setter runs.
		return this.areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getCityName() {
		return this.cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getJh() {
		return this.jh;
	}

	public void setJh(String jh) {
		this.jh = jh;
	}

	public String getJobs_addTime() {
		return this.jobs_addTime;
	}

	public void setJobs_addTime(String jobs_addTime) {
		this.jobs_addTime = jobs_addTime;
	}

	public String getJobs_address() {
		return this.jobs_address;
	}

	public void setJobs_address(String jobs_address) {
		this.jobs_address = jobs_address;
	}

	public int getJobs_areaId() {
		return this.jobs_areaId;
	}

	public void setJobs_areaId(int jobs_areaId) {
		this.jobs_areaId = jobs_areaId;
	}

	public String getJobs_avatar() {
		return this.jobs_avatar;
	}

	public void setJobs_avatar(String jobs_avatar) {
		this.jobs_avatar = jobs_avatar;
	}

	public int getJobs_cityId() {
		return this.jobs_cityId;
	}

	public void setJobs_cityId(int jobs_cityId) {
		this.jobs_cityId = jobs_cityId;
	}

	public String getJobs_company() {
		return this.jobs_company;
	}

	public void setJobs_company(String jobs_company) {
		this.jobs_company = jobs_company;
	}

	public String getJobs_contact() {
		return this.jobs_contact;
	}

	public void setJobs_contact(String jobs_contact) {
		this.jobs_contact = jobs_contact;
	}

	public String getJobs_degree() {
		return this.jobs_degree;
	}

	public void setJobs_degree(String jobs_degree) {
		this.jobs_degree = jobs_degree;
	}

	public String getJobs_email() {
		return this.jobs_email;
	}

	public void setJobs_email(String jobs_email) {
		this.jobs_email = jobs_email;
	}

	public int getJobs_id() {
		return this.jobs_id;
	}

	public void setJobs_id(int jobs_id) {
		this.jobs_id = jobs_id;
	}

	public String getJobs_job() {
		return this.jobs_job;
	}

	public void setJobs_job(String jobs_job) {
		this.jobs_job = jobs_job;
	}

	public String getJobs_num() {
		return this.jobs_num;
	}

	public void setJobs_num(String jobs_num) {
		this.jobs_num = jobs_num;
	}

	public double getJobs_pay() {
		// Returns 0.0 when setJobs_pay was never called.
		return this.jobs_pay;
	}

	public void setJobs_pay(double jobs_pay) {
		this.jobs_pay = jobs_pay;
	}

	public String getJobs_phone() {
		return this.jobs_phone;
	}

	public void setJobs_phone(String jobs_phone) {
		this.jobs_phone = jobs_phone;
	}

	public int getJobs_provinceId() {
		return this.jobs_provinceId;
	}

	public void setJobs_provinceId(int jobs_provinceId) {
		this.jobs_provinceId = jobs_provinceId;
	}

	public int getJobs_sex() {
		return this.jobs_sex;
	}

	public void setJobs_sex(int jobs_sex) {
		this.jobs_sex = jobs_sex;
	}

	public String getJobs_subTypeId() {
		return this.jobs_subTypeId;
	}

	public void setJobs_subTypeId(String jobs_subTypeId) {
		this.jobs_subTypeId = jobs_subTypeId;
	}

	public String getJobs_title() {
		return this.jobs_title;
	}

	public void setJobs_title(String jobs_title) {
		this.jobs_title = jobs_title;
	}

	public String getJobs_treatment() {
		return this.jobs_treatment;
	}

	public void setJobs_treatment(String jobs_treatment) {
		this.jobs_treatment = jobs_treatment;
	}

	public int getJobs_typeId() {
		return this.jobs_typeId;
	}

	public void setJobs_typeId(int jobs_typeId) {
		this.jobs_typeId = jobs_typeId;
	}

	public int getMark() {
		return this.mark;
	}

	public void setMark(int mark) {
		// Any int is accepted and no range is enforced, so callers decide which values are
		// meaningful.
		this.mark = mark;
	}

	public String getProvinceName() {
		return this.provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public int getSellerId() {
		return this.sellerId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public String getSubTypeName() {
		return this.subTypeName;
	}

	public void setSubTypeName(String subTypeName) {
		this.subTypeName = subTypeName;
	}

	public String getTypeName() {
		return this.typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
