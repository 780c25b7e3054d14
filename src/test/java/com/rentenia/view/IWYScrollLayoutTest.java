package com.rentenia.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IWYScrollLayoutTest {

	@Test
	public void draggingPastHalfAPageTurnsToTheNextAndTellsBothListeners() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IWYScrollLayout layout = new IWYScrollLayout(activity);
		layout.addView(new View(activity));
		layout.addView(new View(activity));
		final List<String> pages = new ArrayList<String>();
		layout.setOnScreenChangeListener(new IWYScrollLayout.OnScreenChangeListener() {
			@Override
			public void onScreenChange(int currentIndex) {
				pages.add("control " + currentIndex);
			}
		});
		layout.setOnScreenChangeListenerDataLoad(new IWYScrollLayout.OnScreenChangeListenerDataLoad() {
			@Override
			public void onScreenChange(int currentIndex) {
				pages.add("data " + currentIndex);
			}
		});
		layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 300, 200);

		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 140, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 80, 100, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 80, 100, 0));

		assertEquals(1, layout.getCurrentScreenIndex());
		assertEquals(Arrays.asList("control 1", "data 1"), pages);
	}
}
