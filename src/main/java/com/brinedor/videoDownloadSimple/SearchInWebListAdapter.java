/*
 * Lists a fixed set of search sites for the keyword held by WebListAdapter; a row's click builds
 * that site's search URL and passes it to the listener, if one is set.
 */
package com.brinedor.videoDownloadSimple;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.WebListAdapter;

/**
 * The sites the keyword can be searched on; a tap hands the site's search URL to the listener.
 */
public class SearchInWebListAdapter extends WebListAdapter {
	/**
	 * Each entry is {label, search URL prefix}; the encoded keyword is appended to the prefix when
	 * a row is clicked.
	 */
	private static final String[][] SITES = {
		{"Google", "http://www.google.com/#q="},
		{"4shared", "http://search.4shared.com/q/1/"},
		{"SoundCloud", "https://soundcloud.com/search?q="},
		{"Dailymotion", "http://www.dailymotion.com/search/"}};

	private final Context context;

	public SearchInWebListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return SITES.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the bare URL prefix, without the keyword.
		return SITES[position][1];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
		String[] site = SITES[position];
		view.setText("Search \"" + keyword + "\" on " + site[0]);
		// The click listener is set on every bind, so a recycled row opens the site it currently
		// shows.
		view.setOnClickListener(v -> {
			if (listener != null) {
				// Uri.encode percent-encodes the keyword, so "a b" becomes "a%20b" at the end of
				// the prefix.
				listener.onClickWeb(this, site[1] + Uri.encode(keyword));
			}
		});
		return view;
	}
}
