package com.selviro.heiniubus.bean;

import java.io.Serializable;

/**
 * 专车下单回复中的在线车辆记录。调用方只传递它，不读取其中的字段。
 */
public class CarOnlineTem implements Serializable {
}
