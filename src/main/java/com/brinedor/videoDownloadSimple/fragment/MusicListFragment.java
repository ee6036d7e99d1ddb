/*
 * A result list for music searches on the base class's current keyword, created with index 0
 * replaced by 1. Fetching and clearing work as in the BT list but go through searchMusic. Once the
 * activity exists, it registers a receiver for player service broadcasts. onDestroy releases the
 * adapter and unregisters that receiver, which assumes onActivityCreated and createAdapter both
 * ran.
 */
package com.brinedor.videoDownloadSimple.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brinedor.videoDownloadSimple.MusicSearchNetManager;

import unnamed.FetchCallback;
import unnamed.PlayerStateReceiver;
import unnamed.MusicFetchCallback;
import unnamed.MusicListAdapter;

public class MusicListFragment extends BaseListFragment {
    private BroadcastReceiver playbackReceiver = null;

    public static MusicListAdapter getAdapter(MusicListFragment instance) {
        // Returns the adapter field declared below, for helper classes outside this fragment.
        return instance.adapter;
    }

    public static MusicListFragment newInstance() {
        MusicListFragment fragment = new MusicListFragment();
        Bundle args = new Bundle();
        args.putInt("index", 1);
        fragment.setArguments(args);
        return fragment;
    }

    private MusicListAdapter adapter = null;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        playbackReceiver = new PlayerStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        // These action strings must match the broadcast sender's exactly, character for character,
        // or the events are never received.
        filter.addAction("PlayerService_play_failed");
        filter.addAction("PlayerService_prepared");
        filter.addAction("PlayerService_complete");
        filter.addAction("PlayerServic_buff");
        getActivity().registerReceiver(playbackReceiver, filter);
    }

    @Override
    public void onDestroy() {
        adapter.release();
        getActivity().unregisterReceiver(playbackReceiver);
        super.onDestroy();
    }

    @Override
    protected BaseListAdapter createAdapter() {
        if (adapter == null) {
            adapter = new MusicListAdapter(this, getActivity());
        }
        return adapter;
    }

    @Override
    protected void fetchData(FetchCallback onFetchResult) {
        // The offset is the loaded row count: 0 right after clearList, and the current size on
        // each footer refresh.
        MusicSearchNetManager.getInstance().searchMusic(getKeyWord(), adapter.getCount(), new MusicFetchCallback(this, onFetchResult));
    }

    @Override
    protected void clearList() {
        if (adapter != null) {
            adapter.setMusicList(null);
        }
    }
}
