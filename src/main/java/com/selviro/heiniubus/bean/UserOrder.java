/*
 * Mutable record of one order: timestamps, delivery and contact details, seller details, pick-up
 * and drop-off places with coordinates, fee and payment amounts, status values, and three nested
 * lists. Every field has a plain getter and setter that store or return the value unchanged, with
 * no checks. No value is computed from another field. The class does not implement Serializable,
 * so it cannot go through Java object serialization as it stands.
 */
package com.selviro.heiniubus.bean;

public class UserOrder {

    private String addTime;
    private String address;
    private int addressId;
    private String addressName;
    private String brief;
    /**
     * The order code is a String here, while the response wrappers keep their code as an int; the
     * two cannot be compared without converting one of them.
     */
    private String code;
    private String contactsTel;
    private String contactsUser;
    /**
     * Nothing ties coupon to couponId: setting one leaves the other unchanged, and both read 0
     * when never set.
     */
    private int coupon;
    private int couponId;
    private int deliverId;
    /**
     * Amounts use mixed types. express, paymentMon and total are float, while insurancePrice,
     * otherPrice and poundagePrice are int. Adding them promotes the result to float, which brings
     * float rounding; for example, 0.1f + 0.2f is not exactly 0.3f.
     */
    private float express;
    private String expressageName;

    /**
     * The invoice accessors come before the invoice field they use. Java allows members in any
     * order, so moving them changes nothing.
     */
    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    /**
     * These field names already start with "get", so their accessors carry a doubled prefix, such
     * as getGetOffCarAddress and setGetOffCarAddress. Callers must use those exact names.
     */
    private String getOffCarAddress;
    private String getOffCarCity;
    /**
     * Each latitude and longitude is a separate double that defaults to 0.0. That is also a valid
     * coordinate, so an unset point cannot be told from one at 0, 0.
     */
    private double getOffCarLatitude;
    private double getOffCarLongitude;
    private String getOnCarAddress;
    private String getOnCarCity;
    private double getOnCarLatitude;
    private double getOnCarLongitude;
    private int id;
    /**
     * ids and passengerNum are Strings, so any numeric use of them needs parsing by the caller.
     */
    private String ids;
    private int insuranceNum;
    private int insurancePrice;
    private int integral;
    /**
     * Invoice details stay null until setInvoice is called.
     */
    private String invoice;//发票信息
    /**
     * isSettlement is a String, not a boolean, so callers must compare its text; it is null when
     * never set.
     */
    private String isSettlement;
    private int isdel;
    private String name;
    private int num;
    private int otherPrice;
    private String passengerNum;
    private int payment;
    private float paymentMon;
    private int poundageNum;
    private int poundagePrice;
    private String schTime;
    private int sellerId;
    private String sellerName;
    private String sellerlogo;
    private String sellertel;
    private String settlementTime;
    private String shops;
    /**
     * status (int) and statuss (String) are independent fields. Setting one never updates the
     * other, so code that changes the order state must set both if both are read.
     */
    private int status;
    private String statuss;
    private String tel;
    private float total;
    /**
     * Start and end times are plain Strings with no parsing or ordering check, so an end earlier
     * than the start is accepted.
     */
    private String useCarBTime;
    private String useCarETime;
    private int userId;
    private int wallet;
    /**
     * The three lists are kept by reference: the setter stores the caller's list and the getter
     * returns that same list, so a change made on either side shows on the other. Each list is
     * null until set.
     */
    private java.util.List<Commoditys> commoditys;
    private java.util.List<Orderstate> orderstate;
    private java.util.List<OrderShopList> shopList;

    public String getExpressageName() {
        return expressageName;
    }

    public void setExpressageName(String expressageName) {
        this.expressageName = expressageName;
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

    public void setCommoditys(java.util.List<Commoditys> commoditys) {
        this.commoditys = commoditys;
    }

    public java.util.List<Commoditys> getCommoditys() {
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

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getCoupon() {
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

    public void setExpress(float express) {
        this.express = express;
    }

    public float getExpress() {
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

    public void setGetOffCarLatitude(double getOffCarLatitude) {
        this.getOffCarLatitude = getOffCarLatitude;
    }

    public double getGetOffCarLatitude() {
        return getOffCarLatitude;
    }

    public void setGetOffCarLongitude(double getOffCarLongitude) {
        this.getOffCarLongitude = getOffCarLongitude;
    }

    public double getGetOffCarLongitude() {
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

    public void setGetOnCarLatitude(double getOnCarLatitude) {
        this.getOnCarLatitude = getOnCarLatitude;
    }

    public double getGetOnCarLatitude() {
        return getOnCarLatitude;
    }

    public void setGetOnCarLongitude(double getOnCarLongitude) {
        this.getOnCarLongitude = getOnCarLongitude;
    }

    public double getGetOnCarLongitude() {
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

    public void setInsuranceNum(int insuranceNum) {
        this.insuranceNum = insuranceNum;
    }

    public int getInsuranceNum() {
        return insuranceNum;
    }

    public void setInsurancePrice(int insurancePrice) {
        this.insurancePrice = insurancePrice;
    }

    public int getInsurancePrice() {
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

    public void setOrderstate(java.util.List<Orderstate> orderstate) {
        this.orderstate = orderstate;
    }

    public java.util.List<Orderstate> getOrderstate() {
        return orderstate;
    }

    public void setOtherPrice(int otherPrice) {
        this.otherPrice = otherPrice;
    }

    public int getOtherPrice() {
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

    public void setPaymentMon(float paymentMon) {
        this.paymentMon = paymentMon;
    }

    public float getPaymentMon() {
        return paymentMon;
    }

    public void setPoundageNum(int poundageNum) {
        this.poundageNum = poundageNum;
    }

    public int getPoundageNum() {
        return poundageNum;
    }

    public void setPoundagePrice(int poundagePrice) {
        this.poundagePrice = poundagePrice;
    }

    public int getPoundagePrice() {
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

    public void setShopList(java.util.List<OrderShopList> shopList) {
        this.shopList = shopList;
    }

    public java.util.List<OrderShopList> getShopList() {
        return shopList;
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
     * The total is not computed from the fee, price or payment fields; it holds only what was last
     * set, or 0.0 if nothing was.
     */
    public void setTotal(float total) {
        this.total = total;
    }

    public float getTotal() {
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

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * The wallet value is an int that defaults to 0. It is independent of paymentMon and total, so
     * none of these fields adjusts the others.
     */
    public void setWallet(int wallet) {
        this.wallet = wallet;
    }

    public int getWallet() {
        return wallet;
    }

    
}
