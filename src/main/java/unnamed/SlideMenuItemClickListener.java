package unnamed;

/**
 * A tap on item index of the menu of row position.
 */
public interface SlideMenuItemClickListener {
	boolean onMenuItemClick(int position, SlideMenu menu, int index);
}
