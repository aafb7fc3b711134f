package com.seldatix.ir.common.msg.protocol.broker;

import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 브로커 검색 요청: Query 와 이전 요청의 페이징 정보 (없으면 null). On the wire: the query, then a
 * presence flag and the paging text.
 */
public class BrokerSearchReqT extends Transmitable {

	private Query query;
	private BrokerPagingInfo pagingInfo;

	public BrokerSearchReqT(Query query, BrokerPagingInfo pagingInfo) {
		this.query = query;
		this.pagingInfo = pagingInfo;
	}

	public BrokerSearchReqT() {
		this.query = new Query();
	}

	public Query getQuery() {
		return query;
	}

	public BrokerPagingInfo getBrokerPagingInfo() {
		return pagingInfo;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		query.serialize(out);
		BrokerPagingInfo.write(out, pagingInfo);
	}

	public void deserialize(InputStream in) throws IOException {
		query.deserialize(in);
		pagingInfo = BrokerPagingInfo.read(in);
	}

	public Transmitable getInstance() {
		return new BrokerSearchReqT();
	}
}
