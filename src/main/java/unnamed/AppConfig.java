package unnamed;

/**
 * Server addresses. The one setting is the system property "server.url" (default: this machine).
 */
public class AppConfig {
	public static final String SERVER_URL = System.getProperty("server.url", "http://127.0.0.1:8765");
	public static final String LIST_URL = SERVER_URL + "/list";
	public static final String KEYWORD_URL = SERVER_URL + "/keyword";
	public static final String SEARCH_URL = SERVER_URL + "/search";

	/**
	 * True when the system property "server.alwaysRefresh" is "true": the list refreshes on every resume.
	 */
	public static boolean isAlwaysRefresh() {
		return Boolean.getBoolean("server.alwaysRefresh");
	}
}
