/*
 * Forwards a loaded wall to WebActivity.onAdLoaded; a failed load is ignored here, so nothing is
 * shown and nothing is retried.
 */
package unnamed;

import com.brinedor.ads.wallmode.FotoMode3Wall;
import com.brinedor.ads.wallmode.WallAdListener;
import com.brinedor.videoDownloadSimple.WebActivity;

/**
 * Hands a loaded ad wall to WebActivity.
 */
public class AdLoadListener implements WallAdListener {
    private final WebActivity activity;

    public AdLoadListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(FotoMode3Wall wall) {
        activity.onAdLoaded(wall);
    }

    @Override
    public void onAdFailed(String error) {
    }
}
