/*
 * Serializable holder for one order in my orders and order search. The sender and receiver places
 * each come as three separate parts (pro, city, county) rather than one string. order_type and
 * pay_state stay as the server's code text.
 */
package com.cytaria.hemaiwuliu.bean;

import java.io.Serializable;

/**
 * 我的订单和订单查询的订单。logistics_record is the carrying driver's last place, "lng,lat".
 */
public class MyOrderBean implements Serializable {

	private String oid;
	/**
	 * Province, city and county of the sender are kept apart; joining them for display is up to
	 * the reader.
	 */
	private String order_pro;
	private String order_city;
	private String order_county;
	private String rec_pro;
	private String rec_city;
	private String rec_county;
	private String order_time;
	private String order_type;
	private String pay_state;
	/**
	 * One "lng,lat" string, the same form DriverController.UploadLoaction sends. A reader must
	 * split it on the comma and parse both numbers itself.
	 */
	private String logistics_record;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getOrder_pro() {
		return order_pro;
	}

	public void setOrder_pro(String order_pro) {
		this.order_pro = order_pro;
	}

	public String getOrder_city() {
		return order_city;
	}

	public void setOrder_city(String order_city) {
		this.order_city = order_city;
	}

	public String getOrder_county() {
		return order_county;
	}

	public void setOrder_county(String order_county) {
		this.order_county = order_county;
	}

	public String getRec_pro() {
		return rec_pro;
	}

	public void setRec_pro(String rec_pro) {
		this.rec_pro = rec_pro;
	}

	public String getRec_city() {
		return rec_city;
	}

	public void setRec_city(String rec_city) {
		this.rec_city = rec_city;
	}

	public String getRec_county() {
		return rec_county;
	}

	public void setRec_county(String rec_county) {
		this.rec_county = rec_county;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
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

	public String getLogistics_record() {
		return logistics_record;
	}

	public void setLogistics_record(String logistics_record) {
		this.logistics_record = logistics_record;
	}
}
