package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * One saved identity (traveller) of the user: name, phone and ID card number. type is the ticket
 * type a bus passenger is given; isselect marks the rows picked on the traveller screens.
 */
public class IdCardInfo implements Serializable {
    private int id;
    private String name;
    private String phone;
    private String identityCard;
    private String type;
    private boolean isselect;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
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
