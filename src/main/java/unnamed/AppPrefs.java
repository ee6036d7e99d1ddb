/*
 * Reads and writes app flags and a list of favourite sites in the private preferences file
 * "app_prefs". Every static method falls back to MusicDownloadApp.context when given a null
 * context. Favourites are stored as one JSON array string, and each change reads the whole list,
 * edits it and writes it back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinedor.videoDownloadSimple.MusicDownloadApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * App settings and favourite sites, kept in the SharedPreferences "app_prefs".
 */
public class AppPrefs {
	private static final AppPrefs INSTANCE = new AppPrefs();

	public static AppPrefs getInstance() {
		return INSTANCE;
	}

	public FullScreenAd getFullScreenAd() {
		return FullScreenAd.load(MusicDownloadApp.context);
	}

	private static SharedPreferences prefs(Context context) {
		// A null context uses the app-wide context.
		return (context != null ? context : MusicDownloadApp.context).getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
	}

	public static void setGuideShown(Context context, boolean shown) {
		prefs(context).edit().putBoolean("guide_shown", shown).apply();
	}

	public static boolean isGuideShown(Context context) {
		// The guide flag defaults to false, so a fresh install shows the guide, while auto play
		// and first input default to true.
		return prefs(context).getBoolean("guide_shown", false);
	}

	public static boolean isAutoPlay(Context context) {
		return prefs(context).getBoolean("auto_play", true);
	}

	public static void setAutoPlay(Context context, boolean autoPlay) {
		prefs(context).edit().putBoolean("auto_play", autoPlay).apply();
	}

	public static boolean isFirstInput(Context context) {
		return prefs(context).getBoolean("first_input", true);
	}

	public static void setFirstInputShown(Context context) {
		prefs(context).edit().putBoolean("first_input", false).apply();
	}

	public static List<WebResource> getFavorites(Context context) {
		List<WebResource> list = new ArrayList<>();
		try {
			// A missing key reads as an empty array; a corrupt string is logged and yields the
			// entries parsed before the error.
			JSONArray array = new JSONArray(prefs(context).getString("favorites", "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				list.add(new WebResource(o.optString("title"), o.optString("url")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private static boolean saveFavorites(Context context, List<WebResource> list) {
		JSONArray array = new JSONArray();
		try {
			for (WebResource r : list) {
				array.put(new JSONObject().put("title", r.getTitle()).put("url", r.getUrl()));
			}
		} catch (JSONException e) {
			return false;
		}
		// commit writes synchronously and returns whether it succeeded, which becomes the add and
		// remove result; the flags use apply instead.
		return prefs(context).edit().putString("favorites", array.toString()).commit();
	}

	public static boolean containsFavorite(Context context, String url) {
		for (WebResource r : getFavorites(context)) {
			// Matches by URL only; stored URLs are never null because getFavorites reads them with
			// optString.
			if (r.getUrl().equals(url)) {
				return true;
			}
		}
		return false;
	}

	/** Returns false for a page without an address. */
	public static boolean addFavorite(Context context, WebResource resource) {
		if (resource.getUrl() == null) {
			return false;
		}
		List<WebResource> list = getFavorites(context);
		// There is no duplicate check, so adding a URL twice stores two entries, and
		// removeFavorite then drops both.
		list.add(resource);
		return saveFavorites(context, list);
	}

	public static boolean removeFavorite(Context context, WebResource resource) {
		List<WebResource> list = getFavorites(context);
		// Removes every entry with the same URL.
		list.removeIf(r -> r.getUrl().equals(resource.getUrl()));
		return saveFavorites(context, list);
	}
}
