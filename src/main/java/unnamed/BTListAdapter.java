package unnamed;

import android.content.Context;

import com.brinedor.videoDownloadSimple.fragment.BTListFragment;

/**
 * BT result rows: title and a download button (no preview).
 */
public class BTListAdapter extends MusicListAdapter {
    public BTListAdapter(BTListFragment fragment, Context context) {
        super(context);
    }
}
