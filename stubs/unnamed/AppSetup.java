// Stand-in for a third-party SDK's start-up call: logs only.
package unnamed;

import android.content.Context;
import android.util.Log;

public final class AppSetup {
	public static void initialize(Context context) {
		Log.d("AppSetup", "initialize");
	}
}
