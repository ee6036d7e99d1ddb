/*
 * First-run guide shown as swipeable pages with a row of dots. The dot for the selected page is
 * enabled and all others are disabled. The guide is marked as shown as soon as it opens. If the
 * user drags while the last page is showing, the screen opens WebActivity and closes itself.
 */
package com.brinedor.videoDownloadSimple;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import unnamed.AppPrefs;
import unnamed.GuidePagerAdapter;

public class GuideActivity extends AppCompatActivity
	implements ViewPager.OnPageChangeListener{
	private ViewPager viewPager = null;
	private GuidePagerAdapter pagerAdapter = null;

	private ViewGroup indicatorLayout = null;
	
	/**
	 * True only while the scroll state is DRAGGING, so settling or idle scrolling never opens the
	 * web screen.
	 */
	private boolean dragging = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.guide_layout);
		
		indicatorLayout = findViewById(R.id.indicator_layout);
		
		viewPager = findViewById(R.id.viewpager);
		
		pagerAdapter = new GuidePagerAdapter(this, this);
		
		if (viewPager != null) {
			viewPager.setAdapter(pagerAdapter);
			viewPager.addOnPageChangeListener(this);
		}
		
		// The dots are set for page 0 at once, because no page selection callback comes for the
		// first page.
		updateIndicator(0);
		
		// Stored at creation, so leaving the guide early still counts as having seen it.
		AppPrefs.setGuideShown(this, true);
	}
	
	/**
	 * Enables only the child whose index equals the position: with 3 dots and position 1, only the
	 * second is enabled. A position at or past the child count disables them all.
	 */
	private void updateIndicator(int position) {
		if (indicatorLayout != null) {
			int count = indicatorLayout.getChildCount();
			
			for (int i = 0; i < count; i++) {
				View child = indicatorLayout.getChildAt(i);
				
				if (i == position) {
					child.setEnabled(true);
				} else {
					child.setEnabled(false);
				}
			}
		}
	}
	
	private void openWeb() {
		Intent intent = new Intent(GuideActivity.this, WebActivity.class);
		startActivity(intent);
		
		// The transition must be set right after startActivity to apply to this switch.
		overridePendingTransition(R.anim.common_fade_in, R.anim.common_zoom_out);

		finish();
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		System.out.println("onPageScrollStateChanged -- " + state);
		
		// Any state other than DRAGGING (idle or settling) clears the flag.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			dragging = true;
		} else {
			dragging = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		System.out.println("onPageScrolled -- " + position + "," + positionOffset + "," + positionOffsetPixels);
		
		// position is the leftmost visible page. With an empty adapter this compares against -1 and
		// never matches.
		if (dragging && position == pagerAdapter.getCount() - 1) {
			// One drag opens the web screen once, however many scroll callbacks follow.
			dragging = false;
			openWeb();
		}
	}

	@Override
	public void onPageSelected(int position) {
		updateIndicator(position);
	}
}
