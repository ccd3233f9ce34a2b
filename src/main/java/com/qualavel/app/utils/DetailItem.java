/*
 * Value object for one row of a project detail list: a type code and a text, plus an icon resource
 * and a phone number for contact rows.
 */
package com.qualavel.app.utils;

public class DetailItem
{
	/**
	 * The shown code only compares these type codes for equality, so they just need to stay
	 * distinct.
	 */
	public static final int DETAIL_TYPE_PRONO=0x100;
	public static final int DETAIL_TYPE_COMPANY=0x300;
	public static final int DETAIL_TYPE_CONTACT=0x400;
	public static final int DETAIL_TYPE_NORMAL=0x200;
	public static final int DETAIL_TYPE_OWNER=0x500;
	int type;
	String desc;
	String telno;
	int icon;
	/**
	 * Leaves icon at 0 and telno null, for rows that show only text.
	 */
	public DetailItem(int type,String desc)
	{
		this.type=type;
		this.desc=desc;
	}
	public DetailItem(int type,String desc,int icon,String telno)
	{
		this.type=type;
		this.desc=desc;
		this.icon=icon;
		this.telno=telno;
	}
	public String getDesc()
	{
		return desc;
	}
	public int getIcon()
	{
		return icon;
	}
	public String getTelno()
	{
		return telno;
	}
	public int getType()
	{
		return type;
	}
	public void setDesc(String desc)
	{
		this.desc = desc;
	}
	public void setIcon(int icon)
	{
		this.icon = icon;
	}
	public void setTelno(String telno)
	{
		this.telno = telno;
	}
	public void setType(int type)
	{
		this.type = type;
	}
	
}
