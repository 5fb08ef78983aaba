/*
 * Serializable flat record of 28 values: ids, names, contact details, a pay amount and several
 * coded ints. Each value has a getter and a setter that return or store it unchanged. Nothing is
 * validated, converted or derived from another field, so any consistency between related fields is
 * up to the code that fills the object.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes it, and instances serialized before such a change can no longer be
 * read back.
 */
public class TouristBean implements Serializable {

    /**
     * Display names for area, city, province, type and sub-type sit beside the matching ids below
     * (jobs_areaId, jobs_cityId, jobs_provinceId, jobs_typeId, jobs_subTypeId). Nothing keeps a
     * name and its id in step, so set both together.
     */
    private String areaName;
    private String cityName;
    private String jh;
    private String jobs_addTime;
    private String jobs_address;
    /**
     * Int fields default to 0 when never set, so a stored 0 cannot be told apart from a missing
     * value.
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
     * Held as a String rather than a number, so any arithmetic on it needs parsing first and may
     * fail on non-numeric text.
     */
    private String jobs_num;
    /**
     * Pay is a double, so values such as 0.1 are binary approximations; sums of several amounts
     * may not compare equal to an expected decimal total.
     */
    private double jobs_pay;
    private String jobs_phone;
    private int jobs_provinceId;
    private int jobs_sex;
    /**
     * Unlike jobs_typeId, this sub-type id is a String, so comparing it with an int id needs a
     * conversion.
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

    /**
     * Each setter stores its argument as is, with no null check or trimming, so a null set here
     * reads back as null from the matching getter.
     */
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setJh(String jh) {
        this.jh = jh;
    }

    public String getJh() {
        return jh;
    }

    public void setJobs_addTime(String jobs_addTime) {
        this.jobs_addTime = jobs_addTime;
    }

    public String getJobs_addTime() {
        return jobs_addTime;
    }

    public void setJobs_address(String jobs_address) {
        this.jobs_address = jobs_address;
    }

    public String getJobs_address() {
        return jobs_address;
    }

    public void setJobs_areaId(int jobs_areaId) {
        this.jobs_areaId = jobs_areaId;
    }

    public int getJobs_areaId() {
        return jobs_areaId;
    }

    public void setJobs_avatar(String jobs_avatar) {
        this.jobs_avatar = jobs_avatar;
    }

    public String getJobs_avatar() {
        return jobs_avatar;
    }

    public void setJobs_cityId(int jobs_cityId) {
        this.jobs_cityId = jobs_cityId;
    }

    public int getJobs_cityId() {
        return jobs_cityId;
    }

    public void setJobs_company(String jobs_company) {
        this.jobs_company = jobs_company;
    }

    public String getJobs_company() {
        return jobs_company;
    }

    public void setJobs_contact(String jobs_contact) {
        this.jobs_contact = jobs_contact;
    }

    public String getJobs_contact() {
        return jobs_contact;
    }

    public void setJobs_degree(String jobs_degree) {
        this.jobs_degree = jobs_degree;
    }

    public String getJobs_degree() {
        return jobs_degree;
    }

    public void setJobs_email(String jobs_email) {
        this.jobs_email = jobs_email;
    }

    public String getJobs_email() {
        return jobs_email;
    }

    public void setJobs_id(int jobs_id) {
        this.jobs_id = jobs_id;
    }

    public int getJobs_id() {
        return jobs_id;
    }

    public void setJobs_job(String jobs_job) {
        this.jobs_job = jobs_job;
    }

    public String getJobs_job() {
        return jobs_job;
    }

    public void setJobs_num(String jobs_num) {
        this.jobs_num = jobs_num;
    }

    public String getJobs_num() {
        return jobs_num;
    }

    public void setJobs_pay(double jobs_pay) {
        this.jobs_pay = jobs_pay;
    }

    public double getJobs_pay() {
        return jobs_pay;
    }

    public void setJobs_phone(String jobs_phone) {
        this.jobs_phone = jobs_phone;
    }

    public String getJobs_phone() {
        return jobs_phone;
    }

    public void setJobs_provinceId(int jobs_provinceId) {
        this.jobs_provinceId = jobs_provinceId;
    }

    public int getJobs_provinceId() {
        return jobs_provinceId;
    }

    public void setJobs_sex(int jobs_sex) {
        this.jobs_sex = jobs_sex;
    }

    public int getJobs_sex() {
        return jobs_sex;
    }

    public void setJobs_subTypeId(String jobs_subTypeId) {
        this.jobs_subTypeId = jobs_subTypeId;
    }

    public String getJobs_subTypeId() {
        return jobs_subTypeId;
    }

    public void setJobs_title(String jobs_title) {
        this.jobs_title = jobs_title;
    }

    public String getJobs_title() {
        return jobs_title;
    }

    public void setJobs_treatment(String jobs_treatment) {
        this.jobs_treatment = jobs_treatment;
    }

    public String getJobs_treatment() {
        return jobs_treatment;
    }

    public void setJobs_typeId(int jobs_typeId) {
        this.jobs_typeId = jobs_typeId;
    }

    public int getJobs_typeId() {
        return jobs_typeId;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getMark() {
        return mark;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
