/*
 * Sends a sentence to a remote morphological analysis handler and returns its result. Each call
 * wraps the properties in a DataT, adds the class name and sentence in a MorphRequestT, and
 * invokes it through the pooled external client for the host and port fixed at construction.
 */
package com.seldatix.ir.rest.command.morph;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.morph.MorphRequestT;
import com.seldatix.ir.common.msg.morph.MorphResultT;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;

import java.util.Properties;

public class RestCommandMophAnalyzer
{
	private final String ip;
	private final int port;

	public RestCommandMophAnalyzer(String ip, int port)
	{
		this.ip = ip;
		this.port = port;
	}

	// 형태소분석기
	public MorphResultT request(String sentence, String clazz, Properties prop) throws IRException
	{
		DataT sendData = new DataT(prop);
		MorphRequestT morphRequest = new MorphRequestT(clazz, sendData, sentence);

		// The handler is named by a fully qualified class name held as a plain string, so renaming
		// that class does not update this call.
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.morph.ExtRestMessageMorphAnalyzer", morphRequest);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		// A null response gives null rather than an exception, so callers must check for it.
		if (response == null)
		{
			return null;
		}
		else
		{
			return (MorphResultT) response.getData();
		}
	}
}
