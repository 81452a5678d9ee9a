/*
 * Holder for one order's detail, with all twelve values kept as Strings. price and gweight are not
 * numbers here, so any sum or comparison must parse them first and allow for null in fields that
 * were never set.
 */
package com.cytaria.hemaiwuliu.bean;

/**
 * 订单详情：订单号、寄件人、收件人、货物、签收和支付状态、价格、车牌号。
 */
public class OrderDetailBean {

	private String oid;
	private String fname;
	private String ftel;
	private String sname;
	private String stel;
	private String gname;
	private String gtype;
	private String gweight;
	private String order_type;
	/**
	 * order_type and pay_state stay as code text; nothing in this class maps them to labels.
	 */
	private String pay_state;
	private String price;
	private String car_number;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFtel() {
		return ftel;
	}

	public void setFtel(String ftel) {
		this.ftel = ftel;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getStel() {
		return stel;
	}

	public void setStel(String stel) {
		this.stel = stel;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getGtype() {
		return gtype;
	}

	public void setGtype(String gtype) {
		this.gtype = gtype;
	}

	public String getGweight() {
		return gweight;
	}

	public void setGweight(String gweight) {
		this.gweight = gweight;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getPay_state() {
		return pay_state;
	}

	public void setPay_state(String pay_state) {
		this.pay_state = pay_state;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCar_number() {
		return car_number;
	}

	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}
}
