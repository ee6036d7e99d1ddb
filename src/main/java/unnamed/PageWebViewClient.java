/*
 * WebViewClient for WebActivity that switches its controls with the page load state. A page start
 * shows the progress bar and stop button, hides search and writes the url into the address field.
 * A page finish reverses that and enables back and forward from the WebView's history. No link is
 * overridden.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brinedor.videoDownloadSimple.R;
import com.brinedor.videoDownloadSimple.WebActivity;

/**
 * Keeps WebActivity's progress bar, stop/search buttons, address field and back/forward buttons in
 * step with the page; every link loads in the WebView.
 */
public class PageWebViewClient extends WebViewClient {
    private final WebActivity activity;

    public PageWebViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.button_stop).setVisibility(View.VISIBLE);
        // Search and stop swap places, so they are never both visible while a page loads.
        activity.findViewById(R.id.button_search).setVisibility(View.GONE);
        ((TextView) activity.findViewById(R.id.inputURL)).setText(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
        activity.findViewById(R.id.button_stop).setVisibility(View.GONE);
        activity.findViewById(R.id.button_search).setVisibility(View.VISIBLE);
        // Checked only when a page finishes, so the buttons reflect the history after that load.
        activity.findViewById(R.id.buttonBack).setEnabled(view.canGoBack());
        activity.findViewById(R.id.buttonForward).setEnabled(view.canGoForward());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView itself load every url, including redirects.
        return false;
    }
}
