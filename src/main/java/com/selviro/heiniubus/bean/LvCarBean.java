/*
 * Holds one vehicle listing for rental, ride-hailing and chartered cars. The ids are ints, unlike
 * the text ids of the seller beans. The fee fields split by type: the primitive double fields read
 * 0 when the reply lacks them, while the Double fields stay null. Callers must null-check a Double
 * fee before arithmetic, because unboxing null throws NullPointerException.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 一辆车（车辆商品）：租车、专车、包车的列表、详情和下单都用它。
 * 费用字段可能没有，此时为 null。
 */
public class LvCarBean implements Serializable {

    /**
     * An int with only a getter, so it needs no parsing and keeps the value the reply gave.
     */
    private int id;
    private int sellerId;
    private int menuId;
    private String title;
    private String subTypeName;
    private String unit;
    private String logo;
    private String locImg;
    private String tel;
    private String address;
    private String addTime;
    private String levelAvg;
    private String content;
    /**
     * Text shown as given, with a getter only.
     */
    private String experience;
    /** 座位数 */
    private int supplyDemand;
    /** 日价（租车、包车）或里程价（专车） */
    private double price;
    /** 起步价 */
    private String startingPrice;
    /** 免费里程（公里） */
    private Double freeMileage;
    /** 国外起步价 */
    private Double outStartingPrice;
    /** 国外里程价 */
    private double outPrice;
    /** 桥路费 */
    private Double bridgePrice;
    /** 油耗 */
    private Double fuelConsumption;
    /** 油价 */
    private Double oilPrice;
    /** 车费（每公里） */
    private Double carfare;
    /** 油耗系数费用（每公里） */
    private Double fuelConsumptionRatio;
    /** 折扣率，userType 为 2 的会员使用 */
    private double discountRate;
    /** Spelled out because a bare List here names this package's own class. */
    private java.util.List<Img> imgs;

    public int getId() {
        return id;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public String getUnit() {
        return unit;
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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setLevelAvg(String levelAvg) {
        this.levelAvg = levelAvg;
    }

    public String getContent() {
        return content;
    }

    public String getExperience() {
        return experience;
    }

    public int getSupplyDemand() {
        return supplyDemand;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Text, unlike the other fees, so it must be parsed before it can join a fare sum.
     */
    public String getStartingPrice() {
        return startingPrice;
    }

    /**
     * Returns a Double that may be null; writing double km = getFreeMileage() throws
     * NullPointerException when the reply had none.
     */
    public Double getFreeMileage() {
        return freeMileage;
    }

    public Double getOutStartingPrice() {
        return outStartingPrice;
    }

    /**
     * Primitive, so a missing foreign mileage price reads as 0 rather than null.
     */
    public double getOutPrice() {
        return outPrice;
    }

    public Double getBridgePrice() {
        return bridgePrice;
    }

    public Double getFuelConsumption() {
        return fuelConsumption;
    }

    public Double getOilPrice() {
        return oilPrice;
    }

    /**
     * Each Double getter from here down may return null, as with getFreeMileage.
     */
    public Double getCarfare() {
        return carfare;
    }

    public Double getFuelConsumptionRatio() {
        return fuelConsumptionRatio;
    }

    /**
     * Returns 0 when the reply has no rate, which reads the same as a real rate of 0.
     */
    public double getDiscountRate() {
        return discountRate;
    }

    /**
     * Stays null when absent; check it before iterating.
     */
    public java.util.List<Img> getImgs() {
        return imgs;
    }
}
