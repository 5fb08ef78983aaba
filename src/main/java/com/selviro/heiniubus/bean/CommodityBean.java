/*
 * Holds one item record with the same field names and types as Commodity, using the same pattern
 * of setters that store values unchanged and getters that return them. There is no validation, no
 * conversion and no required call order. Compared with that class it differs only in member order,
 * declaring subTypeId and subTypeName after the accessors. Within these files it is the type
 * carried in the commodity slot of Commoditylist, which is how a list entry reaches these fields.
 * Instances are mutable and unsynchronized.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no explicit serialVersionUID, so the runtime derives one from the class shape;
 * adding or retyping a member makes previously serialized instances unreadable. Matching fields do
 * not make this class assignable to Commodity, so data moves between the two only by copying field
 * by field. The imgs list and its Imgs elements must be serializable for writing to succeed.
 */
public class CommodityBean implements Serializable {

    /**
     * addTime, beginTime and endTime are text with no parsing, so nothing here checks that endTime
     * follows beginTime; callers comparing them must parse first and handle null for unset values.
     */
    private String addTime;
    private String address;
    /**
     * Unset int ids such as areaId, cityId and provinceId read as 0, while the matching name
     * Strings read as null; nothing keeps an id and its name in agreement.
     */
    private int areaId;
    private String areaName;
    private String beginTime;
    /**
     * Money-like Strings such as bridgePrice, carPrice, minPrice, maxPrice, oilPrice, outPrice and
     * startingPrice are stored verbatim. For example, a minPrice of 50 and a maxPrice of 20 are
     * both accepted. Converting either to a number is left to callers, and parsing a null or
     * non-numeric value throws.
     */
    private String bridgePrice;
    private String carCard;
    private String carPrice;
    private String carfare;
    private int category;
    private int cityId;
    private String cityName;
    private String color;
    private int commentCount;
    private String company;
    private String contact;
    private String content;
    private String dianhua;
    private String digest;
    /**
     * discount and preference are doubles with no bounds, so a value of 150.0 or -1.0 is kept
     * exactly as set.
     */
    private double discount;
    private String education;
    private String endTime;
    private String experience;
    private String freeMileage;
    private String fuelConsumption;
    private String fuelConsumptionRatio;
    private String goodComment;
    private int id;
    /**
     * iscuxiao and isrexiao are Strings while isTop and isdel are ints, so the two pairs need
     * different tests: equals with a null guard for the first, == for the second.
     */
    private String iscuxiao;
    private String isrexiao;
    private int isTop;
    private int isdel;
    /**
     * lat and lng read 0.0 when unset, which is a valid coordinate and so cannot signal absence by
     * itself.
     */
    private double lat;
    private double lng;
    private double levelAvg;
    private String logo;
    private String marketnum;
    private String maxPrice;
    private int menuId;
    private String minPrice;
    private int monthlySales;
    private int num;
    private String oilPrice;
    private String oriPrice;
    private String outPrice;
    private String outStartingPrice;
    private String pid;
    private double preference;
    /**
     * price is a double, so decimal amounts are approximated: 0.1 + 0.2 yields
     * 0.30000000000000004, and sums should be rounded or done in BigDecimal before being shown or
     * compared.
     */
    private double price;
    private int provinceId;
    private String provinceName;
    private int sellerId;
    private String startingPrice;
    /**
     * status, type, typeId, category and supplyDemand accept any int; no allowed set is enforced,
     * so an unexpected code is stored silently, and an unset one reads 0.
     */
    private int status;
    private int supplyDemand;
    private String tel;
    private String title;
    private int type;
    private int typeId;
    private String typeName;
    private String unit;
    private int userId;
    private String size;

    /**
     * imgs stays null until set; an empty list and a never-set list are different states for
     * callers.
     */
    private List<Imgs> imgs;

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

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBridgePrice(String bridgePrice) {
        this.bridgePrice = bridgePrice;
    }

    public String getBridgePrice() {
        return bridgePrice;
    }

    public void setCarCard(String carCard) {
        this.carCard = carCard;
    }

    public String getCarCard() {
        return carCard;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public void setCarfare(String carfare) {
        this.carfare = carfare;
    }

    public String getCarfare() {
        return carfare;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany() {
        return company;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setDianhua(String dianhua) {
        this.dianhua = dianhua;
    }

    public String getDianhua() {
        return dianhua;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getDigest() {
        return digest;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getDiscount() {
        return discount;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducation() {
        return education;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getExperience() {
        return experience;
    }

    public void setFreeMileage(String freeMileage) {
        this.freeMileage = freeMileage;
    }

    public String getFreeMileage() {
        return freeMileage;
    }

    public void setFuelConsumption(String fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public String getFuelConsumption() {
        return fuelConsumption;
    }

    public void setFuelConsumptionRatio(String fuelConsumptionRatio) {
        this.fuelConsumptionRatio = fuelConsumptionRatio;
    }

    public String getFuelConsumptionRatio() {
        return fuelConsumptionRatio;
    }

    public void setGoodComment(String goodComment) {
        this.goodComment = goodComment;
    }

    public String getGoodComment() {
        return goodComment;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setIscuxiao(String iscuxiao) {
        this.iscuxiao = iscuxiao;
    }

    public String getIscuxiao() {
        return iscuxiao;
    }

    public void setIsrexiao(String isrexiao) {
        this.isrexiao = isrexiao;
    }

    public String getIsrexiao() {
        return isrexiao;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsdel(int isdel) {
        this.isdel = isdel;
    }

    public int getIsdel() {
        return isdel;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLat() {
        return lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLng() {
        return lng;
    }

    public void setLevelAvg(double levelAvg) {
        this.levelAvg = levelAvg;
    }

    public double getLevelAvg() {
        return levelAvg;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setMarketnum(String marketnum) {
        this.marketnum = marketnum;
    }

    public String getMarketnum() {
        return marketnum;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMonthlySales(int monthlySales) {
        this.monthlySales = monthlySales;
    }

    public int getMonthlySales() {
        return monthlySales;
    }

    /**
     * num and monthlySales accept negative values as well; no count check is made.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setOilPrice(String oilPrice) {
        this.oilPrice = oilPrice;
    }

    public String getOilPrice() {
        return oilPrice;
    }

    public void setOriPrice(String oriPrice) {
        this.oriPrice = oriPrice;
    }

    public String getOriPrice() {
        return oriPrice;
    }

    public void setOutPrice(String outPrice) {
        this.outPrice = outPrice;
    }

    public String getOutPrice() {
        return outPrice;
    }

    public void setOutStartingPrice(String outStartingPrice) {
        this.outStartingPrice = outStartingPrice;
    }

    public String getOutStartingPrice() {
        return outStartingPrice;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public void setPreference(double preference) {
        this.preference = preference;
    }

    public double getPreference() {
        return preference;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setStartingPrice(String startingPrice) {
        this.startingPrice = startingPrice;
    }

    public String getStartingPrice() {
        return startingPrice;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setSupplyDemand(int supplyDemand) {
        this.supplyDemand = supplyDemand;
    }

    public int getSupplyDemand() {
        return supplyDemand;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return tel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Keeps the passed list reference, not a copy, so the caller and this bean share one list.
     */
    public void setImgs(List<Imgs> imgs) {
        this.imgs = imgs;
    }

    /**
     * Returns the shared list itself, or null when none was set.
     */
    public List<Imgs> getImgs() {
        return imgs;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    /**
     * These are declared after the methods but are still ordinary instance fields. Java
     * initializes every field before any method runs, so subTypeId reads 0 and subTypeName null
     * until set, just as for the fields above.
     */
    private int subTypeId;
    private String subTypeName;

    public void setSubTypeId(int subTypeId) {
        this.subTypeId = subTypeId;
    }

    public int getSubTypeId() {
        return subTypeId;
    }

    public void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }

    public String getSubTypeName() {
        return subTypeName;
    }
}
