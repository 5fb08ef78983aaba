/*
 * Holds one saved passenger. Every field has a setter, so an instance can be built or edited
 * before it is sent. It is Serializable so it can be passed whole.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 常用乘车人（旅客）：姓名、身份证号、电话；type 与 isselect 是选择乘客时用的
 */
public class IdCardInfo implements Serializable {
    private String id;
    private String name;
    /**
     * Kept as text, so letters and leading zeros survive.
     */
    private String identityCard;
    private String phone;
    private String type;
    /**
     * Local selection state, read through isselect() and written through setIsselect(); it stays
     * false until set.
     */
    private boolean isselect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
