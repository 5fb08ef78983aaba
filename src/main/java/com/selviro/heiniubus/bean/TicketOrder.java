/*
 * Holds one bus ticket order as Serializable plain fields with paired accessors. It covers
 * passenger identity, bus, route and stations, ticket counts and prices, and status. Full and half
 * counts are ints, while their amounts and the child count are strings. No method relates counts
 * to amounts or checks any value. Unset fields read null, or 0 for the two int counts.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 购票
 */
public class TicketOrder implements Serializable {

    private String OrderID; //订单编号
    private String Name; //乘车人姓名
    private String IDCard; //证件号码

    private String BusID; //客车号
    /**
     * Stored as one joined string. A reader splits it on "#": for 429#63#1 element 0 is 429,
     * element 1 is 63 and element 2 is 1. The optional later parts are then absent, so the array
     * length must be checked before using them.
     */
    private String BusKind; //客车标识（多个标识采用#连接，依次为：班线标识#线路ID#是否带行包#备用#备用字段1#备用字段2）例如429#63#1
    /**
     * Kept as text in the year-month-day hour:minute:second form shown, so callers must parse it.
     */
    private String BusTime; //发车时间 2012-01-01 13:04:00
    private String RouteID; //路线ID
    private String RouteName; //路线名称
    private String EndStationID; //到达站ID
    private String EndStationName; //到达站名称

    /**
     * The counts are ints but the amounts are Strings, and no code multiplies or sums them. For
     * example, 2 full at 30 plus 1 half at 15 makes 75, a total the caller works out after parsing
     * the amounts.
     */
    private int FullTicketCount; //全票份数
    private int HalfTicketCount; //半票份数
    private String FullTicketPrice; //全票金额
    private String HalfTicketPrice; //半票金额
    private String SeatNumber; //座位号(注意为编号而非名称 配合BusID有效）
    private String MemberID; //会员ID:若存在则传程序自动处理成普通用户，无统一会员及系统判为统一网站会员
    private String OrderPassword; //后续查询、退票密码
    private String UnitID; //签发车站代码

    private String StartStationID; //出发站点编码
    private String StartStationName; //出发站点名称


    /**
     * Free text; the three states named beside it are not enforced.
     */
    private String OrderStatus;//已售票 退票 检票
    /**
     * A String, unlike the int full and half counts, so it needs parsing before arithmetic and
     * reads null rather than 0 when unset.
     */
    private String ChildrenCount;//儿童票数
    private String Mobile;

    /**
     * OrderTime, CheckGate and IfReturn are plain Strings stored as given, so IfReturn is text,
     * not a boolean.
     */
    private String OrderTime;
    private String CheckGate;
    private String IfReturn;


    public void setOrderID(String OrderID) {
        this.OrderID = OrderID;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setBusID(String BusID) {
        this.BusID = BusID;
    }

    public String getBusID() {
        return BusID;
    }

    public void setBusTime(String BusTime) {
        this.BusTime = BusTime;
    }

    public String getBusTime() {
        return BusTime;
    }

    public void setRouteID(String RouteID) {
        this.RouteID = RouteID;
    }

    public String getRouteID() {
        return RouteID;
    }

    public void setRouteName(String RouteName) {
        this.RouteName = RouteName;
    }

    public String getRouteName() {
        return RouteName;
    }

    public void setEndStationName(String EndStationName) {
        this.EndStationName = EndStationName;
    }

    public String getEndStationName() {
        return EndStationName;
    }

    public void setFullTicketCount(int FullTicketCount) {
        this.FullTicketCount = FullTicketCount;
    }

    public int getFullTicketCount() {
        return FullTicketCount;
    }

    public void setHalfTicketCount(int HalfTicketCount) {
        this.HalfTicketCount = HalfTicketCount;
    }

    public int getHalfTicketCount() {
        return HalfTicketCount;
    }

    public void setFullTicketPrice(String FullTicketPrice) {
        this.FullTicketPrice = FullTicketPrice;
    }

    public String getFullTicketPrice() {
        return FullTicketPrice;
    }

    public void setHalfTicketPrice(String HalfTicketPrice) {
        this.HalfTicketPrice = HalfTicketPrice;
    }

    public String getHalfTicketPrice() {
        return HalfTicketPrice;
    }

    public void setSeatNumber(String SeatNumber) {
        this.SeatNumber = SeatNumber;
    }

    public String getSeatNumber() {
        return SeatNumber;
    }

    public void setMemberID(String MemberID) {
        this.MemberID = MemberID;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setOrderPassword(String OrderPassword) {
        this.OrderPassword = OrderPassword;
    }

    public String getOrderPassword() {
        return OrderPassword;
    }

    public void setEndStationID(String EndStationID) {
        this.EndStationID = EndStationID;
    }

    public String getEndStationID() {
        return EndStationID;
    }

    public void setStartStationID(String StartStationID) {
        this.StartStationID = StartStationID;
    }

    public String getStartStationID() {
        return StartStationID;
    }

    public void setStartStationName(String StartStationName) {
        this.StartStationName = StartStationName;
    }

    public String getStartStationName() {
        return StartStationName;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getName() {
        return Name;
    }

    /**
     * The parameter is lower-case, so this assignment reaches the field Name without this.
     * Renaming the parameter to Name would shadow the field, and the assignment would then change
     * nothing.
     */
    public void setName(String name) {
        Name = name;
    }

    public void setOrderStatus(String OrderStatus) {
        this.OrderStatus = OrderStatus;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setChildrenCount(String ChildrenCount) {
        this.ChildrenCount = ChildrenCount;
    }

    public String getChildrenCount() {
        return ChildrenCount;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setUnitID(String UnitID) {
        this.UnitID = UnitID;
    }

    public String getUnitID() {
        return UnitID;
    }

    public void setBusKind(String BusKind) {
        this.BusKind = BusKind;
    }

    public String getBusKind() {
        return BusKind;
    }

    public void setOrderTime(String OrderTime) {
        this.OrderTime = OrderTime;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public void setCheckGate(String CheckGate) {
        this.CheckGate = CheckGate;
    }

    public String getCheckGate() {
        return CheckGate;
    }

    public void setIfReturn(String IfReturn) {
        this.IfReturn = IfReturn;
    }

    public String getIfReturn() {
        return IfReturn;
    }

}
