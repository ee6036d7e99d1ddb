// Stand-in for the maker's swipe-menu list library: a row swiped left shows its SlideMenu.
package com.brinedor.commonlibrary.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

import unnamed.SlideMenu;
import unnamed.SlideMenuCreator;
import unnamed.SlideMenuItem;
import unnamed.SlideMenuItemClickListener;

/**
 * Each row sits beside its menu, hidden to the right; a swipe left scrolls the menu in, a swipe
 * right or a touch outside the menu scrolls it out, a tap on a menu item reports it and closes.
 */
public class SwipeMenuListView extends ListView {
	private SlideMenuCreator creator;
	private SlideMenuItemClickListener listener;
	private float downX, downY;
	private int downPos = INVALID_POSITION, openPos = INVALID_POSITION;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SlideMenuCreator creator) {
		this.creator = creator;
	}

	public void setOnMenuItemClickListener(SlideMenuItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new BaseAdapter() {
			@Override public int getCount() { return adapter.getCount(); }
			@Override public Object getItem(int position) { return adapter.getItem(position); }
			@Override public long getItemId(int position) { return adapter.getItemId(position); }
			@Override public void registerDataSetObserver(DataSetObserver o) { adapter.registerDataSetObserver(o); }
			@Override public void unregisterDataSetObserver(DataSetObserver o) { adapter.unregisterDataSetObserver(o); }

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Row row = (Row) convertView;
				View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
				if (row == null || row.getChildAt(0) != content) {
					row = new Row(content);
				}
				row.position = position;
				row.sync();
				return row;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downPos = pointToPosition((int) downX, (int) downY);
			swiping = false;
			if (openPos != INVALID_POSITION && (downPos != openPos || downX < getWidth() - row(openPos).menuWidth)) {
				close();
			}
		}
		return super.onInterceptTouchEvent(ev) || swipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swipe(ev)) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			swiping = false;
			Row row = row(downPos);
			if (row != null && ev.getX() - downX < -row.menuWidth / 4f) {
				openPos = downPos;
				syncRows();
			} else {
				close();
			}
		}
		return true;
	}

	/** Starts a swipe on a mostly horizontal move; the list's own touch handling is cancelled. */
	private boolean swipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(ev.getY() - downY)) {
			swiping = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		return swiping;
	}

	private Row row(int position) {
		return (Row) getChildAt(position - getFirstVisiblePosition());
	}

	private void syncRows() {
		for (int i = 0; i < getChildCount(); i++) {
			((Row) getChildAt(i)).sync();
		}
	}

	private void close() {
		openPos = INVALID_POSITION;
		syncRows();
	}

	private class Row extends LinearLayout {
		private final SlideMenu menu = new SlideMenu(getContext());
		private int position, menuWidth;

		Row(View content) {
			super(SwipeMenuListView.this.getContext());
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			if (creator != null) {
				creator.create(menu);
			}
			List<SlideMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				final int index = i;
				ImageView view = new ImageView(getContext());
				view.setBackground(items.get(i).getBackground());
				view.setImageResource(items.get(i).getIcon());
				view.setScaleType(ImageView.ScaleType.CENTER);
				view.setOnClickListener(v -> {
					if (listener != null) {
						listener.onMenuItemClick(position, menu, index);
					}
					close();
				});
				addView(view, new LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
				menuWidth += items.get(i).getWidth();
			}
		}

		void sync() {
			scrollTo(position == openPos ? menuWidth : 0, 0);
		}
	}
}
