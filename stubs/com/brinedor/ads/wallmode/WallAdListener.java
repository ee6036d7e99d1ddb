// Stand-in for the FotoMode3 ad-wall SDK's load listener.
package com.brinedor.ads.wallmode;

public interface WallAdListener {
    void onAdLoaded(FotoMode3Wall wall);

    void onAdFailed(String error);
}
