package com.selviro.heiniubus.bean;

/**
 * One type of general!type: its id and name.
 */
public class ButtonBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
