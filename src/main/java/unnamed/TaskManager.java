/*
 * Keeps one lazily created thread pool for the whole app, and callers hand it Runnables through
 * execute.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background executor: downloads and server requests.
 */
public class TaskManager {
	private static TaskManager instance;

	/**
	 * At most three tasks run at once; further ones wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	public static void init(Context context) {
		if (instance == null) {
			instance = new TaskManager();
		}
	}

	public static TaskManager getInstance() {
		init(null);
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}

	/**
	 * Clearing the instance lets the next getInstance build a fresh pool, since a shut-down
	 * executor takes no new tasks.
	 */
	public void shutdown() {
		executor.shutdownNow();
		instance = null;
	}
}
