/*
 * Shows the user's uploaded photos in Constants.COLUMN_COUNT columns. loadMore asks
 * DataManager.getMyPhotos for the next range on a worker thread and downloads and decodes each
 * photo there. Each bitmap is then posted to the UI thread, where addPhoto puts it in the column
 * with the smallest tracked height. Lifting a finger starts a delayed Handler poll that loads the
 * next batch once scrolling has stopped at the bottom; loaded and loading change only on the UI
 * thread.
 */
package com.qualavel.photowaterfall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavel.app.MainActivity;
import com.qualavel.app.R;
import com.qualavel.app.data.DataManager;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 我的云点：用户上传的照片分列显示（瀑布流），每次加载PICTURE_COUNT_PER_LOAD张，
 * 每张放进当前最短的一列；滚动到底部时加载下一批。
 */
public class WatefallMainActivity extends Activity implements View.OnTouchListener, View.OnClickListener {

	ScrollView scroll;
	LinearLayout container;
	LinearLayout[] columns = new LinearLayout[Constants.COLUMN_COUNT];
	//各列已放照片的高度
	int[] heights = new int[Constants.COLUMN_COUNT];
	int columnWidth;
	TextView tvBack, tvTitle;
	Downloader downloader = new SimpleHttpDownloader();
	Displayer displayer = new SimpleDisplayer();
	Bitmap failBitmap;
	//已加载的照片数
	int loaded = 0;
	boolean loading = false;
	/**
	 * Starts at -1 so the first poll always sees a change and waits one more delay before checking
	 * the bottom.
	 */
	int lastScrollY = -1;

	// 抬手后每隔MESSAGE_DELAY查看一次，滚动停下且到了底部就加载下一批
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Constants.HANDLER_WHAT) {
				int y = scroll.getScrollY();
				// A changed position means the scroll is still moving, so the check is queued
				// again; once two polls see the same position, the bottom test runs.
				if (y != lastScrollY) {
					lastScrollY = y;
					sendEmptyMessageDelayed(Constants.HANDLER_WHAT, Constants.MESSAGE_DELAY);
				} else if (y + scroll.getHeight() >= container.getHeight()) {
					loadMore();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waterfall);

		tvTitle = (TextView) findViewById(R.id.tvTiTle);
		tvTitle.setText("我的云点");
		tvBack = (TextView) findViewById(R.id.tvBack);
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setOnClickListener(this);

		scroll = (ScrollView) findViewById(R.id.waterfall_scroll);
		scroll.setOnTouchListener(this);
		container = (LinearLayout) findViewById(R.id.waterfall_container);
		for (int i = 0; i < Constants.COLUMN_COUNT; i++) {
			columns[i] = new LinearLayout(this);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			container.addView(columns[i], new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// Full screen width split evenly, for example 1080 px over three columns gives 360; it is
		// used both to sample downloads and to scale heights.
		columnWidth = getResources().getDisplayMetrics().widthPixels / Constants.COLUMN_COUNT;
		failBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_picture);

		loadMore();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvBack) {
			finish();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			handler.sendEmptyMessageDelayed(Constants.HANDLER_WHAT, Constants.MESSAGE_DELAY);
		}
		// Returns false so the ScrollView still handles the touch and scrolls.
		return false;
	}

	/**
	 * 在工作线程上取下一批照片，下载好的逐张放进界面
	 */
	private void loadMore() {
		// loading blocks a second batch while one is running, and PICTURE_TOTAL_COUNT caps the
		// total; for example, with 20 per load, 50 in total and 40 loaded, count is 10.
		if (loading || loaded >= Constants.PICTURE_TOTAL_COUNT) {
			return;
		}
		loading = true;
		final int start = loaded;
		final int count = Math.min(Constants.PICTURE_COUNT_PER_LOAD, Constants.PICTURE_TOTAL_COUNT - loaded);
		new Thread() {
			@Override
			public void run() {
				final List urls = DataManager.getMyPhotos(MainActivity.lm.getUsername(), start, count);
				for (int i = 0; i < urls.size(); i++) {
					final Bitmap bmp = download((String) urls.get(i));
					// Each photo is posted as soon as it is decoded, so photos appear one by one
					// in list order.
					handler.post(new Runnable() {
						public void run() {
							addPhoto(bmp);
						}
					});
				}
				handler.post(new Runnable() {
					public void run() {
						// Advanced by the number actually returned, so a short page does not skip
						// ahead; the toast shows whenever no photo has been loaded so far.
						loaded += urls.size();
						loading = false;
						if (loaded == 0) {
							Toast.makeText(WatefallMainActivity.this, "您还没有上传过照片，快去【打点拍照】吧！",
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 下载照片并按列宽采样解码，失败时为null
	 */
	private Bitmap download(String url) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!downloader.downloadToLocalStreamByUrl(url, out)) {
			return null;
		}
		byte[] data = out.toByteArray();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		opts.inJustDecodeBounds = false;
		// Integer sample size from the width ratio; for example, a 1440 px photo with 360 px
		// columns decodes at 4.
		int be = opts.outWidth / columnWidth;
		opts.inSampleSize = be > 0 ? be : 1;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	/**
	 * 把照片放进最短的一列
	 */
	private void addPhoto(Bitmap bmp) {
		int col = 0;
		for (int i = 1; i < Constants.COLUMN_COUNT; i++) {
			if (heights[i] < heights[col]) {
				col = i;
			}
		}
		ImageView iv = (ImageView) getLayoutInflater().inflate(R.layout.waterfallitem, columns[col], false);
		if (bmp != null) {
			// Keeps the aspect ratio at the column width; for example, 800×600 at width 360 gives
			// 600 × 360 / 800 = 270.
			int h = bmp.getHeight() * columnWidth / bmp.getWidth();
			displayer.loadCompletedisplay(iv, bmp, new BitmapDisplayConfig(columnWidth, h));
			heights[col] += h;
		} else {
			displayer.loadFailDisplay(iv, failBitmap);
			// A failed photo adds the fail bitmap's own height to the column.
			heights[col] += failBitmap.getHeight();
		}
		columns[col].addView(iv);
	}
}
