/*
 * A fixed pair of a contact's name and telephone number, set once in the constructor.
 */
package com.qualavel.app.utils;

/**
 * 单位联系人
 */
public class ContactPerson {
	private String name;
	private String telNo;

	public ContactPerson(String name, String telNo) {
		this.name = name;
		this.telNo = telNo;
	}

	public String getName() {
		return name;
	}

	public String getTelNo() {
		return telNo;
	}
}
