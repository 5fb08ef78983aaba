package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * One option of a filter menu (a type of the server's type lists): its id and the
 * text shown, such as a price range "100-200".
 */
public class PriceInfo implements Serializable {
    private int id;
    private String name;
    private int menuId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }
}
