/*
 * Runs SearchResultActivity against the app's test server on port 8765 and checks the search tabs:
 * paging, empty and failed results, retry, download and preview from a row, the add popup, and
 * keeping the keyword across recreation. open starts the activity with a search intent and waits
 * for the music tab to fill, while tab and music reach the fragments and the music adapter by
 * container id. The server is started fresh for every test, and the player singleton is torn down
 * afterwards.
 */
package com.brinedor.videoDownloadSimple;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.music.MusicPlayManager;
import com.brinedor.videoDownloadSimple.fragment.BTListFragment;
import com.brinedor.videoDownloadSimple.fragment.BaseListFragment;
import com.brinedor.videoDownloadSimple.fragment.MusicListFragment;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.MusicListAdapter;
import unnamed.MusicManager;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private server.AppServer srv;
    private ActivityController<SearchResultActivity> ctl;

    @Before
    public void setUp() {
        srv = server.AppServer.start(8765);
    }

    @After
    public void tearDown() {
        srv.stop();
        MusicPlayManager.destory();
    }

    /**
     * Polls up to tries times at 30 ms, idling the main looper each round; it never fails by
     * itself, so callers assert afterwards. With a condition that is never true it acts as a fixed
     * pause.
     */
    private static void waitUntil(int tries, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(getMainLooper()).idle();
        }
    }

    private BaseListFragment tab(int id) {
        return (BaseListFragment) ctl.get().getSupportFragmentManager().findFragmentById(id);
    }

    private MusicListAdapter music() {
        return MusicListFragment.getAdapter((MusicListFragment) tab(R.id.music_container));
    }

    private int visibility(int tab, int view) {
        return tab(tab).getView().findViewById(view).getVisibility();
    }

    private void open(String query) throws InterruptedException {
        ctl = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)).setup();
        // Up to 100 rounds, about three seconds, for the first page to arrive.
        waitUntil(100, () -> music().getCount() > 0);
    }

    /**
     * Drags upward from y 400 to y 100 on the list's parent, the pull-to-refresh view, to ask for
     * the next page, then waits about 600 ms for it.
     */
    private void pullUp(ListView list) throws InterruptedException {
        View v = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
        waitUntil(20, () -> false);
    }

    @Test
    public void pagesAndStopsWhenServerHasNoMore() throws InterruptedException {
        open("LOVE");
        assertEquals(10, music().getCount());
        assertEquals(3, BTListFragment.getAdapter((BTListFragment) tab(R.id.bt_container)).getCount());
        assertEquals(View.VISIBLE, visibility(R.id.music_container, R.id.listPullToRefreshView));
        ListView list = tab(R.id.music_container).getView().findViewById(R.id.musicList);
        // A pull while the list is not at its end loads nothing.
        pullUp(list);
        assertEquals(10, music().getCount());
        // Scrolling to the last of the 10 rows lets the next pull add the server's 3 remaining
        // results, 13 in all; a later pull adds none.
        list.setSelection(9);
        shadowOf(getMainLooper()).idle();
        pullUp(list);
        assertEquals(13, music().getCount());
        list.setSelection(12);
        shadowOf(getMainLooper()).idle();
        pullUp(list);
        assertEquals(13, music().getCount());
    }

    @Test
    public void noMatchShowsNoData() throws InterruptedException {
        open("zzz");
        waitUntil(100, () -> visibility(R.id.music_container, R.id.noDataView) == View.VISIBLE);
        // An empty result shows only the no-data view, not the failure view.
        assertEquals(View.INVISIBLE, visibility(R.id.music_container, R.id.loadFailedView));
    }

    @Test
    public void stoppedServerShowsErrorAndRetryWorks() throws InterruptedException {
        // With the server down, the first fetch fails and shows the failure view.
        srv.stop();
        open("love");
        assertEquals(View.VISIBLE, visibility(R.id.music_container, R.id.loadFailedView));
        srv = server.AppServer.start(8765);
        // The retry button hides the failure view at once and searches again with the kept
        // keyword.
        tab(R.id.music_container).getView().findViewById(R.id.retryBtn).performClick();
        assertEquals(View.INVISIBLE, visibility(R.id.music_container, R.id.loadFailedView));
        waitUntil(100, () -> music().getCount() > 0);
        assertEquals(10, music().getCount());
        assertEquals(View.VISIBLE, visibility(R.id.music_container, R.id.listPullToRefreshView));
    }

    @Test
    public void rowDownloadsAndPlaysPreview() throws InterruptedException {
        open("love");
        MusicModel item = (MusicModel) music().getItem(0);
        View row = music().getView(0, null, null);
        row.findViewById(R.id.download_btn).performClick();
        // The download button adds an entry with the row's address to MusicManager.
        assertTrue(MusicManager.getInstance(ctl.get()).getMusicList().stream().anyMatch(m -> m.getUrl().equals(item.getUrl())));
        // Registered so the shadow player can prepare the preview address.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.getUrl()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row.findViewById(R.id.play_btn).performClick();
        waitUntil(20, () -> false);
        // Binds row 0 again to read its updated state text.
        row = music().getView(0, null, null);
        assertEquals("Playing", ((TextView) row.findViewById(R.id.state_tv)).getText().toString());
        // row 3 is another entry for the same file
        assertNotEquals("Playing", ((TextView) music().getView(3, null, null).findViewById(R.id.state_tv)).getText().toString());
        assertTrue(MusicPlayManager.getInstance(ctl.get()).isPlaying());
        // Tearing the activity down stops the preview.
        ctl.pause().stop().destroy();
        assertFalse(MusicPlayManager.getInstance(ctl.get()).isPlaying());
    }

    @Test
    public void addOpensPopupAndBackgroundClosesIt() throws InterruptedException {
        open("love");
        BaseListFragment bt = tab(R.id.bt_container);
        bt.getView().findViewById(R.id.addBtn).performClick();
        assertTrue(bt.isPopupShowing());
        // Tapping the popup's content view, its background, closes it.
        BaseListFragment.getPopup(bt).getContentView().performClick();
        assertFalse(bt.isPopupShowing());
    }

    @Test
    public void keywordSurvivesRecreation() throws InterruptedException {
        open("love");
        // After recreation the keyword is restored and the search runs again, giving the same 10
        // results.
        ctl.recreate();
        assertEquals("love", tab(R.id.bt_container).getKeyWord());
        waitUntil(100, () -> music().getCount() > 0);
        assertEquals(10, music().getCount());
    }
}
