/*
 * Contract for each REST endpoint: turn a parsed request and its arrival time into a Netty
 * response.
 */
package com.seldatix.ir.rest.action;

import com.seldatix.ir.rest.common.object.RestHttpRequest;

import org.jboss.netty.handler.codec.http.HttpResponse;

public interface RestAction {

	public HttpResponse handleRequest(RestHttpRequest req, long requestTime) throws Exception;
}
