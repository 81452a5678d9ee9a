/*
 * Serializable holder for an open order a driver can take, parsed by fastjson from the route order
 * reply in DriverController.GetRouteOrder. Coordinates, weight and time stay as the text received.
 * price has no one-argument setter, so it stays null until setPrice(weight, length) is called with
 * both values.
 */
package com.cytaria.hemaiwuliu.bean;

import java.io.Serializable;
import java.util.Locale;

/**
 * 货车订单：可接的订单，起点和终点的经纬度（jingdu 经度，weidu 纬度）、货重、出发时间。
 * length and price are worked out on the phone: length in km, price from weight and length.
 */
public class DriverOrderInfo implements Serializable {

	private String oid;
	private String begin_address;
	private String end_address;
	private String weight;
	private String menttime;
	private String jingdu1;
	private String weidu1;
	private String jingdu2;
	private String weidu2;
	private String length;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getBegin_address() {
		return begin_address;
	}

	public void setBegin_address(String begin_address) {
		this.begin_address = begin_address;
	}

	public String getEnd_address() {
		return end_address;
	}

	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getMenttime() {
		return menttime;
	}

	public void setMenttime(String menttime) {
		this.menttime = menttime;
	}

	public String getJingdu1() {
		return jingdu1;
	}

	public void setJingdu1(String jingdu1) {
		this.jingdu1 = jingdu1;
	}

	public String getWeidu1() {
		return weidu1;
	}

	public void setWeidu1(String weidu1) {
		this.weidu1 = weidu1;
	}

	public String getJingdu2() {
		return jingdu2;
	}

	public void setJingdu2(String jingdu2) {
		this.jingdu2 = jingdu2;
	}

	public String getWeidu2() {
		return weidu2;
	}

	public void setWeidu2(String weidu2) {
		this.weidu2 = weidu2;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	/**
	 * Set only through setPrice(weight, length). getPrice returns the finished text, such as
	 * "71.00元" or 面议.
	 */
	private String price;

	public String getPrice() {
		return price;
	}

	/**
	 * 运费：每吨每公里 1 元，即 weight（公斤）× length（公里）÷ 1000，
	 * 例如 500 公斤 100 公里为 50.00元。Either one not a number (such as 未知) gives 面议.
	 */
	public void setPrice(String weight, String length) {
		try {
			// Example: weight "2000" and length "35.5" give 2000 × 35.5 / 1000 = 71.0, formatted
			// as "71.00元". A null argument makes parseDouble throw NullPointerException, which the
			// catch also turns into 面议.
			double p = Double.parseDouble(weight) * Double.parseDouble(length) / 1000;
			// Locale.US keeps a dot as the decimal mark whatever language the phone uses.
			price = String.format(Locale.US, "%.2f元", p);
		} catch (Exception e) {
			price = "面议";
		}
	}
}
