package unnamed;

/**
 * A web site: title and address.
 */
public class WebResource {
	private final String title;
	private final String url;

	public WebResource(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
