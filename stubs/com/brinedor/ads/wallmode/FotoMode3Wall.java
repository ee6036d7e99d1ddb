// Stand-in for the FotoMode3 ad-wall SDK: loads nothing, shows a plain "Ad" placeholder.
package com.brinedor.ads.wallmode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

public class FotoMode3Wall {
    private final Context context;
    private TextView placeholder;

    public FotoMode3Wall(Context context) {
        this.context = context;
    }

    public static String getAdJsonString(String placementId, String a, String b) {
        return "{\"placementId\":" + JSONObject.quote(placementId) + ",\"a\":" + JSONObject.quote(a)
                + ",\"b\":" + JSONObject.quote(b) + "}";
    }

    /** Reports the wall loaded, on the main thread. */
    public void loadAd(Activity activity, final WallAdListener listener, String json, boolean preload) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(this));
    }

    /** Adds the placeholder to an empty container, once. */
    public void showAdWall(ViewGroup container) {
        if (placeholder != null || container.getChildCount() > 0) {
            return;
        }
        placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setTextColor(Color.DKGRAY);
        container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void destroyAdWall() {
        if (placeholder != null && placeholder.getParent() != null) {
            ((ViewGroup) placeholder.getParent()).removeView(placeholder);
        }
        placeholder = null;
    }
}
