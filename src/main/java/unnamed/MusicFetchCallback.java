/*
 * Passes the music list fragment's adapter, together with the given next FetchCallback, to the
 * BTFetchCallback constructor.
 */
package unnamed;

import com.brinedor.videoDownloadSimple.fragment.MusicListFragment;

public class MusicFetchCallback extends BTFetchCallback {
    public MusicFetchCallback(MusicListFragment fragment, FetchCallback next) {
        super(MusicListFragment.getAdapter(fragment), next);
    }
}
