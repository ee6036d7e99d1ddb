package unnamed;

import com.brinedor.ads.wallmode.FotoMode3Wall;
import com.brinedor.videoDownloadSimple.WebActivity;

/**
 * Run 3 s after a later resume: loads an ad wall (stand-in), shown in the home view if none is there.
 */
public class DelayedAdRunnable implements Runnable {
    private final WebActivity activity;

    public DelayedAdRunnable(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new FotoMode3Wall(activity).loadAd(activity, new AdLoadListener(activity),
                FotoMode3Wall.getAdJsonString("YOUR_FACEBOOK_PLACEMENT_ID", "", ""), false);
    }
}
