/*
 * Serializable record of one bus trip entry holding route, station, price, seat, vehicle and
 * status values, each kept as a String with a plain getter and setter. Nothing is parsed or
 * checked here, so any numeric meaning is left to callers.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * Every field is a String, so default serialization covers the whole object without extra
 * handling.
 */
public class Bus3 implements Serializable {
    /**
     * RunTime, FastNote and LicenseTagNo start with a capital letter, unlike the other fields, yet
     * their accessors keep the usual getRunTime or getLicensetagno forms.
     */
    private String RunTime;//运行时间
    private String FastNote;//快班备注
    /**
     * All fields start as null, and a getter returns null for any value never set, so callers that
     * concatenate or compare must handle that case.
     */
    private String id;
    private String time;
    private String routeid;
    private String routename;
    private String sellstationid;
    private String sellstationname;
    private String endstationid;
    private String endstationname;
    private String cansell;
    private String typeid;
    private String typename;
    private String checkgate;
    /**
     * Prices arrive as text: Double.parseDouble on one throws NumberFormatException on an empty or
     * non-numeric string and NullPointerException on null.
     */
    private String guideprice;
    private String fullprice;
    private String halfprice;
    /**
     * Remaining-seat and quantity values are strings as well, so comparing them as text puts "10"
     * before "9"; convert them before any numeric test.
     */
    private String seatremain;
    /**
     * The bed and additional groups mirror the seat group, with full price, half price and
     * remaining count each stored as a separate string.
     */
    private String bedfullprice;
    private String bedhalfprice;
    private String bedremain;
    private String additionalfullprice;
    private String additionalhalfprice;
    private String additionalremain;
    private String kind;
    private String totalseat;
    private String vehiclemodel;
    private String takechildrenquantity;
    private String addstatus;
    private String unitid;
    private String busstatus;
    private String canchildrenquantity;
    private String canhalfquantity;
    private String totalcount;
    private String LicenseTagNo;//车牌号

    public String getRunTime() {
        return RunTime;
    }

    /**
     * No this. prefix is needed here because the field RunTime and the parameter runTime differ in
     * case, and Java names are case-sensitive.
     */
    public void setRunTime(String runTime) {
        RunTime = runTime;
    }

    public String getFastNote() {
        return FastNote;
    }

    /**
     * The same case difference as in setRunTime lets FastNote be assigned directly.
     */
    public void setFastNote(String fastNote) {
        FastNote = fastNote;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return id;
    }

    public void setTime(String time){
        this.time = time;
    }

    public String getTime(){
        return time;
    }

    /**
     * Ids and names for the route, sell station and end station are separate fields, so setting an
     * id never updates the matching name.
     */
    public void setRouteid(String routeid){
        this.routeid = routeid;
    }

    public String getRouteid(){
        return routeid;
    }

    public void setRoutename(String routename){
        this.routename = routename;
    }

    public String getRoutename(){
        return routename;
    }

    public void setSellstationid(String sellstationid){
        this.sellstationid = sellstationid;
    }

    public String getSellstationid(){
        return sellstationid;
    }

    public void setSellstationname(String sellstationname){
        this.sellstationname = sellstationname;
    }

    public String getSellstationname(){
        return sellstationname;
    }

    public void setEndstationid(String endstationid){
        this.endstationid = endstationid;
    }

    public String getEndstationid(){
        return endstationid;
    }

    public void setEndstationname(String endstationname){
        this.endstationname = endstationname;
    }

    public String getEndstationname(){
        return endstationname;
    }

    /**
     * cansell is stored as given; this class does not read it as a boolean, so callers compare the
     * raw string.
     */
    public void setCansell(String cansell){
        this.cansell = cansell;
    }

    public String getCansell(){
        return cansell;
    }

    public void setTypeid(String typeid){
        this.typeid = typeid;
    }

    public String getTypeid(){
        return typeid;
    }

    public void setTypename(String typename){
        this.typename = typename;
    }

    public String getTypename(){
        return typename;
    }

    public void setCheckgate(String checkgate){
        this.checkgate = checkgate;
    }

    public String getCheckgate(){
        return checkgate;
    }

    public void setGuideprice(String guideprice){
        this.guideprice = guideprice;
    }

    public String getGuideprice(){
        return guideprice;
    }

    public void setFullprice(String fullprice){
        this.fullprice = fullprice;
    }

    public String getFullprice(){
        return fullprice;
    }

    public void setHalfprice(String halfprice){
        this.halfprice = halfprice;
    }

    public String getHalfprice(){
        return halfprice;
    }

    public void setSeatremain(String seatremain){
        this.seatremain = seatremain;
    }

    public String getSeatremain(){
        return seatremain;
    }

    public void setBedfullprice(String bedfullprice){
        this.bedfullprice = bedfullprice;
    }

    public String getBedfullprice(){
        return bedfullprice;
    }

    public void setBedhalfprice(String bedhalfprice){
        this.bedhalfprice = bedhalfprice;
    }

    public String getBedhalfprice(){
        return bedhalfprice;
    }

    public void setBedremain(String bedremain){
        this.bedremain = bedremain;
    }

    public String getBedremain(){
        return bedremain;
    }

    public void setAdditionalfullprice(String additionalfullprice){
        this.additionalfullprice = additionalfullprice;
    }

    public String getAdditionalfullprice(){
        return additionalfullprice;
    }

    public void setAdditionalhalfprice(String additionalhalfprice){
        this.additionalhalfprice = additionalhalfprice;
    }

    public String getAdditionalhalfprice(){
        return additionalhalfprice;
    }

    public void setAdditionalremain(String additionalremain){
        this.additionalremain = additionalremain;
    }

    public String getAdditionalremain(){
        return additionalremain;
    }

    public void setKind(String kind){
        this.kind = kind;
    }

    public String getKind(){
        return kind;
    }

    public void setTotalseat(String totalseat){
        this.totalseat = totalseat;
    }

    public String getTotalseat(){
        return totalseat;
    }

    public void setVehiclemodel(String vehiclemodel){
        this.vehiclemodel = vehiclemodel;
    }

    public String getVehiclemodel(){
        return vehiclemodel;
    }

    public void setTakechildrenquantity(String takechildrenquantity){
        this.takechildrenquantity = takechildrenquantity;
    }

    public String getTakechildrenquantity(){
        return takechildrenquantity;
    }

    public void setAddstatus(String addstatus){
        this.addstatus = addstatus;
    }

    public String getAddstatus(){
        return addstatus;
    }

    public void setUnitid(String unitid){
        this.unitid = unitid;
    }

    public String getUnitid(){
        return unitid;
    }

    /**
     * busstatus is kept as raw text with no check against any set of allowed values.
     */
    public void setBusstatus(String busstatus){
        this.busstatus = busstatus;
    }

    public String getBusstatus(){
        return busstatus;
    }

    public void setCanchildrenquantity(String canchildrenquantity){
        this.canchildrenquantity = canchildrenquantity;
    }

    public String getCanchildrenquantity(){
        return canchildrenquantity;
    }

    public void setCanhalfquantity(String canhalfquantity){
        this.canhalfquantity = canhalfquantity;
    }

    public String getCanhalfquantity(){
        return canhalfquantity;
    }

    /**
     * totalcount is held apart from totalseat and the remaining counts, and nothing here keeps
     * them consistent.
     */
    public void setTotalcount(String totalcount){
        this.totalcount = totalcount;
    }

    public String getTotalcount(){
        return totalcount;
    }

    /**
     * The accessor pair spells the name Licensetagno while the field is LicenseTagNo, so anything
     * that matches by field name sees a different spelling from anything that matches by method
     * name.
     */
    public void setLicensetagno(String licensetagno){
        this.LicenseTagNo = licensetagno;
    }

    /**
     * Returns null until setLicensetagno is called.
     */
    public String getLicensetagno(){
        return LicenseTagNo;
    }

}
