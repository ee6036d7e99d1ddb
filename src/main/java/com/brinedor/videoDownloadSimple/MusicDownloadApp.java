/*
 * Application entry point that sets up app-wide services before any screen runs: crash reporting,
 * Flurry analytics with location reporting off, AppSetup, and a one-time ImageLoader and
 * TaskManager setup. It then starts StartupTask on the thread pool. A static instance and an
 * application Context are kept for code that has no Context of its own.
 */
package com.brinedor.videoDownloadSimple;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import unnamed.AppSetup;
import unnamed.CrashReportKit;
import unnamed.KitRegistry;
import unnamed.StartupTask;
import unnamed.TaskManager;

public class MusicDownloadApp extends Application {
	private static MusicDownloadApp instance;

	/**
	 * Null until onCreate assigns it.
	 */
	public static Context context;
	
	@Override
	public void onCreate() {
		super.onCreate();

		KitRegistry.setup(this, new CrashReportKit());

		// 初始化并启动Flurry
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
		
		FlurryAgent.setReportLocation(false);

		instance = this;

		context = getApplicationContext();
		
		// Runs after context is assigned because it receives that context.
		AppSetup.initialize(context);
		
		// 如果ImageLoader未初始化，则初始化
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.memoryCacheSize(10 * 1024 * 1024)
				.diskCacheSize(30 * 1024 * 1024)
				.diskCacheFileCount(1000)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
			
			ImageLoader.getInstance().init(config);
			
			TaskManager.init(this);
		}
		
		// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks rather than waiting in
		// the default serial queue.
		new StartupTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	public void onTerminate() {
		try {
			// onTerminate is not called on production devices, so this shutdown cannot be relied
			// on there; any failure is printed and ignored.
			TaskManager.getInstance().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onTerminate();
	}

	public static MusicDownloadApp getInstance() {
		return instance;
	}
}
