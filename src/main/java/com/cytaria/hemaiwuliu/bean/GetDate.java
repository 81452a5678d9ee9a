/*
 * Parallel static arrays for the two six-cell home menus: list with num for customers, and lists
 * with nums for drivers. Entry i of a text array goes with entry i of its icon array, so both
 * arrays must change together.
 */
package com.cytaria.hemaiwuliu.bean;

import com.cytaria.hemaiwuliu.R;

/**
 * 首页两个六格菜单的文字和图标，顺序与各自的点击事件一致。
 */
public class GetDate {

	/** 客户 */
	public static String[] list = { "我要下单", "网点查询", "个人中心", "增值业务", "投诉建议", "联系客服" };
	public static int[] num = { R.drawable.order, R.drawable.map_menu,
			R.drawable.myinfocenter_menu, R.drawable.business_menu,
			R.drawable.advice_menu, R.drawable.service };

	/** 车主 */
	public static String[] lists = { "我要接单", "网点查询", "个人中心", "增值业务", "投诉建议", "帮助中心" };
	public static int[] nums = { R.drawable.orders, R.drawable.map_menu,
			R.drawable.myinfocenter_menu, R.drawable.business_menu,
			R.drawable.advice_menu, R.drawable.service };
}
