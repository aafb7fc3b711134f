/*
 * Checks the wire layer of messages. A nested ExtRequest must come back equal after makePacket and
 * readPacket, followed by a close packet. readFrom must refuse type ids outside its table, and
 * deserialization must accept only the classes a value carries. FutureData must release every
 * thread waiting on take once the reply is set.
 */
package com.seldatix.ir.util.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

import com.seldatix.ir.common.database.report.cache.IndexLogDbConstraint;
import com.seldatix.ir.common.database.report.cache.IndexReportCache;
import com.seldatix.ir.common.msg.ext.body.report.CacheKeyComponents;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.RealData;
import com.seldatix.ir.util.io.FastByteArrayInputStream;
import com.seldatix.ir.util.io.FastByteArrayOutputStream;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.MapT;
import com.seldatix.ir.util.msg.type.SerializableT;
import com.seldatix.ir.util.msg.type.StringT;

public class MessageLogicTest {

	@Test
	public void nestedRequestTravelsThroughAPacket() throws IOException {
		DataT inner = new DataT();
		// Non-ASCII text checks that string values survive encoding.
		inner.put("name", new StringT("검색 엔진"));
		MapT map = new MapT(new HashMap());
		map.put(new StringT("count"), new IntegerT(42));
		// The array holds a null slot and the inner DataT, which also appears again in the
		// request's top-level array. Both null entries and repeated objects must survive the round
		// trip.
		map.put(new StringT("list"), new ArrayT(new Transmitable[] { new StringT("a"), null, inner }));
		DataT data = new DataT();
		data.put("collection", new StringT("sample"));
		data.put("map", map);
		data.put("array", new ArrayT(new Transmitable[] { new IntegerT(-7), inner }));
		ExtRequest request = new ExtRequest("ExtMessageAlive", data);
		// The timeout travels with the request and is checked after reading.
		request.setTimeout(3000);

		FastByteArrayOutputStream baos = new FastByteArrayOutputStream();
		MessageLogic.makePacket(baos, new StringT("an earlier packet"));
		MessageLogic.makePacket(baos, request);
		// position is the number of bytes written, and array may have spare capacity, so only that
		// many bytes are copied.
		byte[] wire = new byte[baos.position()];
		System.arraycopy(baos.array(), 0, wire, 0, wire.length);

		// The close packet is appended after the packets, so the second read below reaches it.
		ByteArrayInputStream in = new ByteArrayInputStream(concat(wire, MessageLogic.CLOSE_PACKET));
		FastByteArrayInputStream bais = new FastByteArrayInputStream();
		assertEquals(1, MessageLogic.readPacket(bais, in));
		ExtRequest read = (ExtRequest) Transmitable.readFrom(bais);
		// equals and toString are both compared, so fields missed by one are caught by the other.
		assertEquals(request, read);
		assertEquals(request.toString(), read.toString());
		assertEquals(3000, read.getTimeout());
		assertEquals(3, MessageLogic.readPacket(bais, in));
		// Four arbitrary bytes are not a valid header, and headerCheck answers 0.
		assertEquals(0, MessageLogic.headerCheck(new byte[] { 1, 2, 3, 4 }));
	}

	@Test
	public void typeIdOutsideTheTableIsRefused() throws IOException {
		// 999 lies past the end of the table and -7 is negative; both must raise IOException.
		for (int id : new int[] { 999, -7 }) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Only a type id is written, with no body after it.
			new DataOutputStream(out).writeInt(id);
			try {
				Transmitable.readFrom(new ByteArrayInputStream(out.toByteArray()));
				fail("type id " + id + " was accepted");
			} catch (IOException expected) {
			}
		}
	}

	/** A cache key with a real constraint still travels; a serialized value of another class is refused. */
	@Test
	public void serializedValueReadsOnlyTheClassesItCarries() throws IOException {
		// The constraint holds two names and two numbers, so a real value is serialized rather
		// than an empty one.
		CacheKeyComponents key = new CacheKeyComponents(IndexReportCache.class,
				IndexLogDbConstraint.of(new String[] { "news", "blog" }, 0, 1000), 7);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		key.serialize(out);
		CacheKeyComponents read = new CacheKeyComponents();
		read.deserialize(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(IndexReportCache.class, read.getClazz());
		// The constraint is compared with equals after the round trip.
		assertEquals(key.getConstraint(), read.getConstraint());
		assertEquals(7, read.getTime());

		out.reset();
		// An ArrayList is not among the classes a SerializableT read accepts, so the read must
		// throw IOException.
		new SerializableT(new ArrayList<String>()).serialize(out);
		try {
			new SerializableT().deserialize(new ByteArrayInputStream(out.toByteArray()));
			fail("an ArrayList was read");
		} catch (IOException expected) {
		}
	}

	/** Two threads wait on one reply's future without a time limit; setting the reply lets both go on. */
	@Test
	public void everyThreadWaitingForAReplyGoesOn() throws Exception {
		// 0 gives take no time limit, so only setRealData can release the waiters.
		FutureData future = new FutureData("reply", 0);
		Thread[] waiters = new Thread[2];
		for (int i = 0; i < waiters.length; i++) {
			waiters[i] = new Thread(() -> {
				try {
					future.take();
				} catch (InterruptedException e) {
				}
			});
			// Daemon threads keep a waiter that never wakes from holding the JVM open.
			waiters[i].setDaemon(true);
			waiters[i].start();
		}
		// The reply is set only once both threads are parked. This tests waking several waiters
		// rather than a take that finds the data already there.
		while (waiters[0].getState() != Thread.State.WAITING || waiters[1].getState() != Thread.State.WAITING)
			Thread.sleep(10);
		Message reply = new Message(1);
		reply.setInt(0, 0);
		future.setRealData(new RealData(reply));
		for (Thread waiter : waiters) {
			// Each waiter gets up to 5 seconds; TERMINATED shows that its take returned.
			waiter.join(5000);
			assertEquals(Thread.State.TERMINATED, waiter.getState());
		}
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
