/*
 * Serializable holder for a home-screen response: a status code, a message, a more-pages flag, and
 * four lists of attractions, guides, headline items and agencies. Each list is stored and returned
 * by reference through a plain setter and getter.
 */
package com.selviro.heiniubus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * describe: 旅途主界面
 */
public class TravelHomeBean implements Serializable{

    private int code;
    private boolean hasNext;
    private String msg;
    /**
     * Lists are null until set. Serializing an instance also serializes each list and its
     * elements, so it throws NotSerializableException if any of them is not serializable.
     */
    private List<Attractions> attractions;//景点
    private List<Guides> guides;//导游
    private List<Heads> heads;//首页头条
    /**
     * Agencies reuse the TravelHotelDetailBean element type, so a change to that class affects
     * this list as well.
     */
    private List<TravelHotelDetailBean> travelAgencies;//旅行社

    public void setAttractions(List<Attractions> attractions) {
        this.attractions = attractions;
    }

    public List<Attractions> getAttractions() {
        return attractions;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setGuides(List<Guides> guides) {
        this.guides = guides;
    }

    public List<Guides> getGuides() {
        return guides;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * Returns false when the flag was never set, which is the same result as an explicit "no more
     * pages".
     */
    public boolean getHasNext() {
        return hasNext;
    }

    public void setHeads(List<Heads> heads) {
        this.heads = heads;
    }

    public List<Heads> getHeads() {
        return heads;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setTravelAgencies(List<TravelHotelDetailBean> travelAgencies) {
        this.travelAgencies = travelAgencies;
    }

    public List<TravelHotelDetailBean> getTravelAgencies() {
        return travelAgencies;
    }

}
