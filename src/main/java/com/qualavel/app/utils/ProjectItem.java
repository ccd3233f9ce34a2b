/*
 * Holds one project's summary fields and contact list, and joins them into display strings.
 */
package com.qualavel.app.utils;

import java.util.List;

public class ProjectItem {
	private String proId = null;
	private String gliId = null;
	private String proName= null;
	private String Address= null;
	private String companyname= null;
	private List contactList= null;
	
	public ProjectItem() {
		
	} 
	public ProjectItem(String proId, String gliId, String proName, String Address, String companyname, List contactList) {
		this.proId = proId;
		this.gliId = gliId;
		this.proName = proName;
		this.Address = Address;
		this.companyname = companyname;
		this.contactList = contactList;
	}
	
	public String getAddress() {
		return Address;
	}

	/**
	 * Returns Address, a newline, then companyname; a null field appears as "null".
	 */
	public String getCompanyListStr() {
		String res = "";
		res +=  Address;
		res += "\n" +  companyname; 
		return res;
	}
	public String getCompanyname() {
		return companyname;
	}

	public List getContactList() {
		return contactList;
	}
	
	/**
	 * contactList must be non-null; entries are joined with ", ", so ["A", "B"] gives "A, B" and
	 * an empty list gives "".
	 */
	public String getContactListStr() {
		String res = "";
		int i = 0;
		for (int  n = contactList.size(); i < n; ++i) {
			if (i > 0) {
				res += ", ";
			}
			res += contactList.get(i);
		}
		return res;
	}
	public String getGliId() {
		return gliId;
	}
	
	public String getProId() {
		return proId;
	}

	public String getProName() {
		return proName;
	}

	public void setAddress(String address) {
		Address = address;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public void setContactList(List contactList) {
		this.contactList = contactList;
	}

	public void setGliId(String gliId) {
		this.gliId = gliId;
	}
	public void setProId(String proId) {
		this.proId = proId;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}
}
