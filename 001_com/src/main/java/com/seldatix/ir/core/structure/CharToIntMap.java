package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Char-keyed int map kept in a file, such as the DF map: add sums the values given for one key,
 * and a missing key reads as 0.
 */
public class CharToIntMap extends StorableStructure {

	private Map<String, Integer> map;

	/**
	 * With create the file is replaced by an empty map of the given initial capacity; otherwise
	 * the map is read from the file.
	 */
	public CharToIntMap(File f, boolean create, int capacity) throws IRException {
		super(f, create, Integer.valueOf(capacity));
	}

	@Override
	protected void init(Object initArg) {
		map = new HashMap<String, Integer>(((Integer) initArg).intValue());
	}

	public void add(char[] key, int offset, int length, int value) {
		String k = new String(key, offset, length);
		Integer old = map.get(k);
		map.put(k, old == null ? value : old.intValue() + value);
	}

	public int get(char[] key, int offset, int length) {
		Integer value = map.get(new String(key, offset, length));
		return value == null ? 0 : value.intValue();
	}

	public int size() {
		return map.size();
	}

	public void clear() {
		map.clear();
	}

	/**
	 * The entry count, then each key and value.
	 */
	@Override
	protected void load(ObjectInputStream in) throws IRException {
		try {
			int size = in.readInt();
			map = new HashMap<String, Integer>(size * 2);
			for (int i = 0; i < size; i++) {
				String key = in.readUTF();
				map.put(key, in.readInt());
			}
		} catch (IOException e) {
			throw new IRException("Cannot load CharToIntMap : " + file, e);
		}
	}

	@Override
	protected void store(ObjectOutputStream out) throws IRException {
		try {
			out.writeInt(map.size());
			for (Map.Entry<String, Integer> e : map.entrySet()) {
				out.writeUTF(e.getKey());
				out.writeInt(e.getValue().intValue());
			}
		} catch (IOException e) {
			throw new IRException("Cannot save CharToIntMap : " + file, e);
		}
	}
}
