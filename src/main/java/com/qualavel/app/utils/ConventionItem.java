package com.qualavel.app.utils;

import java.util.List;

/**
 * 会议项结构，用于保存会议条目信息
 * 
 */
public class ConventionItem {
	private String proId = null; // 项目编号

	private String regId = null; // 登记编号

	private String proName = null; // 项目名称

	private String js_unit = null; // 建设单位

	private String sg_unit = null; // 施工单位

	private List contactList = null; // 会议联系人

	/**
	 * Every field stays null until its setter is called.
	 */
	public ConventionItem() {

	}

	public ConventionItem(String proId, String regId, String proName,
			String js_unit, String sg_unit, List contactList) {
		this.proId = proId;
		this.regId = regId;
		this.proName = proName;
		this.js_unit = js_unit;
		this.sg_unit = sg_unit;
		this.contactList = contactList;
	}

	/**
	 * 将公司信息（建设、施工）转换为字符串
	 * @return 建设单位、施工单位
	 */
	public String getCompanyListStr() {
		// A null unit is appended as the text "null". The result is always two lines, construction
		// unit first.
		String res = "";
		res += js_unit;
		res += "\n" + sg_unit;
		return res;
	}

	public List getContactList() {
		return contactList;
	}

	/**
	 * 将联系人列表转换成字符串
	 * @return 联系人列表（xx, xxx, xx）
	 */
	public String getContactListStr() {

		// contactList must be set before this is called, because the no-arg constructor leaves it
		// null. Elements print via toString, so [A, B, C] gives "A, B, C" and an empty list gives
		// "".
		String res = "";
		int n = contactList.size();
		for (int i = 0; i < n; i++) {
			if (i > 0)
				res += ", ";
			res += contactList.get(i);
		}
		return res;
	}

	/**
	 * @return the js_unit
	 */
	public String getJs_unit() {
		return js_unit;
	}

	/**
	 * @return the proId
	 */
	public String getProId() {
		return proId;
	}

	/**
	 * @return the proName
	 */
	public String getProName() {
		return proName;
	}

	/**
	 * @return the regId
	 */
	public String getRegId() {
		return regId;
	}

	/**
	 * @return the sg_unit
	 */
	public String getSg_unit() {
		return sg_unit;
	}

	/**
	 * @param contactList
	 *            the contactList to set
	 */
	public void setContactList(List contactList) {
		this.contactList = contactList;
	}

	/**
	 * @param js_unit
	 *            the js_unit to set
	 */
	public void setJs_unit(String js_unit) {
		this.js_unit = js_unit;
	}

	/**
	 * @param proId
	 *            the proId to set
	 */
	public void setProId(String proId) {
		this.proId = proId;
	}

	/**
	 * @param proName
	 *            the proName to set
	 */
	public void setProName(String proName) {
		this.proName = proName;
	}

	/**
	 * @param regId
	 *            the regId to set
	 */
	public void setRegId(String regId) {
		this.regId = regId;
	}

	/**
	 * @param sg_unit
	 *            the sg_unit to set
	 */
	public void setSg_unit(String sg_unit) {
		this.sg_unit = sg_unit;
	}

}
