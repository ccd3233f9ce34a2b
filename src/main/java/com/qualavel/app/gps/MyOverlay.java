/*
 * A Baidu map item overlay that counts taps per marker and on each tap calls one of three static
 * GPSActivity actions in turn.
 */
package com.qualavel.app.gps;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.qualavel.app.GPSActivity;

/**
 * 工程标记图层：每个标记依次点击，第一次居中，第二次放到最大级别，第三次显示详细信息，然后重新开始。
 */
public class MyOverlay extends ItemizedOverlay {
	public GPSActivity mParent;
	private int[] clickCountArray;	//每个列表位置的点击次数

	public MyOverlay(Drawable marker, MapView mapView) {
		super(marker, mapView);
	}

	public void initClickCountArray(int n) {
		clickCountArray = new int[n];
	}

	@Override
	protected boolean onTap(int index) {
		// 选中点和工程点同在一个图层时，工程点的位置没有计数
		if (index >= clickCountArray.length)
			return false;
		// Post-increment then mod 3: a marker's first tap gives 0, the second 1, the third 2, and
		// the fourth 0 again. initClickCountArray must run before any tap.
		switch (clickCountArray[index]++ % 3) {
		case 0:
			GPSActivity.setCurPosCenter(index);
			break;
		case 1:
			GPSActivity.showMapInMaxLevel(index);
			break;
		default:
			GPSActivity.showProjectDetailsInfo(index);
			break;
		}
		return true;
	}
}
