/*
 * Holds one entry with an LvCarBean commodity, a ListsBean seller, their ids, a userId, a
 * fromTable number and a jobs string, each behind a plain accessor.
 */
package com.selviro.heiniubus.bean;

public class CarSaveList {
    /**
     * commdityId and the commodity object are stored apart, so nothing keeps commdityId equal to
     * any id inside commodity.
     */
    private int commdityId;
    private LvCarBean commodity;
    private int fromTable;
    private int id;
    private String jobs;
    private ListsBean seller;
    /**
     * sellerId is a String while the other id fields are ints; it is stored apart from the seller
     * object and never checked against it.
     */
    private String sellerId;
    private int userId;

    public void setCommdityId(int commdityId){
        this.commdityId = commdityId;
    }

    public int getCommdityId(){
        return commdityId;
    }

    public void setCommodity(LvCarBean commodity){
        this.commodity = commodity;
    }

    public LvCarBean getCommodity(){
        return commodity;
    }

    public void setFromTable(int fromTable){
        this.fromTable = fromTable;
    }

    public int getFromTable(){
        return fromTable;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }

    public void setJobs(String jobs){
        this.jobs = jobs;
    }

    public String getJobs(){
        return jobs;
    }

    public void setSeller(ListsBean seller){
        this.seller = seller;
    }

    public ListsBean getSeller(){
        return seller;
    }

    public void setSellerId(String sellerId){
        this.sellerId = sellerId;
    }

    public String getSellerId(){
        return sellerId;
    }

    public void setUserId(int userId){
        this.userId = userId;
    }

    public int getUserId(){
        return userId;
    }

}
