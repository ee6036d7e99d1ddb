/*
 * Shows the saved favourite sites from AppPrefs, title over URL. A row tap opens its URL in
 * WebActivity through the "web_url" extra, and the swipe menu's item removes that site from the
 * preferences, reloads the list and redraws.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinedor.videoDownloadSimple.FavoriteWebSiteActivity;
import com.brinedor.videoDownloadSimple.WebActivity;

import java.util.List;

/**
 * The favourite sites: a tap opens the site in WebActivity, the delete menu item removes it.
 */
public class FavoriteSiteAdapter extends BaseAdapter implements SlideMenuItemClickListener {
	private final Context context;
	/**
	 * A snapshot from AppPrefs that is replaced after each removal; sites added elsewhere appear
	 * only in a newly made adapter.
	 */
	private List<WebResource> sites;

	public FavoriteSiteAdapter(Context context, FavoriteWebSiteActivity activity) {
		this.context = context;
		sites = AppPrefs.getFavorites(context);
	}

	@Override
	public int getCount() {
		return sites.size();
	}

	@Override
	public Object getItem(int position) {
		return sites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		WebResource site = sites.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(site.getTitle());
		((TextView) view.findViewById(android.R.id.text2)).setText(site.getUrl());
		// Set on every bind, so a recycled row opens the site it currently shows.
		view.setOnClickListener(v -> context.startActivity(new Intent(context, WebActivity.class).putExtra("web_url", site.getUrl())));
		return view;
	}

	@Override
	public boolean onMenuItemClick(int position, SlideMenu menu, int index) {
		// Removes every stored entry with that URL, whichever menu index was tapped.
		AppPrefs.removeFavorite(context, sites.get(position));
		// Reads the list back rather than editing the local copy, so the rows match what was
		// saved.
		sites = AppPrefs.getFavorites(context);
		notifyDataSetChanged();
		return false;
	}
}
