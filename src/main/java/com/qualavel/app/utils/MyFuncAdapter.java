/*
 * Feeds a list of FuncItem objects to an adapter view. Each cell shows the item's icon above its
 * name in the FUNC_ITEM colour, and setList replaces the whole list and refreshes the view.
 */
package com.qualavel.app.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualavel.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能表格的适配器，每格显示功能图标和名称
 */
public class MyFuncAdapter extends BaseAdapter
{
	private Context context;
	private List list = new ArrayList();

	public MyFuncAdapter(Context context)
	{
		this.context = context;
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
		// A new cell is inflated on each call and convertView is not used; entries must be
		// FuncItem or the cast throws ClassCastException.
		FuncItem item = (FuncItem) list.get(position);
		View layout = LayoutInflater.from(context).inflate(R.layout.func_item, null);
		TextView tvFuncItem = (TextView) layout.findViewById(R.id.tvFuncItem);
		// Zero leaves the left, right and bottom drawables empty, so the icon sits above the text.
		tvFuncItem.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconId(), 0, 0);
		tvFuncItem.setText(item.getName());
		tvFuncItem.setTextColor(MyColor.FUNC_ITEM);
		return layout;
	}

	public void setList(List list)
	{
		this.list = list;
		notifyDataSetChanged();
	}
}
