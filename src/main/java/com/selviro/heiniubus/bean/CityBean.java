/*
 * Node in a region tree that holds ids, a level, a name, a child list, a parent link and an
 * expanded flag. setExpand(false) closes a node and all of its descendants, isParentExpand reads
 * the parent's flag, isRoot tests pid and isLeaf tests the child count.
 */
package com.selviro.heiniubus.bean;

import java.util.ArrayList;
import java.util.List;

public class CityBean {
    private int city_id;
    private int level;
    private int code;
    private String name;
    private int pid;

    private boolean isExpand;

    //子地区
    private List<CityBean> childCity=new ArrayList<>();

    //父地址
    private CityBean pCity;

    public CityBean() {

    }

    /**
     * Leaves city_id, code and pid at 0, so a node built this way counts as a root until setPid
     * gives it a nonzero pid.
     */
    public CityBean(int level, String name) {
        this.level = level;
        this.name = name;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getLevel() {
        return level;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public List<CityBean> getChildCity() {
        return childCity;
    }

    public CityBean getpCity() {
        return pCity;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setLevel(int level) {
        this.level=level;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * Parent links are not set here, so callers must call setpCity on each child themselves; a
     * null list makes isLeaf and setExpand(false) throw NullPointerException.
     */
    public void setChildCity(List<CityBean> childCity) {
        this.childCity = childCity;
    }

    public void setpCity(CityBean pCity) {
        this.pCity = pCity;
    }


    public  void setExpand(boolean expand) {
        isExpand = expand;
        // Only collapsing recurses: if A, its child B and its grandchild C are all expanded,
        // A.setExpand(false) sets all three false, while A.setExpand(true) opens A alone.
        if (!isExpand) {
            for (CityBean child : childCity) {
                child.setExpand(false);
            }

        }
    }



    /**
     * 判断是否为总的父类
     */
    public boolean isRoot(){
        if(this.pid==0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 判断父类是否展开
     */
    public boolean isParentExpand(){
        if(pCity==null){
            return false;
        }
        return pCity.isExpand();
    }

    /**
     * 判断是否没有子地区
     */
    public boolean isLeaf(){
        return childCity.size()==0;
    }

}
