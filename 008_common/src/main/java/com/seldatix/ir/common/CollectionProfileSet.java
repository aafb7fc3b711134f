package com.seldatix.ir.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 컬렉션과 그 프로파일들의 모음. A collection with no profile stands for the collection itself.
 * Its text form (encode, decode) is "collection:profile,profile;collection", for example
 * "news:p1,p2;blog".
 */
public class CollectionProfileSet {

	private Map<String, List<String>> targets = new LinkedHashMap<String, List<String>>();

	/**
	 * Replaces the content with that of the text form and returns this set.
	 */
	public CollectionProfileSet decode(String encoded) {
		targets.clear();
		if (encoded == null) {
			return this;
		}
		String[] collections = encoded.split(";");
		for (int i = 0; i < collections.length; i++) {
			String[] parts = collections[i].split(":", 2);
			String collection = parts[0].trim();
			if (collection.length() == 0) {
				continue;
			}
			List<String> profiles = targets.get(collection);
			if (profiles == null) {
				profiles = new ArrayList<String>();
				targets.put(collection, profiles);
			}
			if (parts.length > 1) {
				String[] names = parts[1].split(",");
				for (int j = 0; j < names.length; j++) {
					if (names[j].trim().length() > 0) {
						profiles.add(names[j].trim());
					}
				}
			}
		}
		return this;
	}

	public String encode() {
		StringBuilder buf = new StringBuilder();
		for (Map.Entry<String, List<String>> entry : targets.entrySet()) {
			if (buf.length() > 0) {
				buf.append(';');
			}
			buf.append(entry.getKey());
			List<String> profiles = entry.getValue();
			for (int i = 0; i < profiles.size(); i++) {
				buf.append(i == 0 ? ':' : ',').append(profiles.get(i));
			}
		}
		return buf.toString();
	}

	public CollectionProfileIterator getIterator() {
		return new CollectionProfileIterator();
	}

	public String toString() {
		return encode();
	}

	/**
	 * Walks the collections in order and, after each nextCollection, the profiles of that
	 * collection.
	 */
	public class CollectionProfileIterator {
		private Iterator<Map.Entry<String, List<String>>> collections = targets.entrySet().iterator();
		private Iterator<String> profiles;

		public boolean hasNextCollection() {
			return collections.hasNext();
		}

		public String nextCollection() {
			Map.Entry<String, List<String>> entry = collections.next();
			profiles = entry.getValue().iterator();
			return entry.getKey();
		}

		public boolean hasNextProfile() {
			return profiles != null && profiles.hasNext();
		}

		public String nextProfile() {
			return profiles.next();
		}
	}
}
