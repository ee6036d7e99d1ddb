/*
 * When run, adds the held ad wall to WebActivity's home_ad_layout view; the cast requires that
 * view to be a ViewGroup.
 */
package unnamed;

import android.view.ViewGroup;

import com.brinedor.ads.wallmode.FotoMode3Wall;
import com.brinedor.videoDownloadSimple.R;
import com.brinedor.videoDownloadSimple.WebActivity;

/**
 * Shows a loaded ad wall in WebActivity's home view.
 */
public class AdShowRunnable implements Runnable {
    private final WebActivity activity;
    private final FotoMode3Wall wall;

    public AdShowRunnable(WebActivity activity, FotoMode3Wall wall) {
        this.activity = activity;
        this.wall = wall;
    }

    @Override
    public void run() {
        wall.showAdWall((ViewGroup) activity.findViewById(R.id.home_ad_layout));
    }
}
