/*
 * Plain holder for a driver's registered vehicle. DriverController.GetCarInfo fills it with
 * fastjson from the data part of the car info reply. Every field is a String, and any field the
 * reply leaves out stays null.
 */
package com.cytaria.hemaiwuliu.bean;

/**
 * 车辆信息：身份证号、车主、车牌号、车型和车长。
 */
public class DriverInfo {

	private String card;
	private String name;
	private String number;
	private String style;
	private String total;

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
