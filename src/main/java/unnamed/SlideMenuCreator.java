package unnamed;

/**
 * Fills the menu of a swipe-menu list row.
 */
public interface SlideMenuCreator {
	void create(SlideMenu menu);
}
