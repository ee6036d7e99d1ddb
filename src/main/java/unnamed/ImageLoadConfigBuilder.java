package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoadConfigBuilder {
	private final ImageLoaderConfiguration.Builder builder;

	public ImageLoadConfigBuilder(Context context) {
		builder = new ImageLoaderConfiguration.Builder(context);
	}

	public ImageLoadConfigBuilder threadPriority(int priority) {
		builder.threadPriority(priority);
		return this;
	}

	public ImageLoadConfigBuilder denyCacheImageMultipleSizesInMemory() {
		builder.denyCacheImageMultipleSizesInMemory();
		return this;
	}

	public ImageLoadConfigBuilder diskCacheFileNameGenerator(FileNameGenerator generator) {
		builder.diskCacheFileNameGenerator(generator);
		return this;
	}

	public ImageLoadConfigBuilder memoryCacheSize(int size) {
		builder.memoryCacheSize(size);
		return this;
	}

	public ImageLoadConfigBuilder diskCacheSize(int size) {
		builder.diskCacheSize(size);
		return this;
	}

	public ImageLoadConfigBuilder diskCacheFileCount(int count) {
		builder.diskCacheFileCount(count);
		return this;
	}

	public ImageLoadConfigBuilder tasksProcessingOrder(QueueProcessingType type) {
		builder.tasksProcessingOrder(type);
		return this;
	}

	public ImageLoadConfig build() {
		return new ImageLoadConfig(builder.build());
	}
}
