/*
 * Holds one attraction or banner seller from a list reply. Every field has a getter and a setter,
 * so an instance can come from a parser or be built and edited by hand. It implements Serializable
 * so it can be written whole; Java serialization then also needs each element of imgs to be
 * Serializable, which Img is.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An attraction: a seller of menu 26 (also the banner sellers of other menus, whose
 * menuId tells them apart). The id and menuId come as text, as the banner screens parse them.
 */
public class Attractions implements Serializable {
    /**
     * Kept as text, so a caller that needs a number must parse it itself and handle null or
     * non-digit text.
     */
    private String id;
    private String menuId;
    private String name;
    private String logo;
    private String locImg;
    /**
     * Both prices are text, so no arithmetic or rounding happens here, and a missing price stays
     * null rather than 0.
     */
    private String productPrice;
    private String minPrice;
    private String beginTime;
    private String cityName;
    private String address;
    private String tel;
    private String addTime;
    private String sellerBrief;
    private String typeName;
    /**
     * The average rating is text, like the prices.
     */
    private String levelAvg;
    /**
     * The only int field here, so a missing count reads as 0 comments rather than null.
     */
    private int commentnum;
    private String education;
    private String experience;
    /**
     * Stays null when unset, so callers must check before iterating.
     */
    private List<Img> imgs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLocImg() {
        return locImg;
    }

    public void setLocImg(String locImg) {
        this.locImg = locImg;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getSellerBrief() {
        return sellerBrief;
    }

    public void setSellerBrief(String sellerBrief) {
        this.sellerBrief = sellerBrief;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getLevelAvg() {
        return levelAvg;
    }

    public void setLevelAvg(String levelAvg) {
        this.levelAvg = levelAvg;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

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

    public List<Img> getImgs() {
        return imgs;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getImgs.
     */
    public void setImgs(List<Img> imgs) {
        this.imgs = imgs;
    }
}
