/*
 * Holds one line of a takeaway order as plain mutable fields. Each field has a setter that stores
 * its argument unchanged and a getter that returns it. No method checks, converts or derives any
 * value. A field that was never set keeps its Java default: null for the String fields, 0 for the
 * int fields and 0.0f for price.
 */
package com.selviro.heiniubus.bean;

/**
 * 外卖订单详情
 */
public class OrderShopList {

	private String unit; //单位
	private String addTime; //添加时间
	private int commodityId;
	/**
	 * Separate from num below. Neither setter touches the other field, so the two counts can
	 * differ.
	 */
	private int commoditynum; //购买数量
	private String content; //备注信息
	/**
	 * Held as a whole int while price is a float. No code converts between them or keeps them
	 * equal, so reading one tells nothing about the other.
	 */
	private int curprice; //当前价格
	private int cuxiao;
	private int id;
	private String ids;
	private int ison;
	private int isorder; //订单id
	private String logo; //商品图标
	private int menuId;
	private String name; //商品名称
	private int num; //商品数量
	private float price;
	private int sellerId;
	private String sellername; //店面
	private int status;
	/**
	 * Kept as text and never computed here from a price and a count. A caller that needs a number
	 * must parse it, and a value that was never set is null.
	 */
	private String sumPrice; //总价格
	private int userId;

	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getUnit() {
		return unit;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getAddTime() {
		return addTime;
	}

	public void setCommodityId(int commodityId) {
		this.commodityId = commodityId;
	}
	public int getCommodityId() {
		return commodityId;
	}

	public void setCommoditynum(int commoditynum) {
		this.commoditynum = commoditynum;
	}
	public int getCommoditynum() {
		return commoditynum;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}

	public void setCurprice(int curprice) {
		this.curprice = curprice;
	}
	public int getCurprice() {
		return curprice;
	}

	public void setCuxiao(int cuxiao) {
		this.cuxiao = cuxiao;
	}
	public int getCuxiao() {
		return cuxiao;
	}

	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}
	public String getIds() {
		return ids;
	}

	public void setIson(int ison) {
		this.ison = ison;
	}
	public int getIson() {
		return ison;
	}

	public void setIsorder(int isorder) {
		this.isorder = isorder;
	}
	public int getIsorder() {
		return isorder;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getLogo() {
		return logo;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}
	public int getMenuId() {
		return menuId;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

	public void setNum(int num) {
		this.num = num;
	}
	public int getNum() {
		return num;
	}

	public void setPrice(float price) {
		this.price = price;
	}
	public float getPrice() {
		return price;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}
	public int getSellerId() {
		return sellerId;
	}

	public void setSellername(String sellername) {
		this.sellername = sellername;
	}
	public String getSellername() {
		return sellername;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}

	public void setSumPrice(String sumPrice) {
		this.sumPrice = sumPrice;
	}
	public String getSumPrice() {
		return sumPrice;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getUserId() {
		return userId;
	}

}
