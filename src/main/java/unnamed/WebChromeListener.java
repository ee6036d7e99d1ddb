/*
 * Forwards two WebView callbacks to views of the hosting WebActivity: load progress goes to its
 * progress bar and the page title to its title text. The views are looked up on every call rather
 * than kept in fields.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinedor.videoDownloadSimple.R;
import com.brinedor.videoDownloadSimple.WebActivity;

/**
 * Shows the page's load progress and title in WebActivity.
 */
public class WebChromeListener extends WebChromeClient {
    private final WebActivity activity;

    public WebChromeListener(WebActivity activity) {
        this.activity = activity;
    }

    /**
     * WebView reports progress from 0 to 100, which matches the bar's default maximum.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ((ProgressBar) activity.findViewById(R.id.progressBar)).setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        ((TextView) activity.findViewById(R.id.textViewTitle)).setText(title);
    }
}
