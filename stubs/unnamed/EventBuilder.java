// Stand-in for the analytics SDK's event builder: a name and attributes.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {
	private final String name;
	private final Map<String, String> attributes = new HashMap<>();

	public EventBuilder(String name) {
		this.name = name;
	}

	public EventBuilder put(String key, String value) {
		attributes.put(key, value);
		return this;
	}

	@Override
	public String toString() {
		return name + " " + attributes;
	}
}
