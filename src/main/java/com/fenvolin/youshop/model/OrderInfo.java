/*
 * Models one order as a set of Gson-mapped fields: nested buyer, seller, shipping, refund and
 * action objects, plus a list of line items. Every field carries @Expose, so a Gson instance built
 * with excludeFieldsWithoutExposeAnnotation reads and writes all of them. With Gson's default
 * naming, JSON keys match the field names (atm_url, actions, ship), not the accessor names.
 * Accessors only read or assign a field, with no checks or conversions, and amounts, counts and
 * times are held as strings. Identity rests on orderID alone: equals and hashCode look at nothing
 * else, so two records with the same ID but different status compare equal.
 */
package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of a populated instance also serializes every referenced object. Buyer,
 * ShopInfo, OrderAction, OrderRefundInfo, OrderShipInfo and OrderInfoItem must therefore stay
 * Serializable, or writing an instance throws NotSerializableException whenever that field is
 * non-null.
 */
public class OrderInfo implements Serializable {

	/**
	 * Declared explicitly so that adding or removing fields keeps earlier serialized instances
	 * readable. Fields missing from the stream come back as null for objects and 0 for ints.
	 */
	private static final long serialVersionUID = 3685457099816848626L;
	@Expose
	private String atm_url;
	@Expose
	private String order_status_desc;
	@Expose
	private String orderID;
	@Expose
	private String time;
	@Expose
	private String img;
	@Expose
	private String itemName;
	@Expose
	private String sku_title;
	@Expose
	private String total;
	@Expose
	private String status;
	@Expose
	private String status_desc;
	@Expose
	private String seller_id;
	@Expose
	private String quantity;
	@Expose
	private String pay_time;

	@Expose
	private String send_time;

	@Expose
	private String status2;

	@Expose
	private String finalTotal;

	@Expose
	private String pay_setting;

	@Expose
	private String express_setting;

	@Expose
	private Buyer buyerInfo;

	@Expose
	private String note;

	/**
	 * An absent key leaves this int at 0, which callers cannot tell apart from an explicit 0; the
	 * same holds for every int field in this class.
	 */
	@Expose
	private int isClose;

	@Expose
	private int pay_type;

	@Expose
	private String express_type;

	@Expose
	private String country_code;

	@Expose
	private String trade_no;
	/**
	 * The int order_status and the string fields status and status2 are filled from separate keys,
	 * and nothing in this class keeps them consistent with one another.
	 */
	@Expose
	private int order_status;
	@Expose
	private int state;
	@Expose
	private String express;

	@Expose
	private String express_fee;

	@Expose
	private String delivery_fee;

	@Expose
	private String price;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	@Expose
	private String express_no;

	/**
	 * Held by reference: getItems returns this same list and setItems stores the caller's list, so
	 * changes made through either are seen by this order. It is null, not empty, when the JSON has
	 * no items key.
	 */
	@Expose
	private ArrayList<OrderInfoItem> items;

	@Expose
	private String has_ship;

	@Expose
	private String total_fee;

	@Expose
	private int order_type;

	@Expose
	private String order_type_des;

	@Expose
	private int ship_status;

	@Expose
	private String discount_info;

	@Expose
	private String ship_status_desc;
	/**
	 * Mapped from the key seller_info but exposed as getSellerInfo and setSellerInfo. Renaming the
	 * field changes the wire key without changing the accessor names.
	 */
	@Expose
	private ShopInfo seller_info;
	@Expose
	private String weixin;
	@Expose
	private int argue_flag;
	@Expose
	private int ship_enable;
	@Expose
	private int refund_enable;
	@Expose
	private int argue_enable;
	@Expose
	private int accept_enable;
	/**
	 * The JSON key is actions while the accessors are getOrderAction and setOrderAction. A caller
	 * building JSON by hand must use the field name.
	 */
	@Expose
	private OrderAction actions;
	@Expose
	private OrderRefundInfo refund_info;
	/**
	 * The JSON key is ship while the accessors are getOrderShipInfo and setOrderShipInfo.
	 */
	@Expose
	private OrderShipInfo ship;
	@Expose
	private String express_note;
	/**
	 * Like the other int flags, this reads 0 when the key is absent.
	 */
	@Expose
	private int warrant_flag;

	public int getAccept_enable() {
		return accept_enable;
	}

	public int getArgue_enable() {
		return argue_enable;
	}

	public int getArgue_flag() {
		return argue_flag;
	}

	public String getAtmUrl() {
		return atm_url;
	}

	public Buyer getBuyerInfo() {
		return buyerInfo;
	}

	public String getCountryCode() {
		return country_code;
	}

	public String getDelivery_fee() {
		return delivery_fee;
	}

	public String getDiscount_info() {
		return discount_info;
	}

	public String getExpress() {
		return express;
	}

	public String getExpressSetting() {
		return express_setting;
	}

	public String getExpressType() {
		return express_type;
	}

	public String getExpress_fee() {
		return express_fee;
	}

	public String getExpress_no() {
		return express_no;
	}

	public String getExpress_note() {
		return express_note;
	}

	public String getFinalTotal() {
		return finalTotal;
	}

	public String getHas_ship() {
		return has_ship;
	}

	public String getImg() {
		return img;
	}

	public int getIsClose() {
		return isClose;
	}

	public String getItemName() {
		return itemName;
	}

	public ArrayList<OrderInfoItem> getItems() {
		return items;
	}

	public String getNote() {
		return note;
	}

	public OrderAction getOrderAction() {
		return actions;
	}

	public String getOrderID() {
		return orderID;
	}

	public OrderShipInfo getOrderShipInfo() {
		return ship;
	}

	public int getOrder_status() {
		return order_status;
	}

	public String getOrder_status_desc() {
		return order_status_desc;
	}

	public int getOrder_type() {
		return order_type;
	}

	public String getOrder_type_des() {
		return order_type_des;
	}

	public String getPaySetting() {
		return pay_setting;
	}

	public String getPay_time() {
		return pay_time;
	}

	public int getPay_type() {
		return pay_type;
	}

	public String getQuantity() {
		return quantity;
	}

	public int getRefund_enable() {
		return refund_enable;
	}

	public OrderRefundInfo getRefund_info() {
		return refund_info;
	}

	public ShopInfo getSellerInfo() {
		return seller_info;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public String getSend_time() {
		return send_time;
	}

	public int getShip_enable() {
		return ship_enable;
	}

	public int getShip_status() {
		return ship_status;
	}

	public String getShip_status_desc() {
		return ship_status_desc;
	}

	public String getSku_title() {
		return sku_title;
	}

	public int getState() {
		return state;
	}

	public String getStatus() {
		return status;
	}

	public String getStatus2() {
		return status2;
	}

	public String getStatus_desc() {
		return status_desc;
	}

	public String getTime() {
		return time;
	}

	public String getTotal() {
		return total;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public int getWarrant_flag() {
		return warrant_flag;
	}

	public String getWeixin() {
		return weixin;
	}

	/**
	 * Hash derived from orderID alone, consistent with equals.
	 */
	@Override
	public int hashCode() {
		// A null ID hashes to 0, which matches equals treating two null IDs alike. Changing
		// orderID while the object is in a HashSet or is a HashMap key leaves it in the wrong
		// bucket, so lookups then miss it.
		return orderID == null ? 0 : orderID.hashCode();
	}

	public void setAccept_enable(int accept_enable) {
		this.accept_enable = accept_enable;
	}

	public void setArgue_enable(int argue_enable) {
		this.argue_enable = argue_enable;
	}

	public void setArgue_flag(int argue_flag) {
		this.argue_flag = argue_flag;
	}

	public void setAtmUrl(String atm_url) {
		this.atm_url = atm_url;
	}

	public void setBuyerInfo(Buyer buyerInfo) {
		this.buyerInfo = buyerInfo;
	}

	public void setCountryCode(String country_code) {
		this.country_code = country_code;
	}

	public void setDelivery_fee(String delivery_fee) {
		this.delivery_fee = delivery_fee;
	}

	public void setDiscount_info(String discount_info) {
		this.discount_info = discount_info;
	}

	public void setExpress(String express) {
		this.express = express;
	}

	public void setExpressSetting(String express_setting) {
		this.express_setting = express_setting;
	}

	public void setExpressType(String express_type) {
		this.express_type = express_type;
	}

	public void setExpress_fee(String express_fee) {
		this.express_fee = express_fee;
	}

	public void setExpress_no(String express_no) {
		this.express_no = express_no;
	}

	public void setExpress_note(String express_note) {
		this.express_note = express_note;
	}

	public void setFinalTotal(String finalTotal) {
		this.finalTotal = finalTotal;
	}

	public void setHas_ship(String has_ship) {
		this.has_ship = has_ship;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setIsClose(int isClose) {
		this.isClose = isClose;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setItems(ArrayList<OrderInfoItem> items) {
		this.items = items;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOrderAction(OrderAction actions) {
		this.actions = actions;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setOrderShipInfo(OrderShipInfo ship) {
		this.ship = ship;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public void setOrder_status_desc(String order_status_desc) {
		this.order_status_desc = order_status_desc;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public void setOrder_type_des(String order_type_des) {
		this.order_type_des = order_type_des;
	}

	public void setPaySetting(String pay_setting) {
		this.pay_setting = pay_setting;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setRefund_enable(int refund_enable) {
		this.refund_enable = refund_enable;
	}

	public void setRefund_info(OrderRefundInfo refund_info) {
		this.refund_info = refund_info;
	}

	public void setSellerInfo(ShopInfo seller_info) {
		this.seller_info = seller_info;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public void setShip_enable(int ship_enable) {
		this.ship_enable = ship_enable;
	}

	public void setShip_status(int ship_status) {
		this.ship_status = ship_status;
	}

	public void setShip_status_desc(String ship_status_desc) {
		this.ship_status_desc = ship_status_desc;
	}

	public void setSku_title(String sku_title) {
		this.sku_title = sku_title;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatus2(String status2) {
		this.status2 = status2;
	}

	public void setStatus_desc(String status_desc) {
		this.status_desc = status_desc;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public void setWarrant_flag(int warrant_flag) {
		this.warrant_flag = warrant_flag;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	@Override
	public boolean equals(Object o) {

		// instanceof rejects null. It also lets a subclass instance with the same orderID compare
		// equal to a plain OrderInfo.
		if (o instanceof OrderInfo) {

			OrderInfo item = (OrderInfo) o;
			// Two null orderIDs are treated as equal.
			return orderID == null ? item.getOrderID() == null : orderID.equals(item.getOrderID());

		}

		// Any other type is unequal. For example, an OrderItem with orderID "A1" never equals an
		// OrderInfo with orderID "A1".
		return false;
	}

}
