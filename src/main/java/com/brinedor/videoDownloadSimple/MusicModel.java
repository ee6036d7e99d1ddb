/*
 * Holds one media item with its download state, and converts it to and from JSON. toJson writes
 * title, url, icon, bt, status (as the enum name), path, downloaded and total, and fromJson reads
 * back the same keys, so an item survives a round trip except for its speed, which is not stored.
 * addFromJson parses a whole array and appends each item in order.
 */
package com.brinedor.videoDownloadSimple;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One media item: a search or parse result, and the state of its download.
 */
public class MusicModel {
	public enum Status { WAITING, DOWNLOADING, SUSPEND, FAILURE, COMPLETED }

	private String title;
	private String url;
	private String iconUrl;
	private boolean btDownload;
	/**
	 * New items start WAITING, and fromJson falls back to WAITING when "status" is absent.
	 */
	private Status status = Status.WAITING;
	private String path;
	private long downloadedSize;
	private long totalSize;
	private float speed;

	public MusicModel(String title, String url, String iconUrl, boolean btDownload) {
		this.title = title;
		this.url = url;
		this.iconUrl = iconUrl;
		this.btDownload = btDownload;
	}

	public String getTitle() { return title; }
	public String getUrl() { return url; }
	public String getIconUrl() { return iconUrl; }
	public boolean isBTDownload() { return btDownload; }
	public Status getStatus() { return status; }
	public void setStatus(Status status) { this.status = status; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public long getDownloadedSize() { return downloadedSize; }
	public void setDownloadedSize(long size) { downloadedSize = size; }
	public long getTotalSize() { return totalSize; }
	public void setTotalSize(long size) { totalSize = size; }
	public float getSpeed() { return speed; }
	public void setSpeed(float kbPerSecond) { speed = kbPerSecond; }

	/**
	 * The host the item comes from, shown as the player's artist line.
	 */
	public String getInfo() {
		// A null url gives an empty string; a url without a host gives what Uri.getHost returns
		// for it, which can be null.
		return url == null ? "" : Uri.parse(url).getHost();
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// Android's JSONObject.put with a null value removes the key, so a null icon or path
			// is simply absent and fromJson reads it back as null.
			json.put("title", title).put("url", url).put("icon", iconUrl).put("bt", btDownload)
				.put("status", status.name()).put("path", path)
				.put("downloaded", downloadedSize).put("total", totalSize);
		} catch (JSONException e) {
			// A failure is only logged, and the object is returned with the keys added before it.
			e.printStackTrace();
		}
		return json;
	}

	/** Adds the items of a JSON array of fromJson objects to the list, in order. */
	public static void addFromJson(String json, List<MusicModel> list) throws JSONException {
		// Throws JSONException if the text is not an array or an element is not an object; items
		// added before the bad element stay in the list.
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			list.add(fromJson(array.getJSONObject(i)));
		}
	}

	public static MusicModel fromJson(JSONObject json) {
		MusicModel music = new MusicModel(json.optString("title"), json.optString("url"),
			json.optString("icon", null), json.optBoolean("bt"));
		// An unknown status name makes Enum.valueOf throw IllegalArgumentException.
		music.status = Status.valueOf(json.optString("status", Status.WAITING.name()));
		music.path = json.optString("path", null);
		// Missing sizes read as 0.
		music.downloadedSize = json.optLong("downloaded");
		music.totalSize = json.optLong("total");
		return music;
	}
}
