/*
 * Checks utility classes directly, without any server. It covers variable-length numbers written
 * to a stream and to a byte vector, CharVector as a key, DateUtil conversions, SimpleEncoder round
 * trips, RuntimeExecutor exit codes, du on a path with a space, Logger rolling, and the order
 * clause of a paged query. Each test stands alone and uses its own temporary files.
 */
package com.seldatix.ir.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;

import com.seldatix.ir.framework.system.checker.ProcessDiskChecker;
import com.seldatix.ir.util.common.process.RuntimeExecutor;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;
import com.seldatix.ir.util.encode.SimpleEncoder;
import com.seldatix.ir.util.log.LogCollections;
import com.seldatix.ir.util.log.LogComparator;
import com.seldatix.ir.util.log.LogFilter;
import com.seldatix.ir.util.log.Logger;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;

public class UtilRulesTest {

	/**
	 * Values sit on each side of 2^7, 2^14 and 2^21, with 2^28, the largest int and -1 added. The
	 * round trip is therefore tried at both edges of these powers and on the top and sign bits.
	 */
	private static final int[] VB_BOUNDARIES = { 0, 127, 128, 16383, 16384, (1 << 21) - 1, 1 << 21, 1 << 28, Integer.MAX_VALUE, -1 };

	@Test
	public void variableLengthNumbersAtTheirBoundaries() throws Exception {
		// The same values go in the same order into a stream and into a vector over a 128-byte
		// array, so the two encodings can be compared byte for byte.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WritableByteVector vector = new WritableByteVector(new byte[128], 0, 128);
		for (int v : VB_BOUNDARIES) {
			ByteUtil.writeVbInt(out, v);
			// The predicted length must equal the encoded array's length for every value.
			assertEquals(ByteUtil.checkVbLengthInt(v), ByteUtil.writeVbInt(v).length);
			vector.writeVbInt(v);
		}
		// The long and the vb long (beyond 32 bits) follow the ints, so the reads check that the
		// offsets stay aligned after mixed entries.
		vector.writeLong(1L << 40);
		vector.writeVbLong((1L << 35) + 3);
		byte[] stream = out.toByteArray();
		ByteArrayInputStream in = new ByteArrayInputStream(stream);
		// The vector is rewound to read back from its start.
		vector.position(0);
		for (int v : VB_BOUNDARIES) {
			assertEquals(v, ByteUtil.readVbInt(in));
			assertEquals(v, vector.readVbInt());
		}
		assertEquals(1L << 40, vector.readLong());
		assertEquals((1L << 35) + 3, vector.readVbLong());
		// Only the stream's length is compared, which covers just the ints; the long entries
		// written to the vector alone are excluded.
		for (int i = 0; i < stream.length; i++) assertEquals(stream[i], vector.vector[i]);
		// The array-and-offset overload must decode what writeVbInt(int) produced.
		assertEquals(300, ByteUtil.readVbInt(ByteUtil.writeVbInt(300), 0));
	}

	@Test
	public void charVectorsMatchAsKeys() {
		// The CharVector views six chars starting at offset 2; equals and hashCode must ignore the
		// chars around that window.
		CharVector word = new CharVector("xxSearchxx".toCharArray(), 2, 6);
		assertEquals(new CharVector("Search"), word);
		assertEquals(new CharVector("Search").hashCode(), word.hashCode());
		assertEquals("SEARCH", word.getUpperCharVector().toString());
	}

	@Test
	public void dateFormatsReadBack() {
		// lastDay(2024, 2) giving 29 shows that months here count from 1. getTimeString gives 14
		// digits, ending in six zeros at midnight.
		Date d = DateUtil.getDate(2024, 2, 29);
		assertEquals("20240229000000", DateUtil.getTimeString(d.getTime()));
		assertEquals(d, DateUtil.getDate("20240229"));
		assertEquals(29, DateUtil.lastDay(2024, 2));
		// A string with an hour after the day digits moves to the start of the next day, crossing
		// into the next month.
		assertEquals(DateUtil.getDate(2024, 3, 1), DateUtil.getStartNextDay(DateUtil.getDate("2024022913")));
		assertTrue(DateUtil.isDayBased(DateUtil.getDayStart(System.currentTimeMillis())));
	}

	@Test
	public void storedPasswordsDecryptToWhatWasEncrypted() {
		// The inputs cover the empty string, ASCII, and non-ASCII text with a space and digits.
		for (String s : new String[] { "", "ir", "비밀번호 1111" }) {
			assertEquals(s, SimpleEncoder.decrypt(SimpleEncoder.encrypt(s)));
		}
	}

	@Test
	public void scriptsReturnTheirExitCode() throws Exception {
		// The result is the command's exit status, so the true and false commands must be on the
		// path.
		assertEquals(0, RuntimeExecutor.execute("true"));
		assertEquals(1, RuntimeExecutor.execute("false"));
	}

	/** du measures a folder whose path holds a space. */
	@Test
	public void diskUsageOfAFolderWithASpaceInItsPath() throws Exception {
		// The folder name holds a space, so the path handed to du holds one too.
		File dir = Files.createTempDirectory("disk usage").toFile();
		Files.write(new File(dir, "data").toPath(), new byte[64 * 1024]);
		// du reports allocated size, which can be rounded up to whole blocks, hence >= rather than
		// equality.
		assertTrue(ProcessDiskChecker.du(dir) >= 64 * 1024);
	}

	/** A log last written on an earlier day is rolled to .1, and today's records go once to a fresh .log. */
	@Test
	public void logFromAnEarlierDayIsRolledAndWrittenOnce() throws Exception {
		File dir = Files.createTempDirectory("log").toFile();
		File log = new File(dir, "mgr.log");
		Files.write(log.toPath(), "yesterday\n".getBytes());
		// Setting the time two days back puts the last modification on an earlier day at any hour
		// the test runs.
		log.setLastModified(System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000);
		Logger logger = new Logger(new LogCollections(new LogComparator(), new LogFilter("mgr")), dir.getPath(), false, false, 3);
		logger.info("today");
		logger.close();
		assertTrue(new String(Files.readAllBytes(new File(dir, "mgr.1").toPath())).contains("yesterday"));
		// Splitting with limit -1 keeps trailing pieces, so pieces minus one counts occurrences;
		// exactly one means the record was not written twice.
		assertEquals(1, new String(Files.readAllBytes(log.toPath())).split("today", -1).length - 1);
		assertFalse(new File(dir, "mgr.log.1").exists());
	}

	/** A paged query keeps an order of plain sort keys and drops one that holds a subquery. */
	@Test
	public void pagedOrderTakesOnlySortKeys() {
		String[] keys = { "A.NO DESC", "B.NAME ASC" };
		String[] subquery = { "(SELECT MAX(NAME) FROM T) DESC" };
		// Plain keys are joined by a comma after ORDER BY and end with a newline.
		assertEquals("ORDER BY A.NO DESC,B.NAME ASC\n", new RdbmsPagingQuery("A.NO", 1, 10, null, null, keys, null, null).getOrderString());
		// A key holding a subquery leaves no order clause at all.
		assertEquals("", new RdbmsPagingQuery("A.NO", 1, 10, null, null, subquery, null, null).getOrderString());
	}
}
