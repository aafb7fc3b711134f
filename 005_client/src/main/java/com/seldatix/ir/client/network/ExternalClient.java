package com.seldatix.ir.client.network;

import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.io.IOException;

/**
 * A client to invoke remote objects. It does not keep persistent connection.
 */
public class ExternalClient {

	private final String ip;
	private final int port;

	public ExternalClient(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}
	
	/**
	 * Make an instant connection to the remote and invoke the remote object.
	 */
	public ExtResponse invoke(ExtRequest request) throws IOException {
		// The new worker is unconnected; its invoke connects on first use.
		ExternalClientWorker worker = new ExternalClientWorker(ip, port);
		ExtResponse ret = null;

		try {
			ret = worker.invoke(request);
		}
		finally {
			// Sends the close packet and drops the socket even when invoke throws, so no
			// connection outlives the call.
			worker.close();
		}
		
		return ret;
	}
	
	/**
	 * A shorthand for creating a client and invoking the remote object once.
	 */
	static public ExtResponse invoke(String ip, int port, ExtRequest request) throws IOException {
		return (new ExternalClient(ip, port)).invoke(request);
	}

}
