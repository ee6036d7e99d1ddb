package unnamed;

import com.brinedor.videoDownloadSimple.WebActivity;

/**
 * Run on a later resume: refreshes the download count.
 */
public class ResumeRunnable implements Runnable {
    private final WebActivity activity;

    public ResumeRunnable(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshMusicCount();
    }
}
