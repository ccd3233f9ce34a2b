/*
 * Holds a company name and its ContactPerson list; the list is stored and returned by reference,
 * so changes made to it show through getContact.
 */
package com.qualavel.app.utils;

import java.util.List;

public class Company
{
	String name;
	List<ContactPerson> contacts;
	public Company(String name, List<ContactPerson> list)
	{
		this.name=name;
		this.contacts=list;
	}
	public List<ContactPerson> getContact()
	{
		return contacts;
	}
	public String getName()
	{
		return name;
	}
	public void setContact(List<ContactPerson> contacts)
	{
		this.contacts = contacts;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	
}
