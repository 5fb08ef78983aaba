/*
 * Result holder with an int code, a message and a list of CarSaveList entries; the list is null
 * until setLists runs, so check it before iterating.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

public class CarSaveRootBean {
    private int code;
    private List<CarSaveList> lists;
    private String msg;
    public void setCode(int code){
        this.code = code;
    }
    public int getCode(){
        return code;
    }
    public void setLists(List<CarSaveList> lists){
        this.lists = lists;
    }
    public List<CarSaveList> getLists(){
        return lists;
    }
    public void setMsg(String msg){
        this.msg = msg;
    }
    public String getMsg(){
        return msg;
    }
}
