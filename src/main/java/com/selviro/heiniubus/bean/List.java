/*
 * Holds one order record as a flat set of private fields, each reached through a getter and setter
 * pair that stores or returns the value with no checks or conversion. Lists of Commodity,
 * Orderstate and ShopList objects sit beside scalar fields for addresses, the getOffCar and
 * getOnCar points, driver, courier, seller, payment and status data. Because the class is named
 * List, it shadows java.util.List inside this package, so the interface must be written fully
 * qualified here. The class implements Serializable, and serializing non-empty lists succeeds only
 * if their elements are Serializable as well. No call order is required, and unset fields keep
 * their defaults.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with every int at 0
 * and every reference at null until the setters fill it in.
 */
public class List implements Serializable{

    /**
     * Time values such as this one, schTime, settlementTime, useCarBTime and useCarETime are kept
     * as plain text; nothing in this class parses, validates or compares them, so their format is
     * whatever the producer supplies.
     */
    private String addTime;
    private String address;
    /**
     * Numeric key kept beside the textual address and addressName; the three are set
     * independently, so nothing here keeps them in agreement.
     */
    private int addressId;
    private String addressName;
    private String brief;
    private String carDetail;
    private String code;
    /**
     * Typed as the java.util.List interface, written out in full because the simple name List
     * refers to this class; setCommoditys accepts only an ArrayList, while getCommoditys returns
     * the interface type.
     */
    private java.util.List<Commodity> commoditys;
    private String contactsTel;
    private String contactsUser;
    /**
     * Both coupon fields are plain ints with no range check, so a negative or zero value is stored
     * exactly as given.
     */
    private int coupon;
    private int couponId;
    private int deliverId;
    private String driverName;
    private String driverTel;
    /**
     * Int code held apart from the text fields expressageName, expressageid and expressno that
     * follow; setting one does not touch the others.
     */
    private int express;
    private String expressageName;
    private String expressageid;
    private String expressno;
    private int fromTable;
    /**
     * The getOffCar and getOnCar coordinate fields below are strings, so any distance or map
     * calculation has to parse them first; an empty or malformed value is not rejected here.
     */
    private String getOffCarAddress;
    private String getOffCarCity;
    private String getOffCarLatitude;
    private String getOffCarLongitude;
    private String getOnCarAddress;
    private String getOnCarCity;
    private String getOnCarLatitude;
    private String getOnCarLongitude;
    /**
     * Int identifier; ids below is a separate String field and is never derived from this value.
     */
    private int id;
    private String identitys;
    private String ids;
    private String insuranceNum;
    /**
     * Price fields such as this one, otherPrice and poundagePrice are strings, whereas numeric
     * fields like total are ints, so combining them needs an explicit parse of the text first, and
     * Integer.parseInt throws NumberFormatException on malformed input.
     */
    private String insurancePrice;
    private int integral;
    private int interflowNum;
    private String invoice;
    /**
     * Flag stored as an int, so any value is accepted; nothing here limits it to 0 or 1.
     */
    private int isInland;
    /**
     * Unlike the int flags around it, this one is a String, so a test against it must compare text
     * rather than numbers.
     */
    private String isSettlement;
    private int isdel;
    private String jobs;
    private String name;
    private int num;
    private int orderType;
    /**
     * Unlike commoditys, this list is typed as ArrayList in the field, the setter and the getter
     * alike.
     */
    private ArrayList<Orderstate> orderstate;
    private String otherPrice;
    /**
     * Counts such as this, num and interflowNum are ints with no lower bound enforced.
     */
    private int passengerNum;
    private int payment;
    private int paymentMon;
    private String plateNumber;
    private String poundageNum;
    private String poundagePrice;
    private String pyorderid;
    private String pypasswd;
    private String schTime;
    /**
     * Seller data is split between int ids (sellerId, sellerRongYunId) and string details
     * (sellerName, sellerlogo, sellermenuid, sellertel), each set on its own.
     */
    private int sellerId;
    private String sellerName;
    private int sellerRongYunId;
    private String sellerlogo;
    private String sellermenuid;
    private String sellertel;
    private String settlementTime;
    /**
     * Structured list of ShopList objects, kept separate from the shops String below; neither is
     * built from the other.
     */
    private ArrayList<ShopList> shopList;
    private String shops;
    /**
     * Int status code; statusName and statuss are independent strings, so changing status leaves
     * them as they were.
     */
    private int status;
    private String statusName;
    private String statuss;
    private String tel;
    private int total;
    private String useCarBTime;
    private String useCarETime;
    /**
     * Day and hour counts are text here, unlike the int counts elsewhere, so callers must parse
     * them before doing arithmetic.
     */
    private String useDayNum;
    private String useHourNum;
    /**
     * userDetailId is a String while userId is an int, so the two identifiers cannot be compared
     * without converting one of them.
     */
    private String userDetailId;
    private int userId;
    private String userIdentities;
    private int wallet;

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

    public void setCarDetail(String carDetail) {
        this.carDetail = carDetail;
    }

    public String getCarDetail() {
        return carDetail;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Stores the given ArrayList itself rather than a copy, so later changes the caller makes to
     * that list show up through getCommoditys; passing null leaves the field null.
     */
    public void setCommoditys(ArrayList<Commodity> commoditys) {
        this.commoditys = commoditys;
    }

    /**
     * Returns the stored reference, so a caller can modify the held list in place; it is null when
     * the setter was never called.
     */
    public java.util.List<Commodity> getCommoditys() {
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

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverTel(String driverTel) {
        this.driverTel = driverTel;
    }

    public String getDriverTel() {
        return driverTel;
    }

    public void setExpress(int express) {
        this.express = express;
    }

    public int getExpress() {
        return express;
    }

    public void setExpressageName(String expressageName) {
        this.expressageName = expressageName;
    }

    public String getExpressageName() {
        return expressageName;
    }

    public void setExpressageid(String expressageid) {
        this.expressageid = expressageid;
    }

    public String getExpressageid() {
        return expressageid;
    }

    public void setExpressno(String expressno) {
        this.expressno = expressno;
    }

    public String getExpressno() {
        return expressno;
    }

    public void setFromTable(int fromTable) {
        this.fromTable = fromTable;
    }

    public int getFromTable() {
        return fromTable;
    }

    /**
     * The field name starts with getOffCar, so the JavaBeans getter gains a doubled prefix as
     * getGetOffCarAddress; the same applies to the other getOffCar and getOnCar accessors.
     */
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

    public void setIdentitys(String identitys) {
        this.identitys = identitys;
    }

    public String getIdentitys() {
        return identitys;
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

    public void setInterflowNum(int interflowNum) {
        this.interflowNum = interflowNum;
    }

    public int getInterflowNum() {
        return interflowNum;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getInvoice() {
        return invoice;
    }

    /**
     * Accepts any int; callers wanting a yes or no must decide themselves which values count as
     * true.
     */
    public void setIsInland(int isInland) {
        this.isInland = isInland;
    }

    public int getIsInland() {
        return isInland;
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

    public void setJobs(String jobs) {
        this.jobs = jobs;
    }

    public String getJobs() {
        return jobs;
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

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * Keeps the passed ArrayList by reference, so the caller and this object share one list.
     */
    public void setOrderstate(ArrayList<Orderstate> orderstate) {
        this.orderstate = orderstate;
    }

    /**
     * Returns the shared list itself, or null if none was set.
     */
    public ArrayList<Orderstate> getOrderstate() {
        return orderstate;
    }

    public void setOtherPrice(String otherPrice) {
        this.otherPrice = otherPrice;
    }

    public String getOtherPrice() {
        return otherPrice;
    }

    public void setPassengerNum(int passengerNum) {
        this.passengerNum = passengerNum;
    }

    public int getPassengerNum() {
        return passengerNum;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public int getPayment() {
        return payment;
    }

    public void setPaymentMon(int paymentMon) {
        this.paymentMon = paymentMon;
    }

    public int getPaymentMon() {
        return paymentMon;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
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

    public void setPyorderid(String pyorderid) {
        this.pyorderid = pyorderid;
    }

    public String getPyorderid() {
        return pyorderid;
    }

    public void setPypasswd(String pypasswd) {
        this.pypasswd = pypasswd;
    }

    public String getPypasswd() {
        return pypasswd;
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

    public void setSellerRongYunId(int sellerRongYunId) {
        this.sellerRongYunId = sellerRongYunId;
    }

    public int getSellerRongYunId() {
        return sellerRongYunId;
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

    /**
     * Same reference behaviour as setOrderstate: the ArrayList is stored without copying.
     */
    public void setShopList(ArrayList<ShopList> shopList) {
        this.shopList = shopList;
    }

    public ArrayList<ShopList> getShopList() {
        return shopList;
    }

    public void setShops(String shops) {
        this.shops = shops;
    }

    public String getShops() {
        return shops;
    }

    /**
     * Changes only the int code; statusName and statuss are not updated to match.
     */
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

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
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

    public void setUseHourNum(String useHourNum) {
        this.useHourNum = useHourNum;
    }

    public String getUseHourNum() {
        return useHourNum;
    }

    public void setUserDetailId(String userDetailId) {
        this.userDetailId = userDetailId;
    }

    public String getUserDetailId() {
        return userDetailId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserIdentities(String userIdentities) {
        this.userIdentities = userIdentities;
    }

    public String getUserIdentities() {
        return userIdentities;
    }

    /**
     * Last of the accessors; like every setter in this class, it assigns the argument as is, with
     * no validation.
     */
    public void setWallet(int wallet) {
        this.wallet = wallet;
    }

    public int getWallet() {
        return wallet;
    }
}
