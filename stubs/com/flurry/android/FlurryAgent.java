// Stand-in for the Flurry analytics SDK: logs events, sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	public static void init(Context context, String apiKey) {
		Log.d("FlurryAgent", "init");
	}

	public static void setReportLocation(boolean report) {
	}

	public static void logEvent(String event, Map<String, String> params) {
		Log.d("FlurryAgent", event + " " + params);
	}
}
