/*
 * Robolectric tests that drive WebActivity through its views, web view clients, intents, back key,
 * dialogs and permission callbacks, and then check what is shown, which activity is started and
 * which toast appears. Each test calls start to build a fresh activity and stores it in field a.
 * All the view helpers read from that field, so they only work after start, and they must see the
 * newest activity after recreate or a second start. The page helper fakes a page load by calling
 * the WebViewClient the activity registered on the shadow web view. Only one test runs a local
 * AppServer, and tearDown stops it.
 */
package com.brinedor.videoDownloadSimple;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.webkit.*;
import android.widget.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import unnamed.AppPrefs;
import unnamed.MusicManager;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * Only resumeListRefresh sets this. JUnit builds a new instance for each test, so it stays
     * null elsewhere and tearDown skips it.
     */
    private server.AppServer srv;
    /**
     * The helpers read their views from this activity, so it must be reassigned whenever a test
     * recreates or restarts the activity.
     */
    private WebActivity a;

    @After
    public void tearDown() { if (srv != null) srv.stop(); }

    /**
     * setup() runs the activity through create, start, resume and visible, so views and clients
     * exist on return. The controller is returned for tests that later send intents, recreate or
     * destroy.
     */
    private ActivityController<WebActivity> start(Intent i) {
        ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, i).setup();
        a = c.get();
        return c;
    }

    /**
     * Calls the registered client directly instead of loading anything: true fires the page-start
     * callback and false the page-finish one. Both use the same fixed URL, which
     * pageLifeAndBackKey later expects to see in the address field.
     */
    private void page(boolean started) {
        WebView w = web();
        if (started) shadowOf(w).getWebViewClient().onPageStarted(w, "http://a.com/", null);
        else shadowOf(w).getWebViewClient().onPageFinished(w, "http://a.com/");
    }

    /**
     * The generic return lets callers assign to any View subtype without a cast. A wrong type
     * fails with ClassCastException at the caller.
     */
    private <T extends View> T v(int id) { return a.findViewById(id); }
    private int vis(int id) { return v(id).getVisibility(); }
    private String txt(int id) { return ((TextView) v(id)).getText().toString(); }
    /**
     * Checks only the most recent toast, so call it right after the action that should show one.
     */
    private void toast(int res) { assertEquals(a.getString(res), ShadowToast.getTextOfLatestToast()); }
    private WebView web() { return v(R.id.webview); }

    private void go(String s) {
        ((EditText) v(R.id.inputURL)).setText(s);
        v(R.id.button_search).performClick();
    }

    @Test
    public void goWordsDomainTip() {
        start(null);
        // Right after setup the home ad container holds exactly one child. downloadButtonAndCount
        // expects it to be emptied on destroy.
        assertEquals(1, ((ViewGroup) v(R.id.home_ad_layout)).getChildCount());
        go("cat songs");
        // Words with no domain become a search URL: "cat songs" is percent-encoded to cat%20songs,
        // and " mp4" follows with its space left unencoded.
        assertEquals("http://www.google.com/#q=cat%20songs mp4", web().getUrl());
        assertEquals(View.INVISIBLE, vis(R.id.home_view));
        assertEquals(View.VISIBLE, vis(R.id.tip_view));
        v(R.id.tip_view).performClick();
        go("example.com");
        // A bare domain is loaded with the scheme and a trailing slash added.
        assertEquals("http://example.com/", web().getUrl());
        assertEquals(View.GONE, vis(R.id.tip_view));
        v(R.id.button_google).performClick();
        assertEquals("http://www.google.com", web().getUrl());
    }

    @Test
    public void pageLifeAndBackKey() {
        start(null);
        WebView w = web();
        ShadowWebView sw = shadowOf(w);
        page(true);
        WebChromeClient c = sw.getWebChromeClient();
        c.onProgressChanged(w, 40);
        c.onReceivedTitle(w, "A");
        assertEquals(View.VISIBLE, vis(R.id.button_stop));
        assertEquals(View.GONE, vis(R.id.button_search));
        assertEquals("http://a.com/", txt(R.id.inputURL));
        assertEquals(40, ((ProgressBar) v(R.id.progressBar)).getProgress());
        assertEquals("A", txt(R.id.textViewTitle));
        // History is set before the finish callback, and the back and forward buttons are expected
        // to reflect it at that point.
        sw.setCanGoBack(true);
        page(false);
        assertEquals(View.GONE, vis(R.id.progressBar));
        assertEquals(View.VISIBLE, vis(R.id.button_search));
        assertTrue(v(R.id.buttonBack).isEnabled());
        assertFalse(v(R.id.buttonForward).isEnabled());
        go("b.com");
        // The back key steps down in order: with history it calls goBack once; without history it
        // shows the home view; then it shows the exit toast; and a further press finishes the
        // activity.
        a.onBackPressed();
        assertEquals(1, sw.getGoBackInvocations());
        sw.setCanGoBack(false);
        a.onBackPressed();
        assertEquals(View.VISIBLE, vis(R.id.home_view));
        a.onBackPressed();
        toast(R.string.text_click_again_exit);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void linksFromAppsAndRestore() {
        ActivityController<WebActivity> c = start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.com/a")));
        assertEquals("http://m.com/a", web().getUrl());
        c.newIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "http://t.com/"));
        assertEquals("http://t.com/", web().getUrl());
        // recreate() builds a new activity, so a is reassigned. The URL is expected to survive the
        // restore.
        a = c.recreate().get();
        assertEquals("http://t.com/", web().getUrl());
    }

    @Test
    public void addressFieldSearchInput() {
        start(null);
        v(R.id.inputURL).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be read only once.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchInputActivity.class.getName(), i.getComponent().getClassName());
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("web_url", "http://r.com/"));
        assertEquals("http://r.com/", web().getUrl());
    }

    @Test
    public void menuAndAutoPlay() {
        start(null);
        v(R.id.button_menu).performClick();
        assertEquals(View.VISIBLE, vis(R.id.overlay_menu_view));
        a.onBackPressed();
        // Robolectric does not advance view animations by itself. Stepping the panel's animation
        // from time 0 to a far later time carries it to its end before the overlay is checked.
        v(R.id.menu_panel).getAnimation().getTransformation(0, new Transformation());
        v(R.id.menu_panel).getAnimation().getTransformation(9999, new Transformation());
        assertEquals(View.INVISIBLE, vis(R.id.overlay_menu_view));
        CheckBox s = v(R.id.switch_autoplay);
        s.performClick();
        // Comparing against isChecked holds whichever state the click leaves, because the stored
        // preference may start either way.
        assertEquals(s.isChecked(), AppPrefs.isAutoPlay(a));
        assertEquals(s.isChecked(), a.autoPlayEnabled);
        start(null);
        // A new activity starts with the field false, even when the preference was just stored as
        // true.
        assertFalse(a.autoPlayEnabled);
    }

    @Test
    public void favouriteToasts() {
        start(null);
        go("f.com");
        page(true);
        v(R.id.button_favorite).performClick();
        toast(R.string.text_page_loading);
        page(false);
        v(R.id.button_favorite).performClick();
        toast(R.string.text_add_success);
        v(R.id.button_favorite).performClick();
        toast(R.string.text_already_added);
    }

    @Test
    public void permissionRationale() {
        // This is set before start so the rationale dialog is already showing when setup returns.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        start(null);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog click before the permission
        // request is read.
        ShadowLooper.idleMainLooper();
        String[] p = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(p, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // Request code 1 with both results -1, which is PackageManager.PERMISSION_DENIED.
        a.onRequestPermissionsResult(1, p, new int[]{-1, -1});
        toast(R.string.text_request_permission_fail);
        // The same dialog object is reused. Pressing its negative button is expected to finish the
        // activity.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void partnerLinkNotInstalled() {
        start(null);
        v(R.id.promote_app_first).performClick();
        assertEquals("https://ad.apps.fm/YOUR_APPS_FM_LINK_ID_1", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadButtonAndCount() {
        ActivityController<WebActivity> c = start(null);
        v(R.id.button_download).performClick();
        assertEquals(DownloadStateActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // MusicManager is obtained through getInstance, so the list may already hold entries; the
        // test measures the count relative to n.
        MusicManager m = MusicManager.getInstance(a);
        int n = m.getMusicList().size();
        m.addMusic(new MusicModel("t", "http://127.0.0.1:1/t.mp3", null, false));
        ShadowLooper.idleMainLooper();
        assertEquals(String.valueOf(n + 1), txt(R.id.text_music_count));
        // After destroy the ad container is emptied, and a further addMusic leaves the shown count
        // at n + 1.
        c.pause().stop().destroy();
        assertEquals(0, ((ViewGroup) v(R.id.home_ad_layout)).getChildCount());
        m.addMusic(new MusicModel("u", "http://127.0.0.1:1/u.mp3", null, false));
        ShadowLooper.idleMainLooper();
        assertEquals(String.valueOf(n + 1), txt(R.id.text_music_count));
    }

    @Test
    public void resumeListRefresh() throws Exception {
        // The server listens on loopback port 8765 before the activity starts. The loop below
        // polls up to 100 times at 50 ms each, about 5 seconds, and idles the main looper on every
        // pass so callbacks posted from background threads can show the popup.
        srv = server.AppServer.start(8765);
        start(null);
        PopupWindow p = WebActivity.getPopupWindow(a);
        for (int i = 0; i < 100 && !p.isShowing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(p.isShowing());
    }
}
