/*
 * When run, focuses the search_input view and asks the input method manager to show the soft
 * keyboard for it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brinedor.videoDownloadSimple.R;
import com.brinedor.videoDownloadSimple.SearchInputActivity;

/**
 * Shows the soft keyboard on the search input.
 */
public class DelayedResumeTask implements Runnable {
	private final SearchInputActivity activity;

	public DelayedResumeTask(SearchInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		View input = activity.findViewById(R.id.search_input);
		// Focus comes first because showSoftInput acts on the view that currently has focus.
		input.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
	}
}
