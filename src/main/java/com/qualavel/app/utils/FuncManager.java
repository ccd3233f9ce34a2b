/*
 * Builds FuncItem entries, each pairing a label, an icon resource and the Activity class to open.
 * getItem maps one feature code to its item. getSupportedFuncList takes a bitmask of codes and
 * collects the item for each bit that is set.
 */
package com.qualavel.app.utils;

import com.qualavel.app.AboutActivity;
import com.qualavel.app.ChangePasswordActivity;
import com.qualavel.app.PhtotoMapActivity;
import com.qualavel.app.R;
import com.qualavel.app.ProjectSearchActivity;
import com.qualavel.app.UpdateAppActivity;
import com.qualavel.app.UploadFileActivity;
import com.qualavel.app.data.LoginMessage;
import com.qualavel.photowaterfall.WatefallMainActivity;

import java.util.ArrayList;
import java.util.List;

public class FuncManager
{
	//系统功能类型
	public static final int TYPE_FUNC_PROJECT_SEARCH=0x001;
	/**
	 * Each code is a distinct single bit, so codes can be OR-ed together into the mask that
	 * getSupportedFuncList reads.
	 */
	public static final int TYPE_FUNC_XCTP=0x020;
	public static final int TYPE_FUNC_DADIANCLOUDS=0x002;
	public static final int TYPE_FUNC_PHOTOMAP=0x004;
	public static final int TYPE_FUNC_UPDATE=0x008;
	public static final int TYPE_FUNC_ABOUT=0x010;
	public static final int TYPE_FUNC_CHANGPASSWORD=0x040;
	public static LoginMessage lm;
	
	/**
	 * Any value that is not exactly one known code, including a combined mask, prints a message
	 * and returns null.
	 */
	public FuncItem getItem(int type)
	{
		FuncItem item=null;
		switch (type)
		{
		//项目查询
		case TYPE_FUNC_PROJECT_SEARCH:
			item = new FuncItem("打点店铺", R.drawable.search_project, ProjectSearchActivity.class);
			break;
		case TYPE_FUNC_ABOUT:
			item = new FuncItem("关于程序", R.drawable.about, AboutActivity.class);
			break;
		case TYPE_FUNC_PHOTOMAP:
			item = new FuncItem("地图轨迹", R.drawable.dituguiji, PhtotoMapActivity.class);
			break;
		case TYPE_FUNC_DADIANCLOUDS:
			item = new FuncItem("我的云点", R.drawable.dadianclouds, WatefallMainActivity.class);
			break;
		case TYPE_FUNC_XCTP:
			item = new FuncItem("打点拍照", R.drawable.xctp, UploadFileActivity.class);
			break;
		case TYPE_FUNC_UPDATE:
			item=new FuncItem("检查更新", R.drawable.update, UpdateAppActivity.class);
			break;
		case TYPE_FUNC_CHANGPASSWORD:
			item = new FuncItem("资料维护", R.drawable.changpassword, ChangePasswordActivity.class);	
			break;
		//没有找到对应的项目
		default:
			System.out.println("-----unknown function type.-----");
			break;
		}
		return item;
		
	}
	/**
	 * 返回带有功能条目的列表
	 * @param type
	 * @return
	 */
	public List getSupportedFuncList(int type)
	{
		// The list order follows these checks, not the bit values: PROJECT_SEARCH, XCTP,
		// DADIANCLOUDS, PHOTOMAP, CHANGPASSWORD, UPDATE, ABOUT. For example, mask 0x011 sets bits
		// 0x001 and 0x010 and yields the search item, then the about item. Mask 0 yields an empty
		// list.
		List funcList=new ArrayList();
		if((type&TYPE_FUNC_PROJECT_SEARCH)!=0){
			FuncItem item=getItem(TYPE_FUNC_PROJECT_SEARCH);
			funcList.add(item);
		}
		if((type&TYPE_FUNC_XCTP)!=0){
			FuncItem item=getItem(TYPE_FUNC_XCTP);
			funcList.add(item);
		}
		if((type&TYPE_FUNC_DADIANCLOUDS)!=0){
			FuncItem item=getItem(TYPE_FUNC_DADIANCLOUDS);
			funcList.add(item);
		}
		if((type&TYPE_FUNC_PHOTOMAP)!=0){
			FuncItem item=getItem(TYPE_FUNC_PHOTOMAP);
			funcList.add(item);
		}
		if((type&TYPE_FUNC_CHANGPASSWORD)!=0){
			FuncItem item=getItem(TYPE_FUNC_CHANGPASSWORD);
			funcList.add(item);
		}
		if((type&TYPE_FUNC_UPDATE)!=0){
			FuncItem item=getItem(TYPE_FUNC_UPDATE);
			funcList.add(item);
		}
		if((type&TYPE_FUNC_ABOUT)!=0){
			FuncItem item=getItem(TYPE_FUNC_ABOUT);
			funcList.add(item);
		}
		return funcList;
	}
	
	
}
