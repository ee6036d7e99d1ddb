/*
 * Animation listener that acts only when the animation ends: it makes WebActivity's overlay menu
 * view invisible, and leaves the start and repeat callbacks empty.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.brinedor.videoDownloadSimple.R;
import com.brinedor.videoDownloadSimple.WebActivity;

/**
 * Hides WebActivity's menu overlay when the menu's slide-out animation ends.
 */
public class HideAnimationListener implements Animation.AnimationListener {
    private final WebActivity activity;

    public HideAnimationListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the overlay's space in the layout, and the view is
        // looked up again on every end.
        activity.findViewById(R.id.overlay_menu_view).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
