package com.seldatix.ir.core.structure.btree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.core.posting.IndexPostingType;
import com.seldatix.ir.core.posting.StablePostingEncoderFactory;
import com.seldatix.ir.core.posting.stable.CarryOverPostingIterator;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;
import com.seldatix.ir.util.common.vector.ByteVector;

/**
 * The stable posting block format and the B-tree file that the index and repository keep their
 * terms and keys in.
 */
public class BTreeAndPostingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final int BLOCK = 16384;

	@Test
	public void fullPostingBlockIsReadBackDescendingAndReencodedAlike() throws Exception {
		int[] ids = new int[BLOCK];
		for (int i = 1; i < BLOCK; i++)
			ids[i] = ids[i - 1] + 1 + (i % 7) * (i % 5);
		ids[BLOCK - 1] = ids[BLOCK - 2] + (1 << 28); // widest gap the format allows: 28 bits
		StablePostingEncoder encoder = StablePostingEncoderFactory.create(IndexPostingType.BASE);
		for (int id : ids)
			assertEquals(1, encoder.add(id));
		assertEquals(0, encoder.add(ids[BLOCK - 1] + 1));
		assertTrue(encoder.encode());
		ByteBuffer block = ByteBuffer.allocate(encoder.toByteBuffer().remaining());
		block.put(encoder.toByteBuffer().duplicate()).flip();

		CarryOverPostingIterator it = new CarryOverPostingIterator(block.duplicate());
		assertEquals(BLOCK, it.left());
		for (int i = BLOCK - 1; i >= 0; i--)
			assertEquals(ids[i], it.next());
		assertEquals(-1, it.next());

		// A merge re-encodes a block from its descending iterator; the bytes must not change.
		StablePostingEncoder merger = StablePostingEncoderFactory.create(IndexPostingType.BASE);
		assertTrue(merger.encodeDescendingIterator(new CarryOverPostingIterator(block.duplicate())));
		assertEquals(block, merger.toByteBuffer());
	}

	private static final int N = 12000;

	private static byte[] b(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] value(int i) {
		return b(String.format("%-100d", i));
	}

	@Test
	public void btreeEntriesSurviveSplitsOverrideAndReopen() throws Exception {
		String prefix = new File(tmp.getRoot(), "terms").getAbsolutePath();
		BTreeRepository tree = new BTreeRepository(prefix, true, 4096);
		// Keys come in scattered order, and enough of them to split leaves and then inner pages.
		for (int i = 0; i < N; i++)
			assertTrue(tree.insertOverride(b("key" + (i * 7919 % N)), value(i * 7919 % N)));
		tree.insertOverride(b("key42"), b("changed"));
		assertEquals(2, tree.getBtreeLevel());
		tree.close();

		tree = new BTreeRepository(prefix, false, 4096);
		try {
			ByteVector v = new ByteVector();
			for (int i = 0; i < N; i++) {
				assertTrue("key" + i, tree.find(b("key" + i), v));
				assertEquals(i == 42 ? "changed" : new String(value(i), StandardCharsets.UTF_8), new String(v.vector, v.start, v.length, StandardCharsets.UTF_8));
			}
			assertFalse(tree.find(b("key" + N), v));
			assertFalse(tree.find(b("kex"), v));
		} finally {
			tree.close();
		}
	}
}
