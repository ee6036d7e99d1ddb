/*
 * Turns a player broadcast into a state string chosen by the action's suffix. It hands that
 * string, with the intent's "url" extra, to the music list fragment's adapter through
 * setPlayState.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinedor.videoDownloadSimple.R;
import com.brinedor.videoDownloadSimple.fragment.MusicListFragment;

/**
 * Shows the preview player's "PlayerService_*" state (extra "url") in its row.
 */
public class PlayerStateReceiver extends BroadcastReceiver {
    private final MusicListFragment fragment;

    public PlayerStateReceiver(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A "buff" suffix gives the buffered text with the "percent" extra, or 0 if absent;
        // "prepared" gives playing and "failed" gives failed. Any other suffix counts as complete.
        String state = action.endsWith("buff") ? context.getString(R.string.search_state_buffered, intent.getIntExtra("percent", 0))
                : context.getString(action.endsWith("prepared") ? R.string.search_state_playing
                : action.endsWith("failed") ? R.string.search_state_failed : R.string.search_state_complete);
        MusicListFragment.getAdapter(fragment).setPlayState(intent.getStringExtra("url"), state);
    }
}
