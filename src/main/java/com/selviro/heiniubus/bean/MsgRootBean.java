/*
 * Reply wrapping the order's messages under data; null if never set.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * 订单留言列表
 */
public class MsgRootBean {
    private List<Msg> data;

    public List<Msg> getData() {
        return data;
    }
}
