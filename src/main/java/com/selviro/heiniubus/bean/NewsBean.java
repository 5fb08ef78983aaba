/*
 * Holds one news list entry: text and image fields, an id and int counters, each behind a getter
 * and setter that store or return the value without checks. Nothing links the fields to one
 * another.
 */
package com.selviro.heiniubus.bean;

public class NewsBean {


    /**
     * beginDate and beginDateStr are both Strings and are set separately; neither is computed from
     * the other, so they can disagree.
     */
    private String beginDate;

    private String beginDateStr;
    private int typeId;
    /**
     * viewCount, replyCount and praiseCount are ints that start at 0 and change only through their
     * setters; nothing here increments them.
     */
    private int viewCount;
    private int replyCount;
    /**
     * The id is a String here, unlike the int id in List and MallBean, so comparisons must use
     * equals rather than ==.
     */
    private String id;
    private String listTitle;

    /**
     * Image fields hold text values only; nothing here loads or checks them.
     */
    private String titleImg;

    private String listImg;

    private String stateImg;

    private String guideRead;
    private int praiseCount;

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setListTitle(String listTitle) {
        this.listTitle = listTitle;
    }

    public String getListTitle() {
        return listTitle;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public String getListImg() {
        return listImg;
    }

    public void setStateImg(String stateImg) {
        this.stateImg = stateImg;
    }

    public String getStateImg() {
        return stateImg;
    }

    public void setGuideRead(String guideRead) {
        this.guideRead = guideRead;
    }

    public String getGuideRead() {
        return guideRead;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDateStr(String beginDateStr) {
        this.beginDateStr = beginDateStr;
    }

    public String getBeginDateStr() {
        return beginDateStr;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
