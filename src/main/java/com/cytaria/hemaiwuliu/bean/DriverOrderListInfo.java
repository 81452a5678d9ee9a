/*
 * Serializable holder for one row of a driver's order history, parsed by fastjson from
 * DriverController.getDriverOrderList. Each call there returns one page of these rows. Fields
 * absent from the reply stay null, and car_pay and start_time stay as the server's text.
 */
package com.cytaria.hemaiwuliu.bean;

import java.io.Serializable;

/**
 * 司机的历史订单。fid and sid are the start and end as "city|place".
 */
public class DriverOrderListInfo implements Serializable {

	private String oid;
	private String fid;
	private String sid;
	private String order_type;
	private String car_pay;
	private String start_time;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getCar_pay() {
		return car_pay;
	}

	public void setCar_pay(String car_pay) {
		this.car_pay = car_pay;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
}
