/*
 * Runnable that writes a fixed count into WebActivity's music-count text view. It touches views,
 * so it has to be run on the main thread.
 */
package unnamed;

import android.widget.TextView;

import com.brinedor.videoDownloadSimple.R;
import com.brinedor.videoDownloadSimple.WebActivity;

/**
 * Shows the download count on WebActivity's download button.
 */
public class MusicCountUpdater implements Runnable {
    private final WebActivity activity;
    /**
     * The count is captured at construction, so each update needs a new instance.
     */
    private final int count;

    public MusicCountUpdater(WebActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        ((TextView) activity.findViewById(R.id.text_music_count)).setText(String.valueOf(count));
    }
}
