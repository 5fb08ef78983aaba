/*
 * Wraps one list of LvCarBean items behind a plain getter and setter, stored without copying.
 */
package com.selviro.heiniubus.bean;

public class LvCarRootBean {

    private java.util.List<LvCarBean> lists;

    public java.util.List<LvCarBean> getLists() {
        return lists;
    }

    public void setLists(java.util.List<LvCarBean> lists) {
        this.lists = lists;
    }


}
