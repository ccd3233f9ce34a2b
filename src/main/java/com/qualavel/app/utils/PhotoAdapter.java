/*
 * Supplies a list or grid with photo cells from a list of image path strings, each cell showing a
 * thumbnail and a selected or normal background. getView shows thumbnails cached in the parallel
 * lists lstPosition and lstView, falls back to a default picture, and queues uncached positions on
 * an AsynLoadThread. The loader decodes queued paths in the background and adds results to the
 * cache under the adapter's lock. It then posts a message to PhotoLoadFinishedHandler, which calls
 * notifyDataSetChanged so the view rebinds. The loader is only woken from getView while the scroll
 * state is idle, and selection is one boolean per list index.
 */
package com.qualavel.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualavel.app.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
	Context context;
	
	List list = null;
	Drawable defaultPhoto = null;
	
	boolean photosLoadFinished = false;
    /**
     * One flag per list index, sized when a non-empty list is set; getView and
     * getSelectedPhotosPath rely on its length matching the list.
     */
    boolean []isSelected;
	private int scrollState = 0; 
	AsynLoadThread th = null;
	Drawable[] tempPhotoList = null;
	
	Handler handler = null;
	/**
	 * Parallel to lstView: entry i is the list position whose thumbnail is entry i of lstView, and
	 * both lists are changed only while holding the adapter's lock.
	 */
	List<Integer>lstPosition = new ArrayList<Integer>();
	List<Drawable>lstView = new ArrayList<Drawable>();
	
	/**
	 * Leaves list null, so getCount returns 0, and th null, so the first getView call creates a
	 * loader.
	 */
	public PhotoAdapter(Context context) {
		th = null;
		this.context = context;
		handler = new PhotoLoadFinishedHandler();
		initDefaultView();
		
	}
	
	/**
	 * Needs a non-null list; the loader thread starts at once but has nothing to do until getView
	 * queues positions.
	 */
	public PhotoAdapter(Context context, List list) {
		this.context = context;
		th = new AsynLoadThread();
		handler = new PhotoLoadFinishedHandler();
		this.list = list;
		photosLoadFinished = false;
		int n = list.size();
		 isSelected = new boolean [n];
		for(int i = 0;i < n; ++i) {
			isSelected[i] = false;
		}
		notifyDataSetChanged();
		initDefaultView();
		th.init();
		
	}
	
	
	@Override
	public int getCount() {
		return (list != null)? list.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
	    return (list != null)? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Returns the paths of selected items in list order, or an empty list when none are selected.
	 */
	public ArrayList<String> getSelectedPhotosPath() {
		ArrayList<String> res = new ArrayList<String>();
		int n = list.size();
		for (int i = 0; i < n; ++i) {
			if (isSelected[i]) {
				res.add((String)list.get(i));
			}
		}
		return res;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(inflater);
		Drawable draw = null;
		String oriPath = (String)list.get(position);
		LinearLayout myDesignLayout	= (LinearLayout) layoutInflater.inflate(R.layout.photo_item, null);
		TextView tvPicture = (TextView) myDesignLayout.findViewById(R.id.tvPictureItem);
		// not cached yet: queue the position for background loading
		if (!lstPosition.contains(position)) {
			// A missing or stopped loader is replaced, so the position is queued on a loader that
			// has not been marked finished.
			if (th == null || th.finished) {
				th = new AsynLoadThread();
			} 
			th.addToTask(position);
		} else {
			synchronized (this) {
				int temp = lstPosition.indexOf(position);
				if (temp >=0 &&temp < lstView.size()) {
					draw = lstView.get(temp);
				}
			}
		}
		// Zero is SCROLL_STATE_IDLE and is also the initial value, so getView wakes the loader
		// until setScrollState reports scrolling.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			th.startToHandleTask();
		}
		
		// Uncached positions show the default picture until the loader's message triggers a
		// rebind.
		if (draw == null) {
			draw = defaultPhoto;
		}
			String desc = "";
			
			
			tvPicture.setCompoundDrawablesWithIntrinsicBounds(null,draw,null, null);
			if (isSelected[position]) {
				myDesignLayout.setBackgroundResource(R.drawable.photo_selected);
			} else {
				myDesignLayout.setBackgroundResource(R.drawable.photo_normal);
			}
			tvPicture.setText(desc);
		
		
		return  myDesignLayout;
		
		
	}

	/**
	 * Builds defaultPhoto from the default_picture resource at the same 180 by 120 thumbnail size
	 * the loader requests.
	 */
	private void initDefaultView() {
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(inflater);
		
		TextView tvPicture = (TextView) layoutInflater.inflate(R.layout.photo_item, null).findViewById(R.id.tvPictureItem);
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_picture);
		Drawable draw = new BitmapDrawable(PhotoItem.getThumbnail(bmp, 180, 120));
		defaultPhoto = draw;
	}
	
	/**
	 * The message is handled on the thread whose looper the handler was created on, so
	 * notifyDataSetChanged does not run on the loader thread.
	 */
	public void notifyUpdate() {
		handler.sendMessage(new Message());
	} 
	/**
	 * Toggles the flag and ignores positions at or past the list size; the view is refreshed
	 * either way.
	 */
	public void selected(int position) {
		if (list != null && isSelected != null) {
			if (position < list.size()) {
				if (isSelected[position]) {
					isSelected[position] = false;
				} else {
					isSelected[position] = true;
				}
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * A null list becomes an empty list. For an empty list, isSelected and tempPhotoList keep
	 * their previous arrays. The old loader stops and the thumbnails of the old list are dropped.
	 */
	public void setList(List list) {
		
		// Setting finished makes the old loader's run loop exit after its current step.
		if (th != null) {
			th.finished = true;
		}
		synchronized (this) {
			lstPosition.clear();
			lstView.clear();
		}
		th = new AsynLoadThread();
		if (list == null) {
			this.list = new ArrayList();
		} else {
			this.list = list;
			photosLoadFinished = false;
			int n = list.size();
			if (n > 0) {
				isSelected = new boolean [ n];
				tempPhotoList  = new Drawable[n];
				for (int i = 0; i < n; ++i) {
					isSelected [i] = false;
				}
			}
			
			notifyDataSetChanged();
			initDefaultView();
			th.init();
		} 
	}

	/**
	 * Takes an AbsListView.OnScrollListener scroll state; only the idle state lets getView wake
	 * the loader.
	 */
	public void setScrollState(int state) {
		this.scrollState = state;
	}
	
	class PhotoLoadFinishedHandler extends Handler {
		public void handleMessage(Message msg) {
			 notifyDataSetChanged();
		}
	}
	
	// Loads thumbnails in the background and caches them in lstView/lstPosition
	class AsynLoadThread extends Thread{
		/**
		 * Queue of list positions; entries before cur are done but stay in the list until the size
		 * cap pushes them out.
		 */
		List<Integer> taskList = new ArrayList<Integer>();
		public static final int POOL_SIZE = 40;
		public int runningState = 0;
		public volatile boolean finished = false;
		/**
		 * Index in taskList of the next position to load.
		 */
		int cur = 0;
		
		 private Object mPauseLock;
		 private boolean mPauseFlag;
		
		public AsynLoadThread(){
			mPauseLock = new Object();
		    mPauseFlag = false;
		}
		
		/**
		 * Skips positions that are already queued. When the queue holds 40 entries, the oldest is
		 * dropped and cur moves back one so it still points at the same next task; for example,
		 * cur 5 becomes 4 after index 0 is removed.
		 */
		public void addToTask(int pos) {
			synchronized (this) {
				if (taskList.size() >= POOL_SIZE) {
					taskList.remove(0);
					if (cur > 0) {
						--cur;
					}
				}
				if (!taskList.contains(pos)){
					taskList.add(pos);
				}
				
			}
		}
		
		public boolean hasTask() {
			return (cur < taskList.size());
		}
		
		public void init() {
			start();
		}
		/**
		 * Once paused, an idle loader blocks in waitForTask until onResume or startToHandleTask
		 * notifies the lock.
		 */
		public void onPause() {
		    synchronized (mPauseLock) {
		        mPauseFlag = true;
		    }
		}

		public void onResume() {
		    synchronized (mPauseLock) {
		        mPauseFlag = false;
		        mPauseLock.notifyAll();
		    }
		}
		
		@Override
		public void run() {
			
			// The loop runs until the loader is finished. An idle loader keeps polling hasTask()
			// unless it is paused.
			runningState = 1;
			while (!finished) {
				if (!hasTask()) {//没有任务
					waitForTask();
				} else {//有任务
					int pos = taskList.get(cur);
					String path = (String)list.get(pos);
					// Positions that are already cached are skipped but still counted, so cur
					// moves past them.
					if (!lstPosition.contains(pos)) {
						Drawable temp = new BitmapDrawable(PhotoItem.getThumbnail(path, 180, 120));
						synchronized (PhotoAdapter.this) {
							// Evicts the oldest entry from both lists together; because the check
							// runs before adding, the cache can reach 41 entries.
							if (lstView.size() > POOL_SIZE) {
								lstView.remove(0);
								lstPosition.remove(0);
							}
							lstView.add(temp);
							lstPosition.add(pos);
							notifyUpdate();
						}
					}
					++cur;
					
				}
			}
		
		}
		/**
		 * Wakes a loader blocked in waitForTask without clearing the pause flag, so if it still
		 * has no task it waits again.
		 */
		public void startToHandleTask() {
			synchronized (mPauseLock) {
		        if (mPauseFlag) {
		        	try {
		        	mPauseLock.notifyAll();
		        	} catch (Exception e) {
		        		Log.v("thread", "fails");
		        	}
		        }
	        }
		}
		public void waitForTask() {
			synchronized (mPauseLock) {
		        if (mPauseFlag) {
		        	try {
			        	mPauseLock.wait();
			        	} catch (Exception e) {
			        		Log.v("thread", "fails");
			        	}
		        }
	        }
		}
		
	}

}
