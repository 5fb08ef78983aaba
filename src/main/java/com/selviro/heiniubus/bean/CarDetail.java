/*
 * Serializable record of one vehicle's details: registration and owner text, picture references,
 * color, flags, timestamps and three Double price values. Each accessor reads or writes one field
 * with no conversion or check.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

public class CarDetail implements Serializable{
    /**
     * Times such as addtime, carRegisterTime and updatatime stay as strings, with no date parsing
     * or format check here.
     */
    private String addtime;
    private String carAvatar;
    private String carCard;
    /**
     * carColorId and carColorName are independent fields, so changing the id leaves the name as it
     * was.
     */
    private int carColorId;
    private String carColorName;
    private String carDrivingLicense;
    private String carOwner;
    private String carOwnerTel;
    /**
     * carAvatar and the two picture fields hold strings only; nothing here loads or validates what
     * they refer to.
     */
    private String carPictureFront;
    private String carPictureReverse;
    private String carRegisterTime;
    private String carType;
    private int derailId;
    private int id;
    /**
     * isdefault, isdel and issystem are ints rather than booleans, so callers compare numbers;
     * this class gives no meaning to any value, and an unset one reads 0.
     */
    private int isdefault;
    private int isdel;
    private int issystem;
    /**
     * status is also a plain int that defaults to 0, with no range check.
     */
    private int status;
    private String updatatime;
    /**
     * The three Double fields are boxed and start null; unboxing one, as in double p = getPrice(),
     * throws NullPointerException if no price was set.
     */
    private Double price;
    private Double freeMileage;
    private Double startingPrice;

    public void setAddtime(String addtime){
        this.addtime = addtime;
    }
    public String getAddtime(){
        return addtime;
    }
    public void setCarAvatar(String carAvatar){
        this.carAvatar = carAvatar;
    }
    public String getCarAvatar(){
        return carAvatar;
    }
    public void setCarCard(String carCard){
        this.carCard = carCard;
    }
    public String getCarCard(){
        return carCard;
    }
    public void setCarColorId(int carColorId){
        this.carColorId = carColorId;
    }
    public int getCarColorId(){
        return carColorId;
    }
    public void setCarColorName(String carColorName){
        this.carColorName = carColorName;
    }
    public String getCarColorName(){
        return carColorName;
    }
    public void setCarDrivingLicense(String carDrivingLicense){
        this.carDrivingLicense = carDrivingLicense;
    }
    public String getCarDrivingLicense(){
        return carDrivingLicense;
    }
    public void setCarOwner(String carOwner){
        this.carOwner = carOwner;
    }
    public String getCarOwner(){
        return carOwner;
    }
    public void setCarOwnerTel(String carOwnerTel){
        this.carOwnerTel = carOwnerTel;
    }
    public String getCarOwnerTel(){
        return carOwnerTel;
    }
    public void setCarPictureFront(String carPictureFront){
        this.carPictureFront = carPictureFront;
    }
    public String getCarPictureFront(){
        return carPictureFront;
    }
    public void setCarPictureReverse(String carPictureReverse){
        this.carPictureReverse = carPictureReverse;
    }
    public String getCarPictureReverse(){
        return carPictureReverse;
    }
    public void setCarRegisterTime(String carRegisterTime){
        this.carRegisterTime = carRegisterTime;
    }
    public String getCarRegisterTime(){
        return carRegisterTime;
    }
    public void setCarType(String carType){
        this.carType = carType;
    }
    public String getCarType(){
        return carType;
    }
    public void setDerailId(int derailId){
        this.derailId = derailId;
    }
    public int getDerailId(){
        return derailId;
    }
    /**
     * id defaults to 0 when never set, which this class cannot tell apart from a real id of 0.
     */
    public void setId(int id){
        this.id = id;
    }
    public int getId(){
        return id;
    }
    public void setIsdefault(int isdefault){
        this.isdefault = isdefault;
    }
    public int getIsdefault(){
        return isdefault;
    }
    public void setIsdel(int isdel){
        this.isdel = isdel;
    }
    public int getIsdel(){
        return isdel;
    }
    public void setIssystem(int issystem){
        this.issystem = issystem;
    }
    public int getIssystem(){
        return issystem;
    }
    public void setStatus(int status){
        this.status = status;
    }
    public int getStatus(){
        return status;
    }
    public void setUpdatatime(String updatatime){
        this.updatatime = updatatime;
    }
    public String getUpdatatime(){
        return updatatime;
    }

    /**
     * Returns the boxed value, which may be null, so check it before any arithmetic.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getFreeMileage() {
        return freeMileage;
    }

    public void setFreeMileage(Double freeMileage) {
        this.freeMileage = freeMileage;
    }

    /**
     * startingPrice, price and freeMileage are not tied together, and no fare is computed from
     * them in this class.
     */
    public Double getStartingPrice() {
        return startingPrice;
    }

    public void setStartingPrice(Double startingPrice) {
        this.startingPrice = startingPrice;
    }
}
