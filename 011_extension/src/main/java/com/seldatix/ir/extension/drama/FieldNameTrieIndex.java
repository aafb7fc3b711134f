/*
 * Maps ASCII keys to int values through a trie of 128-slot nodes, ignoring letter case. put links
 * new nodes under both cases and stores the value at the key's last node. get walks the key and
 * returns that node's value, with -1 meaning absent. m_charBuffer serves only to record the
 * longest stored key length.
 */
package com.seldatix.ir.extension.drama;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

public class FieldNameTrieIndex {
	private static final int ALPHA_SIZE = 128;
	
	private Node m_Root;
	private char[] m_charBuffer = new char[0];

	static final class Node {
		Node[] m_nextChar = new Node[ALPHA_SIZE];
		/**
		 * -1 marks nodes where no key ends, so tit reads -1 after put("Title", 3), while TITLE
		 * reads 3.
		 */
		int m_Value = -1;
	}

	public FieldNameTrieIndex() {
		m_Root = new Node();
	}

	public final void put(String key, int index) throws IRException {
		int len = key.length();
		for (int i = 0; i < len; i++) {
			if (key.charAt(i) >= ALPHA_SIZE) {
				throw new IRException("Field ID can contain only ASCII characters : " + key);
			}
		}

		int i;
		Node node, n;

		if (len > m_charBuffer.length) {
			m_charBuffer = new char[len];
		}
		node = m_Root;
		for (i = 0; i < len; i++) {
			// Existing nodes are found through their upper-case slot, which every node created
			// here fills. Putting a key again overwrites its value.
			n = node.m_nextChar[Character.toUpperCase(key.charAt(i))];
			if (n == null) {
				break;
			}
			node = n;
		}

		// new nodes are reachable through both upper and lower case, so lookups ignore case
		for (; i < len; i++) {
			n = new Node();
			node.m_nextChar[Character.toUpperCase(key.charAt(i))] = n;
			node.m_nextChar[Character.toLowerCase(key.charAt(i))] = n;
			
			node = n;
		}

		node.m_Value = index;
	}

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
		// No stored key is this long, so it cannot match.
		if (m_charBuffer.length < length) {
			return -1;
		}

		Node node, n;

		node = m_Root;
		
		char ch;
		int limit = begin + length;
		for (int i = begin; i < limit; i++) {
			ch = key[i];
			
			// Characters of 128 and above would index past the slot array.
			if (ALPHA_SIZE <= ch) {
				return -1;
			}
			
			n = node.m_nextChar[ch];
			if (n == null) {
				return -1;
			}
			node = n;
		}

		return node.m_Value;
	}
	
	public final void reset() {
		clearNodes(m_Root);
		
		m_charBuffer = new char[0];
		m_Root = new Node();
	}
	
	private void clearNodes(Node node) {
		Node[] nodes = node.m_nextChar;
		// Upper-case and lower-case slots share one child. This null check stops the second slot
		// from clearing a node that was already cleared through the first.
		if (nodes != null) {
			for (int i=0; i<nodes.length; i++) {
				if (nodes[i] != null) {
					clearNodes(nodes[i]);
					nodes[i] = null;
				}
			}
			node.m_nextChar = null;
		}
	}
}
