// Stand-in for the SlidePageView widget, which no registry serves; its children are pages one screen
// wide, and a horizontal swipe moves one page left or right, stopping at the ends.
package cn.w.song.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SlidePageView extends ViewGroup {
	private int currPagePosition = 0;
	private float downX;
	private OnPageViewChangedListener listener;

	public interface OnPageViewChangedListener {
		void OnPageViewChanged(int currPagePosition, View currPageView);
	}

	public SlidePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageViewChangedListener(OnPageViewChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(i * (r - l), 0, (i + 1) * (r - l), b - t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = event.getX() - downX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollTo(currPagePosition * getWidth() - (int) dx, 0);
			break;
		case MotionEvent.ACTION_UP:
			int page = currPagePosition;
			if (dx < -getWidth() / 4 && page < getChildCount() - 1)
				page++;
			else if (dx > getWidth() / 4 && page > 0)
				page--;
			scrollTo(page * getWidth(), 0);
			if (page != currPagePosition) {
				currPagePosition = page;
				listener.OnPageViewChanged(page, getChildAt(page));
			}
			break;
		}
		return true;
	}
}
