/*
 * Wire message for a broker search result. serialize writes the Result and then the optional
 * paging info. deserialize reads them back in the same order into the Result that the no-argument
 * constructor creates.
 */
package com.seldatix.ir.common.msg.protocol.broker;

import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 브로커 검색 결과: Result 와 다음 요청에 쓸 페이징 정보 (없으면 null).
 */
public class BrokerSearchResT extends Transmitable {

	private Result result;
	private BrokerPagingInfo pagingInfo;

	public BrokerSearchResT(Result result, BrokerPagingInfo pagingInfo) {
		this.result = result;
		this.pagingInfo = pagingInfo;
	}

	/**
	 * getInstance uses this constructor, so deserialize always has a Result to fill. pagingInfo
	 * stays null until it is read.
	 */
	public BrokerSearchResT() {
		this.result = new Result();
	}

	public Result getResult() {
		return result;
	}

	public BrokerPagingInfo getBrokerPagingInfo() {
		return pagingInfo;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		result.serialize(out);
		BrokerPagingInfo.write(out, pagingInfo);
	}

	public void deserialize(InputStream in) throws IOException {
		result.deserialize(in);
		pagingInfo = BrokerPagingInfo.read(in);
	}

	public Transmitable getInstance() {
		return new BrokerSearchResT();
	}
}
