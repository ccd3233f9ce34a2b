/*
 * Colour ints in 0xAARRGGBB form, used with setTextColor in the adapters. Some names share a
 * value: PROJECT_NO, PROJECT_COMPANY and PROJECT_CONTACT all equal BLACK, and FUNC_ITEM equals
 * PROJECT_NAME. Changing one of these changes only the rows that use that name.
 */
package com.qualavel.app.utils;

public class MyColor
{
	/** 白色 */
	public static final int WHITE = 0xffffffff;

	/** 蓝色 */
	public static final int BLUE = 0xff0000ff;
	
	/** 深蓝色 */
	public static final int DARCKBLUE = 0xFF0A0AC0;

	/** 红色 */
	public static final int RED = 0xffff0000;

	/** 黑色 */
	public static final int BLACK = 0xff000000;

	/** 时间线颜色 */
	public static final int TIME1 = -12225881;
	/** 时间线颜色 */
	public static final int TIME2 = -5618109;
	/** 时间线颜色 */
	public static final int TIME3 = -7756466;
	/** 时间线颜色 */
	public static final int TIME4 = -8361573;
	/** 时间线颜色 */
	public static final int TIME5 = -12740946;
	/** 时间线颜色 */
	public static final int TIME6 = -9599329;
	/** 时间线颜色 */
	public static final int TIME7 = -6737050;
	/** 时间线颜色 */
	public static final int TIME8 = -6325919;

	/** 目标文字 */
	public static final int GOAL = 0xffddc390;
	
	/** 项目名称 */
	public static final int PROJECT_NAME=0xff0066cc;
	
	/** 项目编号 */
	public static final int PROJECT_NO=0xff000000;
	
	/** 项目关联建设单位 */
	public static final int PROJECT_COMPANY=0xff000000;
	
	/** 项目关联联系人 */
	public static final int PROJECT_CONTACT=0xff000000;
	
	/** 功能项标题 */
	public static final int FUNC_ITEM=0xff0066cc;
}
