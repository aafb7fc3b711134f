/*
 * Checks that a search request and its answer survive the packet exchange between client and
 * server unchanged, and that the where-clause parser keeps its last condition. Each message is
 * framed by MessageLogic, read back as one packet by travel, and then compared with the sent one
 * through both equals and toString. The request test also fills the received query with its
 * PreparedQueryValues and checks which parts of the query those values replace.
 */
package com.seldatix.ir.common.msg.protocol.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

import com.seldatix.ir.common.msg.protocol.Protocol;
import com.seldatix.ir.common.msg.protocol.query.preparedquery.PreparedQuery;
import com.seldatix.ir.common.msg.protocol.query.preparedquery.PreparedQueryValues;
import com.seldatix.ir.common.msg.protocol.repository.CFRecommendReq;
import com.seldatix.ir.common.msg.protocol.result.CFRecommendResult;
import com.seldatix.ir.common.msg.protocol.result.CFRecommendResultSet;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.common.msg.protocol.result.NeighborKeyResult;
import com.seldatix.ir.common.msg.protocol.result.RecommendDocResult;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.util.io.FastByteArrayInputStream;
import com.seldatix.ir.util.io.FastByteArrayOutputStream;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.network.MessageLogic;

/** A search request and its answer, as client and server exchange them in packets. */
public class SearchMessageTest {

	/**
	 * Request type carried by both the sent and the expected ExtRequest, so equals compares them
	 * on the same name.
	 */
	private static final String SEARCH = "com.seldatix.ir.server.msg.ExtMessageSearchRequest";

	@Test
	public void searchRequestArrivesEqual() throws Exception {
		Query query = new Query("<b>", "</b>");
		query.setFrom("sample");
		query.setProfile("p1");
		query.setSelect(new SelectSet[] { new SelectSet("ID", (byte) 16), new SelectSet("TITLE", (byte) 22, 100) });
		// Index 1 of this array is the AND operator and index 2 is the BODY condition; the
		// prepared-query checks below depend on that order.
		query.setWhere(new WhereSet[] { new WhereSet("TITLE", Protocol.WhereSet.OP_HASALL, new String[] { "검색", "엔진" }, new int[] { 100, 50 }),
				new WhereSet(Protocol.WhereSet.OP_AND), new WhereSet("BODY", Protocol.WhereSet.OP_HASANY, "search", 10) });
		query.setOrderby(new OrderBySet[] { new OrderBySet(false, "PUBDATE", (byte) 0) });
		query.setGroupBy(new GroupBySet[] { new GroupBySet("PUBDATE", Protocol.GroupBySet.OP_COUNT, "") });
		query.setFilter(new FilterSet[] { new FilterSet(Protocol.FilterSet.OP_RANGE, "PUBDATE", new String[] { "20200101", "20201231" }) });
		query.setResult(0, 9);
		query.setValue("synonymWeight", "0.1");
		query.setSearchKeyword("검색 엔진");
		query.setRecommend("검색");
		query.setDebug(true);
		PreparedQueryValues values = new PreparedQueryValues();
		values.setQueryID("Q1");
		values.setStart(10);
		values.setEnd(19);
		values.setOrderBy(false);
		// Targets index 2, the BODY condition, so the filled query gets these words in place of
		// "search".
		values.setWhereSetKeywords(2, new String[] { "index", "rank" });
		query.setPreparedQuery(true);
		query.setPreparedQueryValues(values);
		CFRecommendReq cf = new CFRecommendReq();
		cf.setKeyword(new String[] { "노트북", "마우스" });
		cf.setNeighborCutOff(3);
		query.setCFRecommendQuery(true);
		query.setCFRecommend(cf);
		QuerySet querySet = new QuerySet(2);
		querySet.addQuery(query);
		// An empty second query makes the set hold more than one query; only the first is checked
		// field by field.
		querySet.addQuery(new Query());

		ExtRequest request = (ExtRequest) travel(new ExtRequest(SEARCH, querySet));
		assertEquals(new ExtRequest(SEARCH, querySet), request);
		Query read = ((QuerySet) request.getData()).getQuery(0);
		assertEquals(query, read);
		assertEquals(query.toString(), read.toString());
		assertEquals("검색", new String(read.getRecommend()));
		assertTrue(read.isDebug());
		assertTrue(read.isUsePreparedQuery());
		PreparedQueryValues v = read.getPreparedQueryValues();
		assertEquals("Q1", new String(v.getQueryID()));
		assertFalse(v.isOrderBy());
		assertArrayEquals(new String[] { "index", "rank" }, v.getWhereSetKeywords().get(2));
		assertTrue(read.isUseCFRecommendQuery());
		assertArrayEquals(cf.getKeywords(), read.getCFRecommendReq().getKeywords());
		assertEquals(3, read.getCFRecommendReq().getNeighborCutOff());
		// The recommend cutoff is never set, so 10 is CFRecommendReq's own value carried through
		// the packet.
		assertEquals(10, read.getCFRecommendReq().getRecommendCutOff());

		// The server fills the stored query with the values that came with the request.
		Query filled = new PreparedQuery(read, v).getQuery();
		// The filled query takes its keywords, its start and end (10 and 19 in place of 0 and 9)
		// from the values, and setOrderBy(false) leaves it no order fields.
		assertArrayEquals(new char[][] { "index".toCharArray(), "rank".toCharArray() }, filled.getWhereFields()[2].getKeywords());
		assertEquals(0, filled.getOrderbyFields().length);
		assertEquals(10, filled.getResultStart());
		assertEquals(19, filled.getResultEnd());
		// The received query still equals the sent one after filling, so building the
		// PreparedQuery does not change the query it reads.
		assertEquals(query, read);
		// Index 1 holds the AND operator, which has no keywords to replace, so the constructor is
		// expected to throw IOException.
		v.setWhereSetKeywords(1, new String[] { "x" });
		try {
			new PreparedQuery(read, v);
			fail("keywords were put into an operator");
		} catch (IOException expected) {
		}
	}

	@Test
	public void searchAnswerArrivesEqual() throws Exception {
		Result hit = new Result();
		hit.setTotalResultSize(2);
		hit.setResultFieldSize(2);
		// The second document has an empty field, which must also come back as an empty array.
		hit.setResultDocument(new char[][][] { { "d1".toCharArray(), "첫 문서".toCharArray() }, { "d2".toCharArray(), "".toCharArray() } });
		GroupResult group = new GroupResult((byte) 65, 2);
		group.addResult("2020".toCharArray(), 5);
		group.addResult("2021".toCharArray(), 7);
		hit.setGroupResult(new GroupResult[] { group });
		hit.setValue("elapsed", "3");
		hit.setRecommend("검색엔진".toCharArray());
		NeighborKeyResult neighbor = new NeighborKeyResult();
		neighbor.setRecommendKeyword("키보드".toCharArray());
		neighbor.setSimilarityScore(0.5);
		RecommendDocResult doc = new RecommendDocResult();
		doc.setRecommendDocId("d9".toCharArray());
		doc.setRecommendScore(0.25);
		CFRecommendResult cf = new CFRecommendResult();
		cf.setKeyword("노트북".toCharArray());
		// A two-slot array with a null is passed with a count of 1; the toString comparison of
		// cfSet below checks what arrives.
		cf.addNeighbors(new NeighborKeyResult[] { neighbor, null }, 1);
		cf.addRecommendDoc(new RecommendDocResult[] { doc }, 1);
		CFRecommendResultSet cfSet = new CFRecommendResultSet(4);
		cfSet.addResultList(cf);
		hit.setCFRecommendResultSet(cfSet);
		Result failed = new Result();
		// A result that carries only an error code, as for a query that failed.
		failed.setErrorCode(-16);

		ResultSet resultSet = new ResultSet(3);
		resultSet.addResult(hit);
		// Putting the failed result at slot 2 leaves slot 1 empty, and the null read back there is
		// checked below.
		resultSet.addResult(2, failed);
		ExtResponse response = (ExtResponse) travel(new ExtResponse(-1, resultSet));
		assertEquals(-1, response.getErrorCode());
		ResultSet read = (ResultSet) response.getData();
		assertEquals(resultSet, read);
		assertEquals(resultSet.toString(), read.toString());
		assertEquals(null, read.getResult(1));
		// Entry 1 of the group is the second one added, "2021" with 7.
		assertEquals(7, read.getResult(0).getGroupResult(0).getIntValue(1));
		assertEquals("검색엔진", new String(read.getResult(0).getRecommend()));
		assertEquals(cfSet.toString(), read.getResult(0).getCFRecommendResultSet().toString());
		assertEquals(-16, read.getResult(2).getErrorCode());
	}

	private static Transmitable travel(Transmitable message) throws IOException {
		FastByteArrayOutputStream out = new FastByteArrayOutputStream();
		MessageLogic.makePacket(out, message);
		// The output buffer can be longer than what was written, so only the first position()
		// bytes form the wire data.
		byte[] wire = new byte[out.position()];
		System.arraycopy(out.array(), 0, wire, 0, wire.length);
		FastByteArrayInputStream packet = new FastByteArrayInputStream();
		// readPacket reports one packet read and leaves its body in packet, which readFrom then
		// decodes.
		assertEquals(1, MessageLogic.readPacket(packet, new ByteArrayInputStream(wire)));
		return Transmitable.readFrom(packet);
	}

	@Test
	public void aConditionWrittenRightBeforeAClosingBraceIsKept() throws Exception {
		// BODY's condition ends right at the closing brace; the five entries expected are the open
		// brace, TITLE, OR, BODY and the closing brace.
		WhereSet[] where = new QueryParser().parseWhereSet("@where {TITLE(HASALL|'검색'|100|0) or BODY(HASANY|'엔진'|50|0)}");
		assertEquals(5, where.length);
		assertEquals(Protocol.WhereSet.OP_BRACE_OPEN, where[0].getOperation());
		assertEquals("TITLE", new String(where[1].getField()));
		assertEquals(Protocol.WhereSet.OP_OR, where[2].getOperation());
		assertEquals("BODY", new String(where[3].getField()));
		assertEquals("엔진", new String(where[3].getKeywords()[0]));
		assertEquals(Protocol.WhereSet.OP_BRACE_CLOSE, where[4].getOperation());
	}
}
