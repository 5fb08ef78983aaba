/*
 * Groups a list of LvCarBean items under one name string, itmeName; both are null until set and
 * neither is checked.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

public class CarMenuBean {
    private List<LvCarBean> itemList;
    private String itmeName;

    public void setItemList(List<LvCarBean> itemList){
        this.itemList = itemList;
    }

    public List<LvCarBean> getItemList(){
        return itemList;
    }

    public void setItmeName(String itmeName){
        this.itmeName = itmeName;
    }

    public String getItmeName(){
        return itmeName;
    }

}
