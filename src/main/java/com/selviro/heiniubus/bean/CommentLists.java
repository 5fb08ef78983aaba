/*
 * Serializable record of one comment entry: ids, text content, a double level, nick, avatar and
 * phone strings, a time string and a list of Imgs. Its accessors pass references in and out
 * without checks.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing works only when imgs is null or a serializable list whose Imgs elements are
 * serializable; otherwise writeObject throws NotSerializableException.
 */
public class CommentLists implements Serializable{
    /**
     * pid is separate from id, neither is checked, and both read 0 when never set.
     */
    private int pid;
    private String addTime;
    private String avatar;
    private String content;
    private int fromTable;
    private int id;
    /**
     * getImgs returns the stored list itself, so any change a caller makes to it shows up in this
     * object.
     */
    private List<Imgs> imgs;
    /**
     * level is a double with no range check here, so any value set is kept as it is.
     */
    private double level;
    private int menuId;
    private String nick;
    private int orderId;
    private String phone;
    private int sellerId;
    private int userId;
    public void setAddTime(String addTime){
        this.addTime = addTime;
    }
    public String getAddTime(){
        return addTime;
    }
    public void setAvatar(String avatar){
        this.avatar = avatar;
    }
    public String getAvatar(){
        return avatar;
    }
    public void setContent(String content){
        this.content = content;
    }
    public String getContent(){
        return content;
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
    public void setImgs(List<Imgs> imgs){
        this.imgs = imgs;
    }
    public List<Imgs> getImgs(){
        return imgs;
    }
    public void setLevel(double level){
        this.level = level;
    }
    public double getLevel(){
        return level;
    }
    public void setMenuId(int menuId){
        this.menuId = menuId;
    }
    public int getMenuId(){
        return menuId;
    }
    public void setNick(String nick){
        this.nick = nick;
    }
    public String getNick(){
        return nick;
    }
    public void setOrderId(int orderId){
        this.orderId = orderId;
    }
    public int getOrderId(){
        return orderId;
    }
    public void setPhone(String phone){
        this.phone = phone;
    }
    public String getPhone(){
        return phone;
    }
    public void setSellerId(int sellerId){
        this.sellerId = sellerId;
    }
    public int getSellerId(){
        return sellerId;
    }
    public void setUserId(int userId){
        this.userId = userId;
    }
    public int getUserId(){
        return userId;
    }


    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
