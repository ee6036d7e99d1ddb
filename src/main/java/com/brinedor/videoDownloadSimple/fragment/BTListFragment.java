/*
 * A result list for BT searches on the base class's current keyword, created with index 0. The
 * adapter is built lazily and reused, clearing sets its list to null, and each fetch asks for
 * results starting after the rows already loaded.
 */
package com.brinedor.videoDownloadSimple.fragment;

import android.os.Bundle;

import com.brinedor.videoDownloadSimple.MusicSearchNetManager;

import unnamed.BTFetchCallback;
import unnamed.BTListAdapter;
import unnamed.FetchCallback;

public class BTListFragment extends BaseListFragment {
    private BTListAdapter adapter = null;

    /**
     * Static accessor for helper classes that need this fragment's adapter.
     */
    public static BTListAdapter getAdapter(BTListFragment instance) {
        return instance.adapter;
    }

    public static BTListFragment newInstance() {
        BTListFragment fragment = new BTListFragment();
        Bundle args = new Bundle();
        args.putInt("index", 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        if (adapter == null) {
            adapter = new BTListAdapter(this, getActivity());
        }
        return adapter;
    }

    @Override
    protected void fetchData(FetchCallback onFetchResult) {
        // The offset is the current row count, so the first fetch after clearList asks from 0 and
        // each footer refresh continues from there. This needs createAdapter to have run first.
        MusicSearchNetManager.getInstance().searchBT(getKeyWord(), adapter.getCount(), new BTFetchCallback(this, onFetchResult));
    }

    @Override
    protected void clearList() {
        if (adapter != null) {
            adapter.setMusicList(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
