/*
 * Turns a ProjectDetails record into an ordered list of DetailItem rows: the project name, the
 * description, then one row for each company role that has a name. The constructor fetches a
 * default record once, and getDetailList uses it whenever it is given null. getProjectDetailInfo
 * fetches a record by registration id.
 */
package com.qualavel.app.utils;

import com.qualavel.app.R;
import com.qualavel.app.data.DataManager;

import java.util.ArrayList;
import java.util.List;

public class DetailInfoManager
{
	/**
	 * Fallback record from DataManager.getProjectDetail(null). It may itself be null, and then a
	 * call of getDetailList(null) returns an empty list.
	 */
	ProjectDetails pd=null;
	public DetailInfoManager()
	{
		pd=DataManager.getProjectDetail(null);
	}
	public List getDetailList(ProjectDetails pd)
	{
		List list=new ArrayList();
		if (pd==null)
			pd=this.pd;
		//没有取得详情时没有条目
		if (pd==null)
			return list;
		//项目名称
		DetailItem prono=new DetailItem(DetailItem.DETAIL_TYPE_PRONO,pd.getProjectName());
		list.add(prono);
		//项目描述
		DetailItem desc=new DetailItem(DetailItem.DETAIL_TYPE_NORMAL,pd.getDesc());
		list.add(desc);
		Company[] companys=new Company[6];
		// comName and comValue are parallel arrays, so index i pairs a role label with that role's
		// company name. For example, if only getComJs() is non-null, the rows are PRONO, NORMAL,
		// then COMPANY "建设单位:<name>".
		String[] comName={"建设单位","设计单位","施工单位","监理单位","勘测单位","检测单位"};
		String[] comValue={pd.getComJs(),pd.getComSj(),pd.getComSg(),pd.getComJl(),pd.getComKc(),pd.getComJc()};
		for (int i=0;i<6;i++)
		{
			//没有名称的单位不显示，详情中没有联系人
			if (comValue[i]!=null)
				companys[i]=new Company(comValue[i],new ArrayList<ContactPerson>());
		}
		for (int i=0;i<6;i++)
		{
			Company cp=companys[i];
			if (cp==null)
				continue;
			List<ContactPerson> contacts=cp.getContact();
			//公司名称
			DetailItem cpname=new DetailItem(DetailItem.DETAIL_TYPE_COMPANY, comName[i]+":"+cp.getName());
			list.add(cpname);
			int nn=contacts.size();
			//Company相关联系人
			for (int j=0;j<nn;j++)
			{
				ContactPerson conp=contacts.get(j);
				DetailItem con=new DetailItem(DetailItem.DETAIL_TYPE_CONTACT, "联系人:"+conp.getName(),R.drawable.contact,conp.getTelNo());
				list.add(con);
			}
		}
		return list;
	}
	public ProjectDetails getProjectDetailInfo(String regId) {
		// A null regId returns null without calling DataManager.
		ProjectDetails pd = null;
		if(regId != null){
			pd = DataManager.getProjectDetail(regId);
		}
		return pd;
	}
}
