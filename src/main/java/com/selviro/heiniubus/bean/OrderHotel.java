/*
 * Holds one order's data in nearly the same field set as Order, read and written only through
 * per-field accessors with no checks or derived values. It differs from Order in three ways: it
 * has no statusName, expressageName or expressageid, its shopList is a String rather than a
 * List<ShopList>, and it is not Serializable. Code copying values between the two classes must
 * therefore convert shopList and skip the fields missing here.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * Unlike Order, this class does not implement Serializable. If an OrderHotel is held in a
 * non-transient field of an object being serialized, Java serialization throws
 * NotSerializableException.
 */
public class OrderHotel {
    /**
     * addTime, schTime, settlementTime, useCarBTime and useCarETime are Strings whose format is
     * never parsed or checked, so any comparison or date arithmetic is the caller's job.
     */
    private String addTime;
    private String address;
    /**
     * addressId and the other int fields default to 0 when no setter has run, so a 0 read back
     * means either unset or explicitly zero.
     */
    private int addressId;
    private String addressName;
    private String brief;
    private String code;
    /**
     * commoditys is a String, while OrderHotelInfo holds a separate Commoditys object; no code
     * here links the two or keeps them consistent.
     */
    private String commoditys;
    private String contactsTel;
    private String contactsUser;
    /**
     * coupon, express, paymentMon, total and wallet are doubles, so arithmetic on them rounds in
     * binary. For example, 1.1 * 3 yields 3.3000000000000003, so round before comparing or
     * displaying.
     */
    private double coupon;
    private int couponId;
    private int deliverId;
    private double express;
    /**
     * Each getOnCar and getOffCar group stores its address, city, latitude and longitude as
     * Strings. Parse the coordinates before any numeric use; no range is checked here.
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
     * ids is a String separate from the int id; the class never compares them or keeps them in
     * step.
     */
    private String ids;
    private String insuranceNum;
    /**
     * insurancePrice, otherPrice and poundagePrice are Strings, so they need parsing before they
     * can join the double amounts. Double.parseDouble throws NumberFormatException on non-numeric
     * text and NullPointerException on null.
     */
    private String insurancePrice;
    private int integral;
    /**
     * isSettlement is text and isdel is an int, so each needs its own kind of test. A never-set
     * isSettlement is null, so calling equals on it throws.
     */
    private String isSettlement;
    private int isdel;
    private String name;
    private int num;
    /**
     * Stored and returned by reference: edits made through getOrderstate change this object's
     * list. It stays null until setOrderstate is called.
     */
    private List<Orderstate> orderstate;
    private String otherPrice;
    private String passengerNum;
    private int payment;
    /**
     * The setter keeps whatever value is passed, including negatives or NaN, and nothing compares
     * it with total, coupon or wallet.
     */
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
    /**
     * shops is a String, while OrderHotelInfo keeps its own Shops object; the two are not tied
     * together by any code here.
     */
    private String shops;
    /**
     * status (an int) and statuss (a String) are independent; setting one leaves the other as it
     * was, and there is no statusName field here as there is in Order.
     */
    private int status;
    private String statuss;
    private String tel;
    private double total;
    private String useCarBTime;
    private String useCarETime;
    private String useDayNum;
    private int userId;
    private double wallet;
    /**
     * A String here, not the List<ShopList> that Order uses for the same name, so each class must
     * handle the value in its own form.
     */
    private String shopList;

     public String getAddress() {
         return address;
     }

     public void setAddress(String address) {
         this.address = address;
     }

     public int getAddressId() {
         return addressId;
     }

     public void setAddressId(int addressId) {
         this.addressId = addressId;
     }

     public String getAddressName() {
         return addressName;
     }

     public void setAddressName(String addressName) {
         this.addressName = addressName;
     }

    public void setAddTime(String addTime) {
         this.addTime = addTime;
     }
     public String getAddTime() {
         return addTime;
     }

    public void setBrief(String brief) {
         this.brief = brief;
     }
     public String getBrief() {
         return brief;
     }

    public void setCommoditys(String commoditys) {
         this.commoditys = commoditys;
     }
     public String getCommoditys() {
         return commoditys;
     }

    public void setCode(String code) {
         this.code = code;
     }
     public String getCode() {
         return code;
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

    public int getIsdel() {
        return isdel;
    }

    public void setIsdel(int isdel) {
        this.isdel = isdel;
    }

    public String getIsSettlement() {
        return isSettlement;
    }

    public void setIsSettlement(String isSettlement) {
        this.isSettlement = isSettlement;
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

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }
    public String getSellerName() {
        return sellerName;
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

    /**
     * Returns the raw String as stored, or null if never set. Code written against Order's list
     * form must convert it before use.
     */
    public String getShopList() {
        return shopList;
    }

    public void setShopList(String shopList) {
        this.shopList = shopList;
    }

    public void setStatus(int status) {
         this.status = status;
     }
     public int getStatus() {
         return status;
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
     * Assigning total does not touch the other amounts, and none of them is derived from it. A
     * caller that needs them consistent must set each one.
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

}
