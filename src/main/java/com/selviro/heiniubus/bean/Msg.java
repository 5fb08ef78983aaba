/*
 * One message of an order's chat, read-only after parsing.
 */
package com.selviro.heiniubus.bean;

/**
 * 订单留言里的一条消息：mark 为 1 是自己发的，status 为 1 是已送达。
 */
public class Msg {
    private String content;
    /**
     * Kept as the reply's text; no date parsing happens here.
     */
    private String createTime;
    private int status;
    private int mark;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public int getMark() {
        return mark;
    }
}
