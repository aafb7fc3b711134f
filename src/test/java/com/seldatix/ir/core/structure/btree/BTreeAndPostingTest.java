/*
 * Tests the stable posting block format, the B-tree repository, category and proximity postings,
 * the combinators of several posting iterator factories, the stable posting repository and the
 * fixed-size int-to-bytes map. The posting tests build their inputs with the helpers posting,
 * sentenceTerm and simulationTerm. They read results through nextAndWeight, and expect ids from
 * highest to lowest and -1 once the input is used up. The disk tests write under the per-test
 * temporary folder, close the store and reopen it, so each test owns its files and checks what
 * survives a reopen.
 */
package com.seldatix.ir.core.structure.btree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.common.msg.protocol.query.QueryConstant;
import com.seldatix.ir.core.posting.CategoryPosting;
import com.seldatix.ir.core.posting.CategoryPostingIterator;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.IndexPostingType;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.PostingIteratorFactory;
import com.seldatix.ir.core.posting.StablePostingEncoderFactory;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.posting.ZeroTermPostingIterator;
import com.seldatix.ir.core.posting.proximity.BitSentenceChainedPosting;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.posting.proximity.PositionProximityChainedPosting;
import com.seldatix.ir.core.posting.proximity.ProximityPosting;
import com.seldatix.ir.core.posting.proximity.SentencePositionProximityPostingIteratorFactory;
import com.seldatix.ir.core.posting.simulation.IDWeightTermProximity;
import com.seldatix.ir.core.posting.simulation.ProximitySimulationChainedPostingIterator;
import com.seldatix.ir.core.posting.simulation.SentencePositionProximitySimulationPostingIteratorFactory;
import com.seldatix.ir.core.posting.stable.CarryOverPostingIterator;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.core.search.posting.AbstractWeightedPostingIterator;
import com.seldatix.ir.core.structure.TotalIntToFixedByteMap;
import com.seldatix.ir.util.common.vector.ByteVector;

/**
 * The stable posting block format and the B-tree file that the index and repository keep their
 * terms and keys in.
 */
public class BTreeAndPostingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Number of ids the test expects one BASE block to hold: adding one more after these is
	 * refused.
	 */
	private static final int BLOCK = 16384;

	@Test
	public void fullPostingBlockIsReadBackDescendingAndReencodedAlike() throws Exception {
		int[] ids = new int[BLOCK];
		// ids[0] stays 0 and each later id adds a gap of 1 + (i % 7) * (i % 5), so ids rise
		// strictly; i = 6 gives a gap of 1 + 6 * 1 = 7, and the largest such gap is 1 + 6 * 4 =
		// 25.
		for (int i = 1; i < BLOCK; i++)
			ids[i] = ids[i - 1] + 1 + (i % 7) * (i % 5);
		ids[BLOCK - 1] = ids[BLOCK - 2] + (1 << 28); // widest gap the format allows: 28 bits
		StablePostingEncoder encoder = StablePostingEncoderFactory.create(IndexPostingType.BASE);
		// Every add inside the block returns 1, meaning accepted.
		for (int id : ids)
			assertEquals(1, encoder.add(id));
		// The id after a full block is refused with 0, so the block holds exactly BLOCK ids.
		assertEquals(0, encoder.add(ids[BLOCK - 1] + 1));
		assertTrue(encoder.encode());
		// Copies the encoded bytes into a buffer of exactly their size; the read-back and the
		// re-encode below each start from a duplicate of it, so neither moves the other's
		// position.
		ByteBuffer block = ByteBuffer.allocate(encoder.toByteBuffer().remaining());
		block.put(encoder.toByteBuffer().duplicate()).flip();

		CarryOverPostingIterator it = new CarryOverPostingIterator(block.duplicate());
		// left counts the ids still to read, all BLOCK of them before the first next.
		assertEquals(BLOCK, it.left());
		// The iterator gives the ids in reverse order of adding, so the loop walks the array from
		// its end, and -1 follows the last id.
		for (int i = BLOCK - 1; i >= 0; i--)
			assertEquals(ids[i], it.next());
		assertEquals(-1, it.next());

		// A merge re-encodes a block from its descending iterator; the bytes must not change.
		StablePostingEncoder merger = StablePostingEncoderFactory.create(IndexPostingType.BASE);
		// encodeDescendingIterator takes the ids in the order the iterator gives them, highest
		// first.
		assertTrue(merger.encodeDescendingIterator(new CarryOverPostingIterator(block.duplicate())));
		// ByteBuffer equality compares the remaining bytes, so this checks the re-encoded block
		// byte for byte.
		assertEquals(block, merger.toByteBuffer());
	}

	/**
	 * Enough keys, each with a 100-byte value, that the 4096-byte pages of the tree split.
	 */
	private static final int N = 12000;

	private static byte[] b(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] value(int i) {
		// Left-justifies i in 100 characters, so value(5) is "5" followed by 99 spaces, and every
		// value has the same size.
		return b(String.format("%-100d", i));
	}

	@Test
	public void btreeEntriesSurviveSplitsOverrideAndReopen() throws Exception {
		String prefix = new File(tmp.getRoot(), "terms").getAbsolutePath();
		// Opened with true to create the tree; the loop inserts key0..key11999 in the order i *
		// 7919 % N, and since 7919 shares no factor with 12000 it hits each key once: i = 1 gives
		// key7919, i = 2 gives key3838.
		BTreeRepository tree = new BTreeRepository(prefix, true, 4096);
		// Keys come in scattered order, and enough of them to split leaves and then inner pages.
		for (int i = 0; i < N; i++)
			assertTrue(tree.insertOverride(b("key" + (i * 7919 % N)), value(i * 7919 % N)));
		// Overriding an existing key replaces its value, so after the reopen only key42 is
		// expected to read "changed".
		tree.insertOverride(b("key42"), b("changed"));
		assertEquals(2, tree.getBtreeLevel());
		tree.close();

		// The tree is closed and reopened from the same prefix with false, so the lookups below
		// read what was written to the files.
		tree = new BTreeRepository(prefix, false, 4096);
		try {
			// One ByteVector is reused: each successful find sets its vector, start and length to
			// the found value.
			ByteVector v = new ByteVector();
			for (int i = 0; i < N; i++) {
				assertTrue("key" + i, tree.find(b("key" + i), v));
				assertEquals(i == 42 ? "changed" : new String(value(i), StandardCharsets.UTF_8), new String(v.vector, v.start, v.length, StandardCharsets.UTF_8));
			}
			// key12000 lies past the last key, and "kex" sorts before every key because 'x' < 'y',
			// so both ends of the key range must miss.
			assertFalse(tree.find(b("key" + N), v));
			assertFalse(tree.find(b("kex"), v));
		} finally {
			tree.close();
		}
	}

	@Test
	public void categoryPostingCanBeIteratedAgain() throws Exception {
		// Adding 7, 3, 7 is expected to give two entries: 7 with count 2, then 3 with count 1.
		CategoryPosting p = new CategoryPosting();
		p.add(7);
		p.add(3);
		p.add(7);
		// Two rounds check that iterator() starts afresh each time instead of resuming an
		// exhausted one.
		for (int round = 0; round < 2; round++) {
			CategoryPostingIterator it = p.iterator();
			assertEquals(2, it.left());
			// Each entry is a buffer that holds the id and then its count as ints.
			ByteBuffer e = it.next();
			assertEquals(7, e.getInt());
			assertEquals(2, e.getInt());
			e = it.next();
			assertEquals(3, e.getInt());
			assertEquals(1, e.getInt());
		}
	}

	@Test
	public void bitSentencePostingEndsWithMinusOneOnNextAndWeight() throws Exception {
		BitSentenceChainedPosting p = new BitSentenceChainedPosting(new ByteVector(b("term"), 0, 4), null, null);
		// Documents 4 and then 9 are indexed, each with one position value.
		p.index(new ProximityPosting(4, new int[] { 1 }));
		p.index(new ProximityPosting(9, new int[] { 6 }));
		WeightedTermPostingIterator<IDWeightProximity> it = p.getWeightedIterator();
		IDWeightProximity w = it.createIDWeight();
		int[] ids = new int[3];
		// Three reads for two documents: the third must report id -1, not repeat a document or
		// fail.
		for (int i = 0; i < ids.length; i++) {
			it.nextAndWeight(w);
			ids[i] = w.getId();
		}
		assertArrayEquals(new int[] { 9, 4, -1 }, ids);
		assertEquals(0, it.left());
	}

	@Test
	public void nofmBelowOneKeepsDocumentsWhenOneTermIsEmpty() throws Exception {
		PostingIteratorFactory fac = new PostingIteratorFactory();
		// With ratio 0.5, a document needs half of the two operands; document 8 is in one of them,
		// which is enough.
		fac.setValue(QueryConstant.N_OF_M_RATIO, "0.5");
		@SuppressWarnings("unchecked")
		AbstractWeightedPostingIterator<IDWeight> it = (AbstractWeightedPostingIterator<IDWeight>) fac.nofm(
				new AbstractWeightedPostingIterator[] { posting(2, 5, 8), new ZeroTermPostingIterator() });
		IDWeight w = new IDWeight();
		// The first read gives the highest id of posting(2, 5, 8) even though the other operand is
		// empty.
		it.nextAndWeight(w);
		assertEquals(8, w.getId());
	}

	@Test
	public void stablePostingRepositoryReopensAfterClear() throws Exception {
		String prefix = new File(tmp.getRoot(), "stable").getAbsolutePath();
		ByteVector term = new ByteVector(b("term"), 0, 4);
		StablePostingRepository rep = new StablePostingRepository(prefix, true);
		rep.add(term, 0, -1, ByteBuffer.wrap(b("0123456789")));
		// clear runs after the add, and the reopen with false below must still succeed on the
		// cleared files.
		rep.clear();
		rep.close();
		rep = new StablePostingRepository(prefix, false);
		assertEquals(24, rep.size());
		rep.close();
	}

	@Test
	public void bulkReadOfARangeSpanningIncrementalAndFullGivesOnlyThatRange() throws Exception {
		String base = tmp.getRoot().getAbsolutePath() + File.separator;
		new File(base, "full").mkdirs();
		new File(base, "inc").mkdirs();
		// Opened with the create flag true and the last flag false; documents 0..4 are written
		// with values d * 10.
		TotalIntToFixedByteMap map = new TotalIntToFixedByteMap(base, true, true, 4, 4096, 1 << 20, 100, "data", false);
		for (int d = 0; d < 5; d++)
			map.put(d, ByteBuffer.allocate(4).putInt(d * 10).array());
		// flush and then close, so documents 0..4 are on disk before the reopen.
		map.flush();
		map.close();
		// Reopened as served: documents 5..9 go to the incremental map.
		map = new TotalIntToFixedByteMap(base, false, true, 4, 4096, 1 << 20, 100, "data", true);
		try {
			for (int d = 5; d < 10; d++)
				map.put(d, ByteBuffer.allocate(4).putInt(d * 10).array());
			// docs is descending; getBulk reads positions 2 up to but not including 8, i.e.
			// documents 7, 6, 5 from the incremental map and 4, 3, 2 from the full one, 4 bytes
			// each, so result holds 6 * 4 bytes.
			int[] docs = { 9, 8, 7, 6, 5, 4, 3, 2, 1, 0 };
			byte[] result = new byte[6 * 4];
			assertTrue(map.getBulk(docs, 2, 8, result));
			int[] got = new int[6];
			// asIntBuffer reads big-endian, the same order that putInt used to write the values.
			ByteBuffer.wrap(result).asIntBuffer().get(got);
			assertArrayEquals(new int[] { 70, 60, 50, 40, 30, 20 }, got);
		} finally {
			map.close();
		}
	}

	/** The postings of a term found at position 1 of documents 1 to docs. */
	private static WeightedTermPostingIterator<IDWeightProximity> sentenceTerm(String term, int docs) throws Exception {
		PositionProximityChainedPosting p = new PositionProximityChainedPosting(new ByteVector(b(term), 0, term.length()), null, null);
		// Documents are indexed in ascending order 1..docs, each with the single position value 1.
		for (int d = 1; d <= docs; d++)
			p.index(new ProximityPosting(d, new int[] { 1 }));
		return p.getWeightedIterator();
	}

	@Test
	public void sentenceProximityUnionOfThreeTermsGivesEachDocumentOnlyItsOwnBonus() throws Exception {
		// Every document holds the three terms in the same sentence: weight 3, plus 2 matches
		// times base weight 1 / 10 = 0, for every document, not a bonus growing down the list.
		SentencePositionProximityPostingIteratorFactory fac =
				new SentencePositionProximityPostingIteratorFactory();
		// or and anyone must give the same weights, so the loop runs the check once with each.
		for (boolean anyone : new boolean[] { false, true }) {
			@SuppressWarnings("unchecked")
			AbstractWeightedPostingIterator<IDWeightProximity> it = (AbstractWeightedPostingIterator<IDWeightProximity>) (anyone
					? fac.anyone(sentenceTerm("term", 12), sentenceTerm("term", 12), sentenceTerm("term", 12))
					: fac.or(sentenceTerm("term", 12), sentenceTerm("term", 12), sentenceTerm("term", 12)));
			IDWeightProximity w = it.createIDWeight();
			// Ids come from highest to lowest, 12 down to 1, and each must weigh 3.
			for (int d = 12; d >= 1; d--) {
				it.nextAndWeight(w);
				assertEquals(d, w.getId());
				assertEquals("anyone=" + anyone + " doc " + d, 3, w.getWeight());
			}
		}
	}

	private static CarryOverPostingIterator posting(int... ids) throws Exception {
		StablePostingEncoder encoder = StablePostingEncoderFactory.create(IndexPostingType.BASE);
		// add's result is not checked here; the callers pass a few ascending ids.
		for (int id : ids)
			encoder.add(id);
		assertTrue(encoder.encode());
		return new CarryOverPostingIterator(encoder.toByteBuffer());
	}

	@Test
	public void dateRangeOfThreeTermsReadsPastAnEmptyMiddleOne() throws Exception {
		PostingIteratorFactory fac = new PostingIteratorFactory();
		// The middle operand finds nothing: its two terms share no document.
		@SuppressWarnings("unchecked")
		AbstractWeightedPostingIterator<IDWeight> it = (AbstractWeightedPostingIterator<IDWeight>) fac.dateRange(posting(2, 4),
				fac.and(posting(1), posting(3)), posting(7, 9));
		IDWeight w = new IDWeight();
		// Five reads for four ids, so the last read must give -1.
		int[] ids = new int[5];
		for (int i = 0; i < ids.length; i++) {
			it.nextAndWeight(w);
			ids[i] = w.getId();
		}
		// The empty and() between them removes nothing from the other two operands: 9 and 7 come
		// from the last operand, 4 and 2 from the first.
		assertArrayEquals(new int[] { 9, 7, 4, 2, -1 }, ids);
	}

	@Test
	public void nextRightKeysOfAMissingTermRunOverSeveralLeaves() throws Exception {
		// 1024-byte pages, so 2000 keys fill many leaves.
		BTreeRepository tree = new BTreeRepository(new File(tmp.getRoot(), "next").getAbsolutePath(), true, 1024);
		try {
			// %04d zero-pads the number, so the string order of the keys equals their numeric
			// order, k0000 to k1999.
			for (int i = 0; i < 2000; i++)
				assertTrue(tree.insertOverride(b(String.format("k%04d", i)), b("v")));
			// "k0100a" is no key: the 300 keys after it span many 1 KiB leaves.
			ByteVector[] keys = tree.findNextRightKeys(b("k0100a"), 0, 300);
			// "k0100a" sorts after k0100 and before k0101, so the 300 keys run from k0101 to
			// k0400.
			assertEquals(300, keys.length);
			for (int i = 0; i < keys.length; i++)
				assertEquals(String.format("k%04d", 101 + i), new String(keys[i].vector, keys[i].start, keys[i].length, StandardCharsets.UTF_8));
		} finally {
			tree.close();
		}
	}

	@Test
	public void termReaderGivesEachFullAndIncrementalTermOnce() throws Exception {
		BTreeRepository full = new BTreeRepository(new File(tmp.getRoot(), "full").getAbsolutePath(), true, 1024);
		BTreeRepository inc = new BTreeRepository(new File(tmp.getRoot(), "inc").getAbsolutePath(), true, 1024);
		try {
			List<String> expected = new ArrayList<String>();
			for (int i = 0; i < 300; i++) {
				// %03d zero-pads the number, so expected is also in sorted key order, t000 to
				// t299.
				String k = String.format("t%03d", i);
				expected.add(k);
				// multiples of 3 go to inc, multiples of 15 to both
				if (i % 3 != 0 || i % 5 == 0)
					full.insertOverride(b(k), b("f"));
				// full gets every i not divisible by 3, plus the multiples of 15; inc gets the
				// multiples of 3. So t001 is only in full, t003 only in inc, and t015 in both.
				if (i % 3 == 0)
					inc.insertOverride(b(k), b("i"));
			}
			// The reader merges the two trees, and keys held by both, such as t015, must come out
			// once.
			BTreeTermReader reader = new BTreeTermReader(full, inc);
			List<String> got = new ArrayList<String>();
			ByteVector key = new ByteVector();
			ByteVector data = new ByteVector();
			// hasNext is checked before each getEntry, which fills key and data with the current
			// entry.
			while (reader.hasNext()) {
				reader.getEntry(key, data);
				got.add(new String(key.vector, key.start, key.length, StandardCharsets.UTF_8));
			}
			// The reader is closed before the trees it reads, which close in the finally block.
			reader.close();
			assertEquals(300, got.size());
			// The comparison also checks order: the merged keys must come out ascending.
			assertEquals(expected, got);
		} finally {
			full.close();
			inc.close();
		}
	}

	private static OperatedPostingIterator simulationTerm(String term, int docs) throws Exception {
		// Wraps the sentence postings of term together with the term's characters.
		return new ProximitySimulationChainedPostingIterator(sentenceTerm(term, docs), term.toCharArray());
	}

	@Test
	public void sentenceProximitySimulationOrGivesLikeDocumentsLikeWeights() throws Exception {
		// Three terms, each weighing 1, share sentence 1 in every one of 12 documents.
		@SuppressWarnings("unchecked")
		AbstractWeightedPostingIterator<IDWeightTermProximity> it = (AbstractWeightedPostingIterator<IDWeightTermProximity>)
				new SentencePositionProximitySimulationPostingIteratorFactory().or(
						simulationTerm("a", 12), simulationTerm("b", 12), simulationTerm("c", 12));
		IDWeightTermProximity w = it.createIDWeight();
		// All 12 documents match the three terms alike, so each must get weight 3, with ids
		// running from 12 down to 1.
		for (int d = 12; d >= 1; d--) {
			it.nextAndWeight(w);
			assertEquals(d, w.getId());
			assertEquals("document " + d, 3, w.getWeight());
		}
	}
}
