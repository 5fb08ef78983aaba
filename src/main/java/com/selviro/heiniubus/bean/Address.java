/*
 * Serializable holder for one arrival station, so an instance can travel in an Intent extra. Each
 * property is a plain getter and setter pair over a String field. Field names keep their leading
 * capitals, and the getters and setters mirror them.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 目的地（售票服务 GetEndStations2 的一个到达站）
 */
public class Address implements Serializable {
    /**
     * Each field is a String that stays null until its setter runs. No getter supplies a default.
     */
    private String ID;
    private String Name;
    private String InputCode;
    private String CityCode;
    private String CityName;
    private String ProvinceCode;
    private String ProvinceName;
    private String SellStationCode;
    private String AreaType;
    private String AreaCode;
    private String AreaName;
    private String UnitID;
    private String UnitName;
    private String PhoneCode;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    /**
     * Setter parameters shadow the fields, so each assignment needs this to reach the field.
     */
    public void setName(String Name) {
        this.Name = Name;
    }

    public String getInputCode() {
        return InputCode;
    }

    public void setInputCode(String InputCode) {
        this.InputCode = InputCode;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String CityCode) {
        this.CityCode = CityCode;
    }

    /**
     * Returns the stored value as is, and null when it was never set.
     */
    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public void setProvinceCode(String ProvinceCode) {
        this.ProvinceCode = ProvinceCode;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String ProvinceName) {
        this.ProvinceName = ProvinceName;
    }

    public String getSellStationCode() {
        return SellStationCode;
    }

    public void setSellStationCode(String SellStationCode) {
        this.SellStationCode = SellStationCode;
    }

    public String getAreaType() {
        return AreaType;
    }

    public void setAreaType(String AreaType) {
        this.AreaType = AreaType;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String AreaCode) {
        this.AreaCode = AreaCode;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public String getUnitID() {
        return UnitID;
    }

    public void setUnitID(String UnitID) {
        this.UnitID = UnitID;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String UnitName) {
        this.UnitName = UnitName;
    }

    public String getPhoneCode() {
        return PhoneCode;
    }

    /**
     * Like the other setters, it stores the value without any check, so null or empty text is
     * kept.
     */
    public void setPhoneCode(String PhoneCode) {
        this.PhoneCode = PhoneCode;
    }
}
