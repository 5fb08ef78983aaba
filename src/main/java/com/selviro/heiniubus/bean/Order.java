/*
 * Holds one order's data as private fields, each read and written only through its own getter and
 * setter, with no validation, defaults or derived values. Values go in through the setters and
 * come back out through the getters unchanged. No field is tied to another, so the setters may be
 * called in any order, or not at all. Besides flat values, it carries two lists, one of Orderstate
 * and one of ShopList entries. It implements Serializable, so instances can pass through Java
 * serialization.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class's shape.
 * Adding, removing or retyping a member changes that value, and an Order serialized before such an
 * edit then fails to deserialize with InvalidClassException. Every field that is neither static
 * nor transient is written, including both lists and their elements.
 */
public class Order implements Serializable{
    
    /**
     * addTime, schTime, settlementTime, useCarBTime and useCarETime are plain Strings. No format
     * is parsed or checked here, so any ordering, comparison or date arithmetic on them is left to
     * the caller.
     */
    private String addTime;
    private String address;
    /**
     * addressId and the other int fields are primitives, so a field never set reads as 0. A 0 from
     * a getter cannot be told apart from an explicit setX(0).
     */
    private int addressId;
    private String addressName;
    private String brief;
    private String code;
    private String commoditys;
    private String contactsTel;
    private String contactsUser;
    /**
     * coupon, express, paymentMon, total and wallet are doubles, so sums carry binary rounding.
     * For example, 0.1 + 0.2 evaluates to 0.30000000000000004, so round before comparing or
     * showing two-decimal amounts.
     */
    private double coupon;
    private int couponId;
    private int deliverId;
    private double express;
    /**
     * The getOnCar and getOffCar groups each hold an address, a city, a latitude and a longitude,
     * all as Strings. The coordinates must be parsed to numbers before any distance or map math,
     * and nothing here checks their range.
     */
    private String getOffCarAddress;
    private String getOffCarCity;
    private String getOffCarLatitude;
    private String getOffCarLongitude;
    private String getOnCarAddress;
    private String getOnCarCity;
    private String getOnCarLatitude;
    private String getOnCarLongitude;
    private int id;
    /**
     * ids is a String kept apart from the int id; the two are never compared or kept in step by
     * this class.
     */
    private String ids;
    private String insuranceNum;
    /**
     * insurancePrice, otherPrice and poundagePrice are Strings, unlike the double amounts. Before
     * they can be summed they must be parsed, and Double.parseDouble throws NumberFormatException
     * on non-numeric text and NullPointerException on null.
     */
    private String insurancePrice;
    private int integral;
    /**
     * isSettlement is a String while isdel is an int, so tests on them differ: one needs equals on
     * text, the other a numeric comparison. An isSettlement that was never set is null, so calling
     * isSettlement.equals(...) on it throws NullPointerException.
     */
    private String isSettlement;
    private int isdel;
    private String name;
    private int num;
    /**
     * The list is held by reference: the setter stores the caller's list and the getter hands back
     * that same object, so adding to the returned list changes this Order. It is null until set,
     * so iterating it needs a null check first.
     */
    private List<Orderstate> orderstate;
    private String otherPrice;
    private String passengerNum;
    private int payment;
    private double paymentMon;
    private String poundageNum;
    private String poundagePrice;
    private String schTime;
    private int sellerId;
    private String sellerName;
    private String sellerlogo;
    private String sellermenuid;
    private String sellertel;
    private String settlementTime;
    private String shops;
    /**
     * status (an int) and statusName and statuss (both Strings) are three independent fields.
     * Setting one never updates the others, so code changing the status must set each form it
     * later reads.
     */
    private int status;
    private String statusName;
    private String statuss;
    private String tel;
    private double total;
    private String useCarBTime;
    private String useCarETime;
    private String useDayNum;
    private int userId;
    private double wallet;
    private String expressageName;
    private int expressageid;
    /**
     * Typed here as List<ShopList>, whereas OrderHotel keeps a field of the same name as a plain
     * String, so this value cannot be copied between the two classes without conversion.
     */
    private List<ShopList> shopList;

    public String getExpressageName() {
        return expressageName;
    }

    public void setExpressageName(String expressageName) {
        this.expressageName = expressageName;
    }

    public int getExpressageid() {
        return expressageid;
    }

    public void setExpressageid(int expressageid) {
        this.expressageid = expressageid;
    }

    public void setAddTime(String addTime) {
         this.addTime = addTime;
     }
     public String getAddTime() {
         return addTime;
     }

    public void setAddress(String address) {
         this.address = address;
     }
     public String getAddress() {
         return address;
     }

    public void setAddressId(int addressId) {
         this.addressId = addressId;
     }
     public int getAddressId() {
         return addressId;
     }

    public void setAddressName(String addressName) {
         this.addressName = addressName;
     }
     public String getAddressName() {
         return addressName;
     }

    public void setBrief(String brief) {
         this.brief = brief;
     }
     public String getBrief() {
         return brief;
     }

    public void setCode(String code) {
         this.code = code;
     }
     public String getCode() {
         return code;
     }

    public void setCommoditys(String commoditys) {
         this.commoditys = commoditys;
     }
     public String getCommoditys() {
         return commoditys;
     }

    public void setContactsTel(String contactsTel) {
         this.contactsTel = contactsTel;
     }
     public String getContactsTel() {
         return contactsTel;
     }

    public void setContactsUser(String contactsUser) {
         this.contactsUser = contactsUser;
     }
     public String getContactsUser() {
         return contactsUser;
     }

    public void setCoupon(double coupon) {
         this.coupon = coupon;
     }
     public double getCoupon() {
         return coupon;
     }

    public void setCouponId(int couponId) {
         this.couponId = couponId;
     }
     public int getCouponId() {
         return couponId;
     }

    public void setDeliverId(int deliverId) {
         this.deliverId = deliverId;
     }
     public int getDeliverId() {
         return deliverId;
     }

    public void setExpress(double express) {
         this.express = express;
     }
     public double getExpress() {
         return express;
     }

    public void setGetOffCarAddress(String getOffCarAddress) {
         this.getOffCarAddress = getOffCarAddress;
     }
     public String getGetOffCarAddress() {
         return getOffCarAddress;
     }

    public void setGetOffCarCity(String getOffCarCity) {
         this.getOffCarCity = getOffCarCity;
     }
     public String getGetOffCarCity() {
         return getOffCarCity;
     }

    public void setGetOffCarLatitude(String getOffCarLatitude) {
         this.getOffCarLatitude = getOffCarLatitude;
     }
     public String getGetOffCarLatitude() {
         return getOffCarLatitude;
     }

    public void setGetOffCarLongitude(String getOffCarLongitude) {
         this.getOffCarLongitude = getOffCarLongitude;
     }
     public String getGetOffCarLongitude() {
         return getOffCarLongitude;
     }

    public void setGetOnCarAddress(String getOnCarAddress) {
         this.getOnCarAddress = getOnCarAddress;
     }
     public String getGetOnCarAddress() {
         return getOnCarAddress;
     }

    public void setGetOnCarCity(String getOnCarCity) {
         this.getOnCarCity = getOnCarCity;
     }
     public String getGetOnCarCity() {
         return getOnCarCity;
     }

    public void setGetOnCarLatitude(String getOnCarLatitude) {
         this.getOnCarLatitude = getOnCarLatitude;
     }
     public String getGetOnCarLatitude() {
         return getOnCarLatitude;
     }

    public void setGetOnCarLongitude(String getOnCarLongitude) {
         this.getOnCarLongitude = getOnCarLongitude;
     }
     public String getGetOnCarLongitude() {
         return getOnCarLongitude;
     }

    public void setId(int id) {
         this.id = id;
     }
     public int getId() {
         return id;
     }

    public void setIds(String ids) {
         this.ids = ids;
     }
     public String getIds() {
         return ids;
     }

    public void setInsuranceNum(String insuranceNum) {
         this.insuranceNum = insuranceNum;
     }
     public String getInsuranceNum() {
         return insuranceNum;
     }

    public void setInsurancePrice(String insurancePrice) {
         this.insurancePrice = insurancePrice;
     }
     public String getInsurancePrice() {
         return insurancePrice;
     }

    public void setIntegral(int integral) {
         this.integral = integral;
     }
     public int getIntegral() {
         return integral;
     }

    public void setIsSettlement(String isSettlement) {
         this.isSettlement = isSettlement;
     }
     public String getIsSettlement() {
         return isSettlement;
     }

    public void setIsdel(int isdel) {
         this.isdel = isdel;
     }
     public int getIsdel() {
         return isdel;
     }

    public void setName(String name) {
         this.name = name;
     }
     public String getName() {
         return name;
     }

    public void setNum(int num) {
         this.num = num;
     }
     public int getNum() {
         return num;
     }

    public void setOrderstate(List<Orderstate> orderstate) {
         this.orderstate = orderstate;
     }
     public List<Orderstate> getOrderstate() {
         return orderstate;
     }

    public void setOtherPrice(String otherPrice) {
         this.otherPrice = otherPrice;
     }
     public String getOtherPrice() {
         return otherPrice;
     }

    public void setPassengerNum(String passengerNum) {
         this.passengerNum = passengerNum;
     }
     public String getPassengerNum() {
         return passengerNum;
     }

    public void setPayment(int payment) {
         this.payment = payment;
     }
     public int getPayment() {
         return payment;
     }

    /**
     * Stores the value as given, so negative and NaN amounts are accepted. It is not reconciled
     * with total, coupon or wallet.
     */
    public void setPaymentMon(double paymentMon) {
         this.paymentMon = paymentMon;
     }
     public double getPaymentMon() {
         return paymentMon;
     }

    public void setPoundageNum(String poundageNum) {
         this.poundageNum = poundageNum;
     }
     public String getPoundageNum() {
         return poundageNum;
     }

    public void setPoundagePrice(String poundagePrice) {
         this.poundagePrice = poundagePrice;
     }
     public String getPoundagePrice() {
         return poundagePrice;
     }

    public void setSchTime(String schTime) {
         this.schTime = schTime;
     }
     public String getSchTime() {
         return schTime;
     }

    public void setSellerId(int sellerId) {
         this.sellerId = sellerId;
     }
     public int getSellerId() {
         return sellerId;
     }

    public void setSellerName(String sellerName) {
         this.sellerName = sellerName;
     }
     public String getSellerName() {
         return sellerName;
     }

    public void setSellerlogo(String sellerlogo) {
         this.sellerlogo = sellerlogo;
     }
     public String getSellerlogo() {
         return sellerlogo;
     }

    public void setSellermenuid(String sellermenuid) {
         this.sellermenuid = sellermenuid;
     }
     public String getSellermenuid() {
         return sellermenuid;
     }

    public void setSellertel(String sellertel) {
         this.sellertel = sellertel;
     }
     public String getSellertel() {
         return sellertel;
     }

    public void setSettlementTime(String settlementTime) {
         this.settlementTime = settlementTime;
     }
     public String getSettlementTime() {
         return settlementTime;
     }

    public void setShops(String shops) {
         this.shops = shops;
     }
     public String getShops() {
         return shops;
     }

    public void setStatus(int status) {
         this.status = status;
     }
     public int getStatus() {
         return status;
     }

    public void setStatusName(String statusName) {
         this.statusName = statusName;
     }
     public String getStatusName() {
         return statusName;
     }

    public void setStatuss(String statuss) {
         this.statuss = statuss;
     }
     public String getStatuss() {
         return statuss;
     }

    public void setTel(String tel) {
         this.tel = tel;
     }
     public String getTel() {
         return tel;
     }

    /**
     * Assigning total leaves coupon, express, paymentMon and wallet untouched, and nothing here
     * computes total from them. A caller that changes one amount must update total itself if the
     * two need to agree.
     */
    public void setTotal(double total) {
         this.total = total;
     }
     public double getTotal() {
         return total;
     }

    public void setUseCarBTime(String useCarBTime) {
         this.useCarBTime = useCarBTime;
     }
     public String getUseCarBTime() {
         return useCarBTime;
     }

    public void setUseCarETime(String useCarETime) {
         this.useCarETime = useCarETime;
     }
     public String getUseCarETime() {
         return useCarETime;
     }

    public void setUseDayNum(String useDayNum) {
         this.useDayNum = useDayNum;
     }
     public String getUseDayNum() {
         return useDayNum;
     }

    public void setUserId(int userId) {
         this.userId = userId;
     }
     public int getUserId() {
         return userId;
     }

    public void setWallet(double wallet) {
         this.wallet = wallet;
     }
     public double getWallet() {
         return wallet;
     }

    public List<ShopList> getShopList() {
        return shopList;
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list show through
     * getShopList. Passing null clears the field.
     */
    public void setShopList(List<ShopList> shopList) {
        this.shopList = shopList;
    }
}
