/*
 * Builds result rows for MusicModel items, each with a title, a state line, and download and play
 * buttons tagged with the row's item. One onClick serves both buttons: download adds the item to
 * MusicManager, and play starts an online preview through MusicPlayManager and remembers its url.
 * setPlayState stores the state text for that url and redraws, so only the matching row shows it.
 * release stops the preview.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedor.music.MusicPlayManager;
import com.brinedor.videoDownloadSimple.MusicModel;
import com.brinedor.videoDownloadSimple.R;
import com.brinedor.videoDownloadSimple.fragment.BaseListAdapter;
import com.brinedor.videoDownloadSimple.fragment.BaseListFragment;

/**
 * Result rows: title, a download button and, in the Music tab, a play button for an online
 * preview whose state shows in its row.
 */
public class MusicListAdapter extends BaseListAdapter implements View.OnClickListener {
    /**
     * Set by whichever constructor is used: false hides every play button, and true shows them.
     */
    private final boolean preview;
    /**
     * Url of the preview this adapter last started, or null; only that url's row shows playState.
     */
    private String playUrl = null;
    private String playState = null;

    public MusicListAdapter(Context context) {
        super(context, null);
        preview = false;
    }

    public MusicListAdapter(BaseListFragment fragment, Context context) {
        super(context, null);
        preview = true;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.music_result_item, parent, false);
        }
        // Rows are reused, so the title, state, visibility, tags and listeners are all set again
        // for every position, which clears stale values.
        MusicModel m = (MusicModel) getItem(i);
        ((TextView) view.findViewById(R.id.title_tv)).setText(m.getTitle());
        ((TextView) view.findViewById(R.id.state_tv)).setText(m.getUrl().equals(playUrl) ? playState : null);
        View play = view.findViewById(R.id.play_btn);
        play.setVisibility(preview ? View.VISIBLE : View.GONE);
        play.setTag(m);
        play.setOnClickListener(this);
        View download = view.findViewById(R.id.download_btn);
        download.setTag(m);
        download.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        MusicModel m = (MusicModel) v.getTag();
        // Any click that is not on the download button is taken as a play click.
        if (v.getId() == R.id.download_btn) {
            MusicManager.getInstance(getContext()).addMusic(m);
        } else {
            playUrl = m.getUrl();
            // Clears the previous song's state, so the new row stays blank until the player
            // reports.
            playState = null;
            MusicPlayManager.getInstance(getContext()).play(playUrl, MusicPlayManager.MUSICTYPE.ONLINE);
            notifyDataSetChanged();
        }
    }

    /** The player state shows in the row of this adapter's preview. */
    public void setPlayState(String url, String state) {
        // States for other urls are ignored, such as a late report for a song that a newer tap
        // replaced.
        if (url.equals(playUrl)) {
            playState = state;
            notifyDataSetChanged();
        }
    }

    /** Stops the preview this adapter started. */
    public void release() {
        // Stops the shared player only when this adapter has started a preview.
        if (playUrl != null) {
            MusicPlayManager.getInstance(getContext()).stop();
            playUrl = null;
        }
    }
}
