package unnamed;

import com.brinedor.videoDownloadSimple.WebActivity;

/**
 * Run shortly after resume: refreshes the download count.
 */
public class DelayedLoadRunnable implements Runnable {
    private final WebActivity activity;

    public DelayedLoadRunnable(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshMusicCount();
    }
}
