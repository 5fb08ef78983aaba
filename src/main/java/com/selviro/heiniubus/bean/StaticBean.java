package com.selviro.heiniubus.bean;

/**
 * 静态数据类
 */
public class StaticBean {

	/**
	 * 共有
	 */
	public static final String DATE = "2016-11-08"; //流水账默认时间
	/**
	 * These are compile-time constants copied into every caller, so a changed value only takes
	 * effect once each user is recompiled.
	 */
	public static final String DATE_CN = "2016年11月08日"; //流水账默认时间 中文

	/**
	 * 购票专用
	 *
	 * 外加
	 *  GetBeginStationOrEndStationRequest 使用的 UNIT_ID 类型
	 */
	public static final String UNIT_ID_NAME = "unitID";
	public static final String UNIT_ID = "800580001"; //车站编码 （必要字段
	public static final String SEEK = "seek";
	public static final String MD5 = "YOUR_MD5_KEY"; //MD5值
	public static final String PARTNERID = "YOUR_PARTNER_ID";  //渠道id
	public static final String OERDER = "20161024000017"; //订单编码
	/**
	 * A payload goes between the two markers, as START + payload + END.
	 */
	public static final String START = "<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://www.zjeasy.com/\"><?xml version=&quot;1.0&quot; encoding=&quot;utf-8&quot;?>";
	public static final String END = "</string>";
}
