package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Start-up work kept off the main thread: loads the saved download list.
 */
public class StartupTask extends AsyncTask<Void, Void, Void> {
	private final Context context;

	public StartupTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		MusicManager.getInstance(context).load();
		return null;
	}
}
