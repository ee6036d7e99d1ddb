// Stand-in for the analytics SDK: logs events, sends nothing.
package unnamed;

import android.util.Log;

public class Analytics {
	private static final Analytics INSTANCE = new Analytics();

	public static Analytics getInstance() {
		return INSTANCE;
	}

	public void logEvent(EventBuilder event) {
		Log.d("Analytics", event.toString());
	}
}
