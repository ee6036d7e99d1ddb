package unnamed;

import android.widget.CompoundButton;

import com.brinedor.videoDownloadSimple.WebActivity;

/**
 * The menu's auto play switch: saves the choice and applies it to WebActivity.
 */
public class AutoPlayCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final WebActivity activity;

    public AutoPlayCheckListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPrefs.setAutoPlay(activity, isChecked);
        activity.autoPlayEnabled = isChecked;
    }
}
