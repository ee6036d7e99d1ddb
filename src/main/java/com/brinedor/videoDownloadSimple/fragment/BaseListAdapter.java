/*
 * Base list adapter over a list of MusicModel items; subclasses supply the row views. getCount and
 * getItem cope with a null list and with out-of-range positions. setMusicList replaces the list
 * (null empties it) and appendMusicList adds a page; both notify the view. displayImageView loads
 * cover images and uses a view tag to skip a reload when the URL is unchanged.
 */
package com.brinedor.videoDownloadSimple.fragment;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinedor.videoDownloadSimple.MusicModel;
import com.brinedor.videoDownloadSimple.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.CoverImageListener;

public abstract class BaseListAdapter extends BaseAdapter {
    private static final String TAG = "BaseListAdapter";
    private List<MusicModel> mValues;
    private Context context;

    public BaseListAdapter(Context context, List<MusicModel> items) {
        this.context = context;
        mValues = items;
    }

    @Override
    public int getCount() {
        return mValues == null ? 0 : mValues.size();
    }

    @Override
    public Object getItem(int i) {
        return mValues != null && i >= 0 && i < mValues.size()
                ? mValues.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows have no distinct ids.
        return 0;
    }

    public Context getContext() {
        return this.context;
    }

    public void setMusicList(List<MusicModel> list) {
        mValues = list;
        notifyDataSetChanged();
    }

    public void appendMusicList(List<MusicModel> list) {
        // With no list yet, the passed list itself is adopted, so later appends change that
        // caller's list; it must be mutable and non-null when appended to.
        if (mValues == null) {
            mValues = list;
        } else {
            mValues.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void displayImageView(ImageView imageView, String url, int defaultResId) {
        if (imageView == null) {
            return;
        }

        if (url != null && url.length() > 0) {
            Object obj = imageView.getTag(R.id.id_music_cover_image);
            // Example: a recycled row tagged with URL A is asked for B. It cancels A's load, tags
            // B, shows the placeholder and starts B. Asking for A again while tagged A does
            // nothing, which avoids flicker.
            if (obj == null || obj != null && !obj.equals(url)) {
                ImageLoader.getInstance().cancelDisplayTask(imageView);
                imageView.setTag(R.id.id_music_cover_image, url);
                imageView.setImageResource(defaultResId);
                ImageLoader.getInstance().displayImage(url, imageView, new CoverImageListener(this));
            }
        } else {
            // No cover: a pending load for the row's previous item must not land here.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setTag(R.id.id_music_cover_image, null);
            imageView.setImageResource(defaultResId);
        }
    }
}
