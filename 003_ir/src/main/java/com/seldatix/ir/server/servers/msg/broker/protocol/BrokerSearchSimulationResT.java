/*
 * Broker search response type that adds no fields; every method defers to BrokerSearchResT, so its
 * wire format equals the parent's. getInstance yields a fresh instance of this type rather than of
 * the parent.
 */
package com.seldatix.ir.server.servers.msg.broker.protocol;

import com.seldatix.ir.common.msg.protocol.broker.BrokerPagingInfo;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchResT;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BrokerSearchSimulationResT extends BrokerSearchResT {

	public BrokerSearchSimulationResT() {
		super();
	}

	public BrokerSearchSimulationResT(Result result, BrokerPagingInfo pagingInfo) {
		super(result, pagingInfo);
	}

	public boolean isNull() {
		return super.isNull();
	}

	public void serialize(OutputStream out) throws IOException {
		super.serialize(out);
	}

	public void deserialize(InputStream in) throws IOException {
		super.deserialize(in);
	}

	public Transmitable getInstance() {
		return new BrokerSearchSimulationResT();
	}
}
