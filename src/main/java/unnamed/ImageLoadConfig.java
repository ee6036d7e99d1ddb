package unnamed;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoadConfig {
	private final ImageLoaderConfiguration configuration;

	public ImageLoadConfig(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public ImageLoaderConfiguration getConfiguration() {
		return configuration;
	}
}
