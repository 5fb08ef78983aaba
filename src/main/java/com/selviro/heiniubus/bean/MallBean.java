/*
 * Holds one listing record with fields for a product, its seller, its location, and job details
 * such as salary and experience. Each value sits in a private field with a getter and setter that
 * store or return it unchecked. One Img object and a list of Imgs sit beside the scalar fields.
 * Prices, ratings and coordinates are doubles, so they carry binary floating-point rounding, and
 * unset numbers read as 0 or 0.0. The class implements Serializable, which requires non-null Img
 * and Imgs values to be serializable too; MallBeanRoot holds a list of these objects.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

public class MallBean implements Serializable{
    /**
     * Single Img object, held apart from the imgs list below; setting one does not affect the
     * other.
     */
    private Img img;
    private String unit;
    /**
     * Average rating as a double; with no value set it reads 0.0, which cannot be told apart from
     * a real zero.
     */
    private double levelAvg;
    private String productBrief;
    private int id;
    private int commentnum;
    private String productUnit;
    /**
     * Interface-typed list written as java.util.List because this package declares its own class
     * named List; setImgs keeps the caller's list by reference.
     */
    private java.util.List<Imgs> imgs;
    /**
     * Values such as this, minPrice, preference and productPreference are doubles, so a sum like
     * 0.1 + 0.2 gives 0.30000000000000004, and display code should round.
     */
    private double productPrice;
    private String sellerBrief;
    private int subTypeId;
    private int monthlySales;
    private String typeName;
    private String subTypeName;
    private double preference;
    /**
     * isprint, isorder, isTop and state are ints rather than booleans, so any value is stored, and
     * the meaning of each number is left to callers.
     */
    private int isprint;
    private int category;
    /**
     * locImg is a String, separate from img and imgs, and is not derived from them.
     */
    private String locImg;
    private double productPreference;
    private int isorder;
    /**
     * Location is split into numeric ids (cityId, provinceId, areaId) and matching name strings;
     * each is set on its own, so an id and its name can disagree.
     */
    private int cityId;
    /**
     * addTime, beginTime and endTime are text; nothing compares beginTime with endTime.
     */
    private String addTime;
    private int menuId;
    private String tel;
    private int userId;
    private String beginTime;
    private int typeId;
    private String logo;
    private String cityName;
    private String email;
    /**
     * Longitude and latitude are doubles; when absent they stay 0.0, which is a valid coordinate,
     * so 0.0 alone does not prove the value is missing.
     */
    private double lng;
    private int isTop;
    private int provinceId;
    private String contact;
    private int areaId;
    private String endTime;
    private double lat;
    private int state;
    private String name;
    private String address;
    private String provinceName;
    private double minPrice;
    private String areaName;

    /**
     * Assigns the Img reference as given; passing null clears it.
     */
    public void setImg(Img img) {
        this.img = img;
    }

    public Img getImg() {
        return img;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setLevelAvg(double levelAvg) {
        this.levelAvg = levelAvg;
    }

    public double getLevelAvg() {
        return levelAvg;
    }

    public void setProductBrief(String productBrief) {
        this.productBrief = productBrief;
    }

    public String getProductBrief() {
        return productBrief;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public String getProductUnit() {
        return productUnit;
    }

    /**
     * Stores the list reference itself, so later edits by the caller are visible through getImgs.
     */
    public void setImgs(java.util.List<Imgs> imgs) {
        this.imgs = imgs;
    }

    public java.util.List<Imgs> getImgs() {
        return imgs;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setSellerBrief(String sellerBrief) {
        this.sellerBrief = sellerBrief;
    }

    public String getSellerBrief() {
        return sellerBrief;
    }

    public void setSubTypeId(int subTypeId) {
        this.subTypeId = subTypeId;
    }

    public int getSubTypeId() {
        return subTypeId;
    }

    public void setMonthlySales(int monthlySales) {
        this.monthlySales = monthlySales;
    }

    public int getMonthlySales() {
        return monthlySales;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public void setPreference(double preference) {
        this.preference = preference;
    }

    public double getPreference() {
        return preference;
    }

    public void setIsprint(int isprint) {
        this.isprint = isprint;
    }

    public int getIsprint() {
        return isprint;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    public void setLocImg(String locImg) {
        this.locImg = locImg;
    }

    public String getLocImg() {
        return locImg;
    }

    public void setProductPreference(double productPreference) {
        this.productPreference = productPreference;
    }

    public double getProductPreference() {
        return productPreference;
    }

    public void setIsorder(int isorder) {
        this.isorder = isorder;
    }

    public int getIsorder() {
        return isorder;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return tel;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Accepts any double, including NaN or values outside the usual -180 to 180 longitude range.
     */
    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLng() {
        return lng;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Accepts any double; nothing limits it to -90 through 90.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLat() {
        return lat;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * Fields declared after the methods are ordinary instance fields; where a field sits in a
     * class body does not affect which methods can use it.
     */
    private String education;
    private String experience;

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    /**
     * Reads salary, whose declaration comes further down; Java allows this because field scope
     * covers the whole class body.
     */
    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    /**
     * salary and job are plain Strings like education and experience, with no format check.
     */
    private String salary;
    private String job;

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
