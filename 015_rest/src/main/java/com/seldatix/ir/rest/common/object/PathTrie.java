package com.seldatix.ir.rest.common.object;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps paths such as "/logs/job/{jobId}" to values, one node per '/'-separated segment. A segment
 * written as {name} matches any one segment, and retrieve puts the matched text into params under
 * that name. A fixed segment is tried before a {name} segment.
 */
public class PathTrie<T> {

	private Node<T> root = new Node<T>();

	public void insert(String path, T value) {
		Node<T> node = root;
		for (String token : split(path)) {
			if (token.startsWith("{") && token.endsWith("}")) {
				if (node.wildcard == null) {
					node.wildcard = new Node<T>();
					node.wildcardName = token.substring(1, token.length() - 1);
				}
				node = node.wildcard;
			} else {
				Node<T> child = node.children.get(token);
				if (child == null) {
					child = new Node<T>();
					node.children.put(token, child);
				}
				node = child;
			}
		}
		node.value = value;
	}

	/**
	 * Returns null when no path matches; params is changed only on a match.
	 */
	public T retrieve(String path, Map<String, String> params) {
		Map<String, String> found = new HashMap<String, String>();
		T value = retrieve(root, split(path), 0, found);
		if (value != null) {
			params.putAll(found);
		}
		return value;
	}

	private T retrieve(Node<T> node, String[] tokens, int index, Map<String, String> found) {
		if (index == tokens.length) {
			return node.value;
		}
		Node<T> child = node.children.get(tokens[index]);
		if (child != null) {
			T value = retrieve(child, tokens, index + 1, found);
			if (value != null) {
				return value;
			}
		}
		if (node.wildcard != null) {
			T value = retrieve(node.wildcard, tokens, index + 1, found);
			if (value != null) {
				found.put(node.wildcardName, tokens[index]);
				return value;
			}
		}
		return null;
	}

	// empty segments are dropped, so "/version/" and "//version" are the same as "/version"
	private String[] split(String path) {
		String[] parts = path.split("/");
		int count = 0;
		for (String part : parts) {
			if (part.length() > 0) {
				parts[count++] = part;
			}
		}
		String[] tokens = new String[count];
		System.arraycopy(parts, 0, tokens, 0, count);
		return tokens;
	}

	private static class Node<T> {
		private Map<String, Node<T>> children = new HashMap<String, Node<T>>();
		private Node<T> wildcard;
		private String wildcardName;
		private T value;
	}
}
