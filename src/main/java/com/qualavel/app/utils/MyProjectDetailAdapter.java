/*
 * Renders DetailItem rows, choosing the layout and colours from each item's type and alternating
 * backgrounds by position. Unlike the project adapters it keeps no view cache: getView inflates a
 * new layout on every call, and the mutators only change list and notify.
 */
package com.qualavel.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualavel.app.R;

import java.util.ArrayList;
import java.util.List;

public class MyProjectDetailAdapter extends BaseAdapter
{

	
	private Context context;
	public List list;
	public MyProjectDetailAdapter(Context context)
	{
		this.context = context;
		list=new ArrayList();
	}
	
	/**
	 * Null items are dropped without a notification.
	 */
	public void addItem(DetailItem item){
		if(item!=null)
		{
			list.add(item);
			notifyDataSetChanged();
		}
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
		LayoutInflater inflater = (LayoutInflater) (context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		DetailItem item=(DetailItem) list.get(position);
		int type=item.getType();
		LinearLayout layout;
		TextView tvLabel;
		TextView tvDesc;
		// PRONO and OWNER rows use detail_item2, with a fixed label and the item text in tvDesc2.
		// Every other type uses detail_item, whose second TextView is tvTelNo.
		if(type==DetailItem.DETAIL_TYPE_PRONO||type==DetailItem.DETAIL_TYPE_OWNER){
			layout = (LinearLayout) inflater.inflate(R.layout.detail_item2,
					null);
			tvLabel=(TextView) layout.findViewById(R.id.tvlabel2);
			tvDesc=(TextView) layout.findViewById(R.id.tvDesc2);
		}else{
			layout = (LinearLayout) inflater.inflate(R.layout.detail_item,
					null);
			tvLabel=(TextView) layout.findViewById(R.id.tvlabel);
			tvDesc=(TextView) layout.findViewById(R.id.tvTelNo);
		}
		
		int res = 0;
		// Even positions get the even background and odd positions the odd one, so rows 0, 1 and 2
		// are even, odd, even.
		if (position % 2 == 0)
			res = R.drawable.adpater_background_even;
		else
			res = R.drawable.adpater_background_odd;
		
		 Drawable draw=context.getResources().getDrawable(res);
		 LinearLayout.LayoutParams layoutParams =
			       (LinearLayout.LayoutParams) layout.getLayoutParams();
		switch(type)
		{
		case DetailItem.DETAIL_TYPE_PRONO:
			tvLabel.setTextColor(MyColor.BLACK);
			tvLabel.setText("当前工程:");
			tvDesc.setTextColor(MyColor.RED);
			tvDesc.setText(item.getDesc());
			break;
		// NORMAL and COMPANY rows show only the item text in the label, and the second TextView is
		// removed from the layout.
		case DetailItem.DETAIL_TYPE_NORMAL:
			tvLabel.setText(item.getDesc());
			tvLabel.setTextColor(MyColor.BLACK);
			 layout.removeView(tvDesc);
			break;
		case DetailItem.DETAIL_TYPE_COMPANY:
			tvLabel.setTextColor(MyColor.DARCKBLUE);
			tvLabel.setText(item.getDesc());
			layout.removeView(tvDesc);
			break;
		// Contact rows put the phone number in tvTelNo, with the icon resource drawn to its left;
		// an icon of 0 draws nothing.
		case DetailItem.DETAIL_TYPE_CONTACT:
			tvLabel.setText(item.getDesc());
			tvLabel.setTextColor(MyColor.BLACK);
			tvDesc.setText(item.getTelno());
			tvDesc.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
			tvDesc.setTextColor(MyColor.BLUE);
			break;
		case DetailItem.DETAIL_TYPE_OWNER:
			tvLabel.setTextColor(MyColor.BLACK);
			tvLabel.setText("监督人员:");
			tvDesc.setTextColor(MyColor.RED);
			tvDesc.setText(item.getDesc());
			break;
		// For any other type, both TextViews stay as inflated, but the row still gets the
		// alternating background.
		default:
			break;
		}
		
		
		layout.setBackgroundDrawable(draw);
		return layout;
	}
	public void removeAll(){
		list.clear();
		notifyDataSetChanged();
	}
	public void removeItem(int position){
		list.remove(position);
		notifyDataSetChanged();
	}
	/**
	 * Keeps the caller's list itself, so a later removeAll or removeItem also changes that list.
	 */
	public void setList(List list)
	{
		this.list = list;
		notifyDataSetChanged();
	}
}
