/*
 * List adapter that builds a project_item view for every ProjectItem ahead of time and returns
 * those views from getView. list and itemPool are index-aligned. Each mutator changes list,
 * rebuilds the whole pool through initData, then notifies, so any edit costs one inflation per
 * row.
 */
package com.qualavel.app.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualavel.app.R;

import java.util.ArrayList;
import java.util.List;

public class MyConventionAdapter extends BaseAdapter
{

	private Context context;

	/**
	 * This field is public, but edits made to it directly skip initData, so getCount and
	 * itemPool's size can disagree. Make changes through the mutators instead.
	 */
	public List list;

	List<View> itemPool = new ArrayList<View>();

	int cur = 0;

	public MyConventionAdapter(Context context)
	{
		this.context = context;
		list = new ArrayList();
	}

	/**
	 * A null item is ignored, with no rebuild and no notification.
	 */
	public void addItem(ProjectItem item)
	{
		if (item == null)
			return;
		list.add(item);
		initData();
		notifyDataSetChanged();
	}

	public int getCount()
	{
		return list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		return getViewItem(position);
	}

	/**
	 * Returns the prebuilt view for this position; convertView is never reused.
	 */
	private View getViewItem(int position)
	{
		return itemPool.get(position);
	}

	// 预先为列表中的每一项生成视图，保存到itemPool
	private void initData()
	{
		int n = list.size();
		itemPool = new ArrayList<View>();
		for (int i = 0; i < n; i++)
		{
			// Every element must be a ProjectItem, or this cast throws ClassCastException.
			ProjectItem item = (ProjectItem) list.get(i);
			LayoutInflater inflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.project_item, null);

			TextView tvProNo = (TextView) layout.findViewById(R.id.tvProjectNo);
			TextView tvProName = (TextView) layout
					.findViewById(R.id.tvProjectName);
			TextView tvCompanys = (TextView) layout.findViewById(R.id.tvComJc);
			TextView tvContacts = (TextView) layout.findViewById(R.id.tvContacts);

			tvProNo.setText(item.getGliId());
			tvProNo.setTextColor(MyColor.PROJECT_NO);
			tvProName.setText(item.getProName());
			tvProName.setTextColor(MyColor.PROJECT_NAME);
			tvProName.setTextSize(20);
			tvCompanys.setText(item.getCompanyListStr());
			tvCompanys.setTextColor(MyColor.PROJECT_COMPANY);
			tvContacts.setText(item.getContactListStr());
			tvContacts.setTextColor(MyColor.PROJECT_CONTACT);

			itemPool.add(layout);
		}
	}

	public void removeAll()
	{
		list.clear();
		initData();
		notifyDataSetChanged();
	}

	public void removeItem(int position)
	{
		list.remove(position);
		initData();
		notifyDataSetChanged();
	}

	/**
	 * Adopts the caller's list itself, so a later removeAll or removeItem also changes that list.
	 */
	public void setList(List list)
	{
		this.list = list;
		initData();
		notifyDataSetChanged();
	}
}
