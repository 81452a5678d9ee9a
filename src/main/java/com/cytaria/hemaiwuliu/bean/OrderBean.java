/*
 * Holder for a standard order: a sender pcc and order_addres, a receiver rec_pcc and rec_address,
 * and time and state as text. All fields are Strings set one by one. Unlike MyOrderBean, it does
 * not implement Serializable.
 */
package com.cytaria.hemaiwuliu.bean;

/**
 * 标准订单。
 */
public class OrderBean {

	private String pcc;
	private String order_addres;
	private String rec_pcc;
	private String rec_address;
	private String time;
	private String state;

	public String getPcc() {
		return pcc;
	}

	public void setPcc(String pcc) {
		this.pcc = pcc;
	}

	public String getOrder_addres() {
		return order_addres;
	}

	public void setOrder_addres(String order_addres) {
		this.order_addres = order_addres;
	}

	public String getRec_pcc() {
		return rec_pcc;
	}

	public void setRec_pcc(String rec_pcc) {
		this.rec_pcc = rec_pcc;
	}

	public String getRec_address() {
		return rec_address;
	}

	public void setRec_address(String rec_address) {
		this.rec_address = rec_address;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
