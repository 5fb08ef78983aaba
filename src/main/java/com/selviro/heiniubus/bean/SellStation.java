/*
 * Carries one departure station's data as ten String fields with paired accessors. It implements
 * Serializable, so an instance can be written with Java object serialization. Every value,
 * including the two flags and the two dates, stays text; nothing here parses, checks or defaults
 * them.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/***
 *
 * 出售路线的车站信息
 */
public class SellStation implements Serializable {

//    ID：系统内部的unitId（字符或数字，长度无限制）
//    Name:出售出发站名称
//    UnitID：该站所属的单位编号
//    UnitName：该站所属的单位名称
//    CityCode：该出发站所处城市的编号
//    CityName:该出发站所处城市的名称
//    SaleEnabled:该站是否能发售车票;“true”可以发售车票;“false”不能发售车票
//    PresellBeginDate:2、站点的可售时间段暂时不用，始终存“0000-00-00”
//    PresellEndDate:同上
//    CheckTicketEnabled：：该站是否可以检票；“true”可以检票;“false” 不可已检票；
    private String ID;
    private String Name;
    private String UnitID;
    private String UnitName;
    private String CityCode;
    private String CityName;
    /**
     * A text flag rather than a boolean, so callers compare it with "true" or "false". A null or
     * any other value passes through the setter unchanged and is left for the reader to handle.
     */
    private String SaleEnabled;
    /**
     * Stored exactly as set, with no date parsing, so a value such as the all-zero form described
     * above is kept as text and never rejected.
     */
    private String PresellBeginDate;
    private String PresellEndDate;
    /**
     * Follows the same "true"/"false" text convention as SaleEnabled, with no conversion or check.
     */
    private String CheckTicketEnabled;

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setUnitID(String UnitID) {
        this.UnitID = UnitID;
    }

    public String getUnitID() {
        return UnitID;
    }

    public void setUnitName(String UnitName) {
        this.UnitName = UnitName;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setCityCode(String CityCode) {
        this.CityCode = CityCode;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setSaleEnabled(String SaleEnabled) {
        this.SaleEnabled = SaleEnabled;
    }

    public String getSaleEnabled() {
        return SaleEnabled;
    }

    public void setPresellBeginDate(String PresellBeginDate) {
        this.PresellBeginDate = PresellBeginDate;
    }

    public String getPresellBeginDate() {
        return PresellBeginDate;
    }

    public void setPresellEndDate(String PresellEndDate) {
        this.PresellEndDate = PresellEndDate;
    }

    public String getPresellEndDate() {
        return PresellEndDate;
    }

    public void setCheckTicketEnabled(String CheckTicketEnabled) {
        this.CheckTicketEnabled = CheckTicketEnabled;
    }

    public String getCheckTicketEnabled() {
        return CheckTicketEnabled;
    }

}
