/*
 * Hosts two result tabs, BT and Music, and sends each search query to both. The tabs are added
 * only on a first create, and after recreation the fragment manager restores them. The launch
 * intent's query is applied in onPostCreate, while later ACTION_SEARCH intents go through
 * onNewIntent directly.
 */
package com.brinedor.videoDownloadSimple;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import com.brinedor.videoDownloadSimple.fragment.BTListFragment;
import com.brinedor.videoDownloadSimple.fragment.BaseListFragment;
import com.brinedor.videoDownloadSimple.fragment.MusicListFragment;

import unnamed.ListFragmentListener;

/**
 * Results of an Intent.ACTION_SEARCH query: the BT tab above the Music tab.
 */
public class SearchResultActivity extends FullActivity implements ListFragmentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_layout);
        if (savedInstanceState == null) {
            // commitNow adds both fragments synchronously, so findFragmentById in onNewIntent
            // finds them.
            getSupportFragmentManager().beginTransaction().add(R.id.bt_container, BTListFragment.newInstance())
                    .add(R.id.music_container, MusicListFragment.newInstance()).commitNow();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The tabs have views from onStart on; recreated tabs search their saved keyword.
        if (savedInstanceState == null) {
            onNewIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents with any other action are ignored.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // A missing query extra passes null to both tabs' search.
            String query = intent.getStringExtra(SearchManager.QUERY);
            ((BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.bt_container)).search(query);
            ((BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.music_container)).search(query);
        }
    }
}
