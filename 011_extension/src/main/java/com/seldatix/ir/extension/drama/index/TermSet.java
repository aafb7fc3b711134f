/*
 * Maps each term string to an integer ID through a concurrent char-key set. A reverse B-tree,
 * keyed by the variable-byte encoded ID and holding the term's bytes, turns IDs back into text.
 * The two stores live as the prefix file and prefix.rev, and close() or reload() persists both.
 */
package com.seldatix.ir.extension.drama.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.CharKeyIntValue;
import com.seldatix.ir.core.structure.ConcurrentCharKeySet;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.File;

/**
 * <p>
 * 단어 내용과 고유 ID를 쌍으로 가진다.
 * 즉, 엔진에서는 각 단어의 문자열은 쓰이지 않고, 고유한 ID로 변환되는 구조로 되어 있다.
 * </p>
 */
public class TermSet
{
	private ConcurrentCharKeySet set;
	private BTreeRepository reverse;

	public TermSet(String prefix, boolean create) throws IRException
	{
		File setFile = new File(prefix);
		File reverseFile = new File(prefix + ".rev");

		// An existing file is opened with the caller's create flag and saved again only when that
		// flag is set. A missing file is created fresh and saved, so both stores exist on disk
		// after construction.
		if (setFile.exists())
		{
			set = new ConcurrentCharKeySet(new File(prefix), create);
			if (create)
				set.save();
		}
		else
		{
			set = new ConcurrentCharKeySet(new File(prefix), true);
			set.save();
		}

		if (reverseFile.exists())
		{
			reverse = new BTreeRepository(prefix + ".rev", create);
			if (create)
				reverse.flush();
		}
		else
		{
			reverse = new BTreeRepository(prefix + ".rev", true);
			reverse.flush();
		}
	}
	
	public int find(CharVector term)
	{
		return set.get(term.vector, term.start, term.length);
	}

	public int find(char[] term)
	{
		return set.get(term, 0, term.length);
	}


	public int getOrPut(CharVector term) throws IRException
	{
		int size = set.size();

		int i = set.getOrPut(term.vector, term.start, term.length);

		// A new term receives an ID equal to the set's size before insertion. With 5 terms stored,
		// a new term gets 5 and is written to the reverse tree, while an existing term returns its
		// old ID and is skipped.
		if (size == i)
		{
			byte[] b = VectorUtil.charToByte(term.vector, term.start, term.length);

			reverse.insertOverride(ByteUtil.writeVbInt(i), b);
		}

		return i;
	}

	// 값 순번을 현재 크기로 맞춘 뒤 동기화된 상태로 단어를 등록하는 메소드
	public synchronized int getOrPutInstant(CharVector term) throws IRException
	{
		int size = set.size();

		// Setting the sequence to the current size first keeps a new term's ID equal to size, and
		// synchronization keeps size, sequence and insert together among callers of this method.
		set.setValueSequence(size);

		int i = set.getOrPut(term.vector, term.start, term.length);

		if (size == i)
		{
			byte[] b = VectorUtil.charToByte(term.vector, term.start, term.length);

			reverse.insertOverride(ByteUtil.writeVbInt(i), b);
		}

		return i;
	}

	public char[] getKey(int i) throws IRException
	{
		ByteVector bv = new ByteVector();

		if (reverse.find(ByteUtil.writeVbInt(i), bv))
		{
			return VectorUtil.byteToChar(bv.vector, bv.start, bv.length);
		}
		else
		{
			// Returns null for an ID that was never written to the reverse tree.
			return null;
		}
	}

	public void close() throws IRException
	{
		set.save();
		reverse.close();
	}

	public void reload() throws IRException
	{
		set.save();
		reverse.flush();
	}
	
	
	public char[][] getKeyList()
	{
		CharKeyIntValue[] keyValues = set.orderedList();
		char[][] keys = new char[keyValues.length][];

		for (int i = 0; i < keyValues.length; i++)
		{
			keys[i] = keyValues[i].getKey();
		}

		return keys;
	}

	public char[][] getNextKeyList(int n)
	{
		// Returns up to n keys per call, and skipped null entries leave null slots at the end of
		// the array. Once the traversal is exhausted, it is reset and null is returned, so the
		// next call starts over.
		if (set.hasNextEntries())
		{
			CharKeyIntValue[] keyValues = set.orderedListPartial(n);
			if (keyValues == null || keyValues.length < 1)
				return null;

			char[][] keys = new char[keyValues.length][];
			int ri = 0;
			for (int i = 0; i < keyValues.length; i++)
			{
				if (keyValues[i] == null || keyValues[i].getKey() == null)
					continue;
				keys[ri++] = keyValues[i].getKey();
			}

			return keys;
		}

		set.initNext();
		return null;

	}

	public void initTermSetTraverse()
	{
		set.initNext();
	}
}
