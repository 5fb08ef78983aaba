/*
 * Links one list entry to a CommodityBean and a ListsBean seller along with several ids, as a
 * plain mutable holder whose setters store and whose getters return values unchanged.
 */
package com.selviro.heiniubus.bean;

/**
 * Not Serializable, so it cannot be written with Java serialization even though the CommodityBean
 * it holds can.
 */
public class Commoditylist {

    private int commdityId;
    private CommodityBean commodity;
    private int fromTable;
    private int id;
    private String jobs;
    private ListsBean seller;
    /**
     * sellerId is a String here while CommodityBean.getSellerId returns an int, so matching the
     * two needs a conversion and a null check.
     */
    private String sellerId;
    private int userId;

    public void setCommdityId(int commdityId) {
        this.commdityId = commdityId;
    }

    public int getCommdityId() {
        return commdityId;
    }

    public void setCommodity(CommodityBean commodity) {
        this.commodity = commodity;
    }

    public CommodityBean getCommodity() {
        return commodity;
    }

    public void setFromTable(int fromTable) {
        this.fromTable = fromTable;
    }

    public int getFromTable() {
        return fromTable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setJobs(String jobs) {
        this.jobs = jobs;
    }

    public String getJobs() {
        return jobs;
    }

    public void setSeller(ListsBean seller) {
        this.seller = seller;
    }

    public ListsBean getSeller() {
        return seller;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}
