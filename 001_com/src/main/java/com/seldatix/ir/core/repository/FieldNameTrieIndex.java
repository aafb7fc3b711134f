package com.seldatix.ir.core.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * Trie based index for storing and retrieving strings.
 */
public class FieldNameTrieIndex{
	/**
	 * Only ASCII keys are accepted by put. A char of 128 or above makes get return -1.
	 */
	private static final int ALPHA_SIZE = 128;

	private Node m_Root;
	/**
	 * Only the length of this array is used: it tracks the longest key inserted, and its contents
	 * are never read.
	 */
	private char[] m_charBuffer = new char[0];

	public FieldNameTrieIndex(){
		m_Root = new Node();
	}

	/**
	 * Inserts the word in the index and maps it to the <code>index</code>. Note: The class does
	 * not perform any duplication check so the user should make sure that no
	 * key is repeated in the input. Duplicate inserts will result in loss of
	 * data and inefficiency in trie structure.
	 * 
	 * @param key
	 *            Name of the field
	 * @param index
	 *            assigned id
	 */
	public final void put(String key, int index) throws IRException{
		int len = key.length();

		for (int i = 0; i < len; i++) {
			if (key.charAt(i) >= ALPHA_SIZE) {
				throw new IRException(
						"Field ID can contain only ASCII characters : " + key);
			}
		}

		if (len > m_charBuffer.length)
			m_charBuffer = new char[len];

		Node node = m_Root;
		int i = 0;
		while (i < len) {
			Node nextNode;

			// Existing paths are followed through the upper-case slot, which works because every
			// node is linked under both cases.
			nextNode = node.m_nextChar[Character.toUpperCase(key.charAt(i))];
			if (nextNode == null)
				break;

			node = nextNode;
			i++;
		}

		// New nodes are reachable by both upper and lower case characters.
		while (i < len) {
			Node newNode = new Node();
			node.m_nextChar[Character.toUpperCase(key.charAt(i))] = newNode;
			node.m_nextChar[Character.toLowerCase(key.charAt(i))] = newNode;

			node = newNode;
			i++;
		}

		// Keys that differ only in case share a path, so the later put replaces the earlier index.
		// Prefix nodes keep -1, so looking up a key's prefix returns -1.
		node.m_Value = index;
	}

	/**
	 * Returns the index associated to the <code>key</code>. If the key is not
	 * found in the index, this method returns -1.
	 * 
	 * @param key
	 *            to return the index for.
	 */
	public final int get(String key) {
		return get(key.toCharArray(), 0, key.length());
	}

	public final int get(CharVector cv) {
		return get(cv.vector, cv.start, cv.length);
	}

	public final int get(char[] key) {
		return get(key, 0, key.length);
	}

	public final int get(char[] key, int begin, int length) {
		// A key longer than any inserted key cannot match.
		if (m_charBuffer.length < length) {
			return -1;
		}

		Node node = m_Root;
		int ch;
		for (int i = begin, limit = begin + length; i < limit; i++) {
			// No case folding is needed here because both cases were linked at insertion.
			ch = key[i];
			if (ALPHA_SIZE <= ch)
				return -1;

			node = node.m_nextChar[ch];
			if (node == null) {
				return -1;
			}
		}

		return node.m_Value;
	}

	/**
	 * Removes all items from the index. Use this method carefully as it removes
	 * all keys from the index.
	 */
	public final void reset() {
		clearNodes(m_Root);
		m_charBuffer = new char[0];
		m_Root = new Node();
	}

	/**
	 * The recursion depth equals the longest key length.
	 */
	private void clearNodes(Node node) {
		if (node.m_nextChar != null) {
			for (int i = 0; i < ALPHA_SIZE; i++) {
				if (node.m_nextChar[i] != null) {
					clearNodes(node.m_nextChar[i]);
					node.m_nextChar[i] = null;
				}
			}

			node.m_nextChar = null;
		}
	}

	// Data handler class for index node.
	static final class Node {
		Node[] m_nextChar = new Node[ALPHA_SIZE];
		int m_Value = -1;
	}
}
