/*
 * Result holder with an int code, a message, a hasNext flag and two separate LvCarBean lists,
 * itemList and lists.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

public class CarRootBean {
    private int code;

    private String msg;

    /**
     * itemList and lists are independent fields: setting one leaves the other null or unchanged,
     * so callers must read the one that was filled.
     */
    private List<LvCarBean> itemList;
    private boolean hasNext;
    private List<LvCarBean> lists;

    public List<LvCarBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<LvCarBean> itemList) {
        this.itemList = itemList;
    }

    public void setMsg(String msg){
        this.msg = msg;
    }

    public String getMsg(){
        return msg;
    }

    public void setCode(int code){
        this.code = code;
    }

    public int getCode(){
        return code;
    }

    public void setLists(List<LvCarBean> lists){
        this.lists = lists;
    }

    public List<LvCarBean> getLists(){
        return lists;
    }

    public void setHasNext(boolean hasNext){
        this.hasNext = hasNext;
    }

    public boolean getHasNext(){
        return hasNext;
    }

}
