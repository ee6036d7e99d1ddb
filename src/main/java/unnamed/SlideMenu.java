package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a swiped row shows, filled by a SlideMenuCreator.
 */
public class SlideMenu {
	private final List<SlideMenuItem> items = new ArrayList<SlideMenuItem>();

	public SlideMenu(Context context) {
	}

	public void addMenuItem(SlideMenuItem item) {
		items.add(item);
	}

	public List<SlideMenuItem> getMenuItems() {
		return items;
	}
}
