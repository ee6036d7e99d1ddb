// Stand-in for the crash reporting SDK's start-up registry: logs the kits, reports nothing.
package unnamed;

import android.content.Context;
import android.util.Log;

public final class KitRegistry {
	public static void setup(Context context, CrashReportKit... kits) {
		Log.d("KitRegistry", "setup " + kits.length + " kit(s)");
	}
}
