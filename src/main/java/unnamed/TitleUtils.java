package unnamed;

public class TitleUtils {

	/**
	 * True when the title's name part (the title without its extension) is longer than 20
	 * characters: such rows get the wide download icon.
	 */
	public static boolean needsWideIcon(String title) {
		int dot = title.lastIndexOf('.');
		return (dot > 0 ? dot : title.length()) > 20;
	}
}
