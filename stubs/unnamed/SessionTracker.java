// Stand-in for the analytics SDK's session tracking: logs the screen, sends nothing.
package unnamed;

import android.app.Activity;
import android.util.Log;

public final class SessionTracker {
	public static void track(Activity activity) {
		Log.d("SessionTracker", activity.getClass().getSimpleName());
	}
}
