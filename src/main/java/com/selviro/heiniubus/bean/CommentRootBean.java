/*
 * Result holder for a set of CommentLists with an int code, a message, a hasNext flag, an average
 * level and a total count.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

public class CommentRootBean {
    private int code;
    private boolean hasNext;
    /**
     * levelAvg and total are stored as given and are not computed from lists, so total can read 40
     * while lists holds only 10 entries.
     */
    private double levelAvg;
    private List<CommentLists> lists;
    private String msg;
    private int total;
    public void setCode(int code){
        this.code = code;
    }
    public int getCode(){
        return code;
    }
    public void setHasNext(boolean hasNext){
        this.hasNext = hasNext;
    }
    public boolean getHasNext(){
        return hasNext;
    }
    public void setLevelAvg(double levelAvg){
        this.levelAvg = levelAvg;
    }
    public double getLevelAvg(){
        return levelAvg;
    }
    public void setLists(List<CommentLists> lists){
        this.lists = lists;
    }
    public List<CommentLists> getLists(){
        return lists;
    }
    public void setMsg(String msg){
        this.msg = msg;
    }
    public String getMsg(){
        return msg;
    }
    public void setTotal(int total){
        this.total = total;
    }
    public int getTotal(){
        return total;
    }

}
