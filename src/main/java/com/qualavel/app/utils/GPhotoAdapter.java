/*
 * Gallery adapter over photo file paths that builds each thumbnail only when it is first shown.
 * pathList and drawList must stay index-aligned: each added path gets a null slot in drawList, and
 * getView fills that slot with the decoded drawable so later calls reuse it.
 */
package com.qualavel.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualavel.app.R;

import java.util.ArrayList;
import java.util.List;

public class GPhotoAdapter extends BaseAdapter
{

	List pathList = new ArrayList();
	List drawList = new ArrayList();
	Context context;

	public GPhotoAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * Keeps the caller's list itself as pathList, so later addPhoto calls also append to that
	 * list.
	 */
	public GPhotoAdapter(Context context, List list)
	{
		this.context = context;
		pathList = list;
		int n = list.size();
		for (int i = 0; i < n; i++)
			drawList.add(null);
		notifyDataSetChanged();
	}

	/**
	 * 向列表中添加一个拍照图片
	 * 
	 * @param path
	 */
	public void addPhoto(String path)
	{
		pathList.add(path);
		drawList.add(null);
		notifyDataSetChanged();
	}

	public void addPhotos(List list)
	{
		int count = 0;
		// A null list returns at once, and the adapter notifies only when at least one path was
		// added.
		if (list != null)
			count = list.size();
		else
			return;
		int n = count;
		for (int i = 0; i < n; i++)
		{
			pathList.add(list.get(i));
			drawList.add(null);
		}
		if (n > 0)
			notifyDataSetChanged();
	}

	public int getCount()
	{
		return pathList.size();
	}

	public Object getItem(int pos)
	{
		return pathList.get(pos);
	}

	public long getItemId(int pos)
	{
		return pos;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new layout is inflated on every call and convertView is not reused; only the cached
		// drawable is reused.
		LayoutInflater inflater = (LayoutInflater) (context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.gphoto_item, null);
		ImageView ivPhoto = (ImageView) layout.findViewById(R.id.ivPhoto);
		Drawable draw = null;
		try
		{
			int pos = position;
			draw = (Drawable) drawList.get(pos);
			if (draw == null)
			{
				String path = (String) pathList.get(pos);
				// The file first goes through ZipUtils.compressFile. The returned path is then
				// decoded and scaled with PhotoItem.getThumbnail(bmp, 1200, 1000).
				String tempPath=ZipUtils.compressFile(path);
				Bitmap bmp = BitmapFactory.decodeFile(tempPath);
				draw = new BitmapDrawable(PhotoItem.getThumbnail(bmp, 1200, 1000));
				drawList.set(pos, draw);
			}
		} catch (Exception e)
		{
			System.out.print("捕获错误");
		}
		// If loading threw, draw is still null here, so the image view gets no image.
		ivPhoto.setImageDrawable(draw);
		return layout;
	}

	/**
	 * 删除所有照片
	 */
	public void removeAll()
	{
		// New lists replace the old ones, so a list passed in earlier is left unchanged.
		pathList = new ArrayList();
		drawList = new ArrayList();
		notifyDataSetChanged();
	}

	/**
	 * 设置文件路径列表
	 * 
	 * @param list
	 */
	public void setList(List list)
	{
		pathList = list;
		drawList = new ArrayList();
		int n = list.size();
		for (int i = 0; i < n; i++)
			drawList.add(null);
		notifyDataSetChanged();
	}
}
