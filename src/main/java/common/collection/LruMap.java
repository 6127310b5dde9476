package common.collection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map kept in access order: the least recently used entry comes first.
 */
public class LruMap<K, V> extends LinkedHashMap<K, V> {

	public LruMap() {
		super(16, 0.75f, true);
	}

	public LruMap(Map<? extends K, ? extends V> map) {
		this();
		putAll(map);
	}
}
