package com.fenvolin.youshop.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Order line read by Gson. Each field name is its JSON key, so renaming one stops that key from
 * being read. Money, quantity and time values are all kept as strings.
 */
public class Item implements Serializable {

	@Expose private String add_time;
	@Expose private String cps_fee;
	@Expose private String currency;
	@Expose private String express_no;
	@Expose private String express_type;
	@Expose private String id;
	@Expose private String img;
	@Expose private String img_head;
	/**
	 * is_scored is kept as the raw string flag, so callers compare its text.
	 */
	@Expose private String is_scored;
	/**
	 * Ids are strings, not numbers, so leading zeros and long values survive unchanged.
	 */
	@Expose private String item_id;
	@Expose private String item_sku_id;
	@Expose private String item_sku_title;
	@Expose private String item_title;
	@Expose private String order_id;
	/**
	 * price, quantity and total_price are stored as received and never derived from one another.
	 * For example, a total_price of "6.00" is kept as is alongside a price of "3.00" and a
	 * quantity of "2".
	 */
	@Expose private String price;
	@Expose private String quantity;
	@Expose private String sk;
	@Expose private String total_price;
	@Expose private String url;
	/**
	 * @return the add_time
	 */
	public String getAdd_time() {
		return add_time;
	}
	/**
	 * @return the cps_fee
	 */
	public String getCps_fee() {
		return cps_fee;
	}
	/**
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}
	/**
	 * @return the express_no
	 */
	public String getExpress_no() {
		return express_no;
	}
	/**
	 * @return the express_type
	 */
	public String getExpress_type() {
		return express_type;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the img
	 */
	public String getImg() {
		return img;
	}
	/**
	 * @return the img_head
	 */
	public String getImg_head() {
		return img_head;
	}
	/**
	 * @return the is_scored
	 */
	public String getIs_scored() {
		return is_scored;
	}
	/**
	 * @return the item_id
	 */
	public String getItem_id() {
		return item_id;
	}
	/**
	 * @return the item_sku_id
	 */
	public String getItem_sku_id() {
		return item_sku_id;
	}
	/**
	 * @return the item_sku_title
	 */
	public String getItem_sku_title() {
		return item_sku_title;
	}
	/**
	 * @return the item_title
	 */
	public String getItem_title() {
		return item_title;
	}
	/**
	 * @return the order_id
	 */
	public String getOrder_id() {
		return order_id;
	}
	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}
	/**
	 * @return the quantity
	 */
	public String getQuantity() {
		return quantity;
	}
	/**
	 * @return the sk
	 */
	public String getSk() {
		return sk;
	}
	/**
	 * @return the total_price
	 */
	public String getTotal_price() {
		return total_price;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param add_time the add_time to set
	 */
	public void setAdd_time(final String add_time) {
		this.add_time = add_time;
	}
	/**
	 * @param cps_fee the cps_fee to set
	 */
	public void setCps_fee(final String cps_fee) {
		this.cps_fee = cps_fee;
	}
	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(final String currency) {
		this.currency = currency;
	}
	/**
	 * @param express_no the express_no to set
	 */
	public void setExpress_no(final String express_no) {
		this.express_no = express_no;
	}
	/**
	 * @param express_type the express_type to set
	 */
	public void setExpress_type(final String express_type) {
		this.express_type = express_type;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(final String id) {
		this.id = id;
	}
	/**
	 * @param img the img to set
	 */
	public void setImg(final String img) {
		this.img = img;
	}
	/**
	 * @param img_head the img_head to set
	 */
	public void setImg_head(final String img_head) {
		this.img_head = img_head;
	}
	/**
	 * @param is_scored the is_scored to set
	 */
	public void setIs_scored(final String is_scored) {
		this.is_scored = is_scored;
	}
	/**
	 * @param item_id the item_id to set
	 */
	public void setItem_id(final String item_id) {
		this.item_id = item_id;
	}
	/**
	 * @param item_sku_id the item_sku_id to set
	 */
	public void setItem_sku_id(final String item_sku_id) {
		this.item_sku_id = item_sku_id;
	}
	/**
	 * @param item_sku_title the item_sku_title to set
	 */
	public void setItem_sku_title(final String item_sku_title) {
		this.item_sku_title = item_sku_title;
	}
	/**
	 * @param item_title the item_title to set
	 */
	public void setItem_title(final String item_title) {
		this.item_title = item_title;
	}
	/**
	 * @param order_id the order_id to set
	 */
	public void setOrder_id(final String order_id) {
		this.order_id = order_id;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(final String price) {
		this.price = price;
	}
	/**
	 * @param quantity the quantity to set
	 */
	public void setQuantity(final String quantity) {
		this.quantity = quantity;
	}
	/**
	 * @param sk the sk to set
	 */
	public void setSk(final String sk) {
		this.sk = sk;
	}
	/**
	 * @param total_price the total_price to set
	 */
	public void setTotal_price(final String total_price) {
		this.total_price = total_price;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(final String url) {
		this.url = url;
	}
}
