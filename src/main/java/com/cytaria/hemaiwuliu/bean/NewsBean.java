/*
 * One row of SQLiteHelper's news table. Its public fields are set directly, and only time, text
 * and oid have getters.
 */
package com.cytaria.hemaiwuliu.bean;

/**
 * 消息：本地 news 表中的一行（_id, time, text, oid, title）。
 */
public class NewsBean {

	public String _id;
	public String time;
	public String text;
	public String oid;
	public String title;

	public String getTime() {
		return time;
	}

	public String getText() {
		return text;
	}

	public String getOid() {
		return oid;
	}
}
