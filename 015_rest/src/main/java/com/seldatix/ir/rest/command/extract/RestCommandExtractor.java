/*
 * Sends an extractor request through the pooled client for ip and port, carrying the extractor
 * type, its option and the keyword. The response passes through ResponseFilterWorker, and then
 * three string arrays are unpacked from its data.
 */
package com.seldatix.ir.rest.command.extract;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filter.io.ResponseFilterWorker;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * Runs a term extractor on the server at ip and port over a keyword.
 */
public class RestCommandExtractor {

	private final String ip;
	private final int port;

	public RestCommandExtractor(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/**
	 * Returns three rows: the extracted terms, the remnants and the additional terms.
	 */
	public String[][] request(String extractor, String extractorOption, String keyword) throws IRException {
		DataT data = new DataT(3);
		data.put("TYPE", new StringT(extractor));
		data.put("OPTION", new StringT(extractorOption));
		data.put("KEYWORD", new StringT(keyword));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.ExtMessageExtractor", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);

		// The reply data must be a DataT whose result, remnant and additional entries are ArrayT
		// values of StringT elements; any other type fails with ClassCastException.
		DataT resData = (DataT) response.getData();
		String[][] result = new String[3][];
		result[0] = toStringArray(((ArrayT) resData.get("result")).value);
		result[1] = toStringArray(((ArrayT) resData.get("remnant")).value);
		result[2] = toStringArray(((ArrayT) resData.get("additional")).value);
		return result;
	}

	/**
	 * Converts one element at a time; an empty array gives an empty String array.
	 */
	private String[] toStringArray(Transmitable[] t) {
		String[] strings = new String[t.length];
		for (int i = 0; i < t.length; i++) {
			strings[i] = ((StringT) t[i]).value;
		}
		return strings;
	}
}
