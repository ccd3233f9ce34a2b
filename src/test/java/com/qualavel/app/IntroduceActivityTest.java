/*
 * Checks the intro pager. Four left swipes reach the last page, where the next link appears and
 * the last dot switches to guide2 while the others stay on guide1. Taking the link opens
 * LoginActivity and finishes the intro, and a later intro goes straight on to login and finishes
 * at once.
 */
package com.qualavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IntroduceActivityTest extends AppTest {
	/**
	 * This is a 200-pixel drag to the left along one row: down at x 250, move to 150, up at 50,
	 * over 20 ms.
	 */
	private static void swipeLeft(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 100, 0));
	}

	/**
	 * getDrawable yields a new Drawable object, so an identity check can't match. Drawables loaded
	 * from the same resource share their constant state, so that state is compared instead.
	 */
	private static boolean shows(TextView dot, int drawable) {
		return dot.getBackground().getConstantState().equals(dot.getResources().getDrawable(drawable).getConstantState());
	}

	@Test
	public void swipingToTheLastPageLeadsToLoginOnce() {
		IntroduceActivity intro = Robolectric.setupActivity(IntroduceActivity.class);
		View pages = intro.findViewById(R.id.slidepageviewtest_ui_SlidePageView_test);
		assertEquals(View.INVISIBLE, intro.tvNext.getVisibility());
		for (int i = 0; i < 4; i++)
			swipeLeft(pages);
		assertEquals(View.VISIBLE, intro.tvNext.getVisibility());
		assertTrue(shows(intro.tvGuide4, R.drawable.guide2));
		assertTrue(shows(intro.tvGuide1, R.drawable.guide1) && shows(intro.tvGuide3, R.drawable.guide1));

		intro.tvNext.performClick();
		next(intro, LoginActivity.class);
		assertTrue(intro.isFinishing());
		IntroduceActivity again = Robolectric.setupActivity(IntroduceActivity.class);
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}
}
