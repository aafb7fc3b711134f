/*
 * Answers CORS preflight requests itself and passes every other message on down the pipeline. When
 * CORS is enabled, an OPTIONS preflight gets 200 with allow headers if its Origin matches the
 * configured allow-origin, or 403 otherwise, and the connection is closed after the write. The
 * allow-origin setting is either "*" or a comma-separated list of exact origins. The static
 * addAllowOriginHeader applies the same origin match to ordinary responses built elsewhere.
 */
package com.seldatix.ir.rest.server;

import com.seldatix.ir.rest.setting.ServerSetting;

import java.util.HashSet;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class NettyCorsHandler extends SimpleChannelUpstreamHandler {
	
	public static final String ALL_ORIGIN = "*";
	public static final String ORIGIN_DELEMETER = ",";
	
	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception
	{
		// The setting is read per message, so this handler passes everything through when CORS is
		// off, even if it is in the pipeline.
		if (!(e.getMessage() instanceof HttpRequest) || !ServerSetting.getInstance().isSupportCors()) {
			super.messageReceived(ctx, e);
			return;
		}
		
		HttpRequest request = (HttpRequest) e.getMessage();

		if (isPreflight(request)) {
			HttpResponse response = this.makePreflightResponse(request);
			
			// The close listener ends the connection after the preflight is written, and returning
			// here keeps the request from reaching the next handler.
			ChannelFuture f = Channels.future(e.getChannel());
			f.addListener(ChannelFutureListener.CLOSE);
			
			Channels.write(ctx, f, response);
			return;
		}
		
		super.messageReceived(ctx, e);
	}

	/**
	 * Only an allowed origin keeps status 200; a disallowed one gets a fresh 403 without any CORS
	 * headers.
	 */
	private HttpResponse makePreflightResponse(HttpRequest req) {
		HttpResponse response = new DefaultHttpResponse(req.getProtocolVersion(), HttpResponseStatus.OK);
		
		String requestOrigin = req.headers().get("Origin");
		// CORS header 에 Origin이 없는 경우 forbidden response return 
		if(requestOrigin != null && !requestOrigin.equals("")) {
			String responseOrigin = this.getResponseOriginHeaderValue(requestOrigin);
			if(responseOrigin == null) {
				return new DefaultHttpResponse(req.getProtocolVersion(), HttpResponseStatus.FORBIDDEN);
			}
			setPreflightHeaders(response, responseOrigin);
			
			return response;
		}
		
		return new DefaultHttpResponse(req.getProtocolVersion(), HttpResponseStatus.FORBIDDEN);
	}
	
	/**
	 * Sets Access-Control-Allow-Origin on the given response when the request's Origin matches the
	 * setting: "*" yields "*", and otherwise the origin is echoed only if it equals a trimmed
	 * entry. With no match the response is left without the header.
	 */
	public static void addAllowOriginHeader(HttpRequest req, HttpResponse res)  {
		String requestOrigin = req.headers().get("Origin");
		if(requestOrigin != null && !requestOrigin.equals("")) {
			String reseponseOrigin = null;
			String allowOrigin = ServerSetting.getInstance().getAllowOrigin();
			if(allowOrigin != null &&allowOrigin.trim().equals(ALL_ORIGIN)) {
				reseponseOrigin = ALL_ORIGIN;
			}
			else{
				HashSet<String> origins = new HashSet<>();
				// Example: "originA, originB" splits into {"originA", "originB"}, so a request
				// whose Origin is originB gets originB back.
				if(allowOrigin.contains(ORIGIN_DELEMETER)) {
					String[] ss = allowOrigin.split(ORIGIN_DELEMETER);
					for(String s : ss) {
						origins.add(s.trim());
					}
				}
				else{
					origins.add(allowOrigin);
				}
				if(origins.contains(requestOrigin)) {
					reseponseOrigin = requestOrigin;
				}
			}
			if(reseponseOrigin != null) {
				res.headers().set("Access-Control-Allow-Origin", reseponseOrigin);
			}
		}
		
		res = new DefaultHttpResponse(req.getProtocolVersion(), HttpResponseStatus.FORBIDDEN);
	}
	
	/**
	 * Returns "*" for a wildcard setting, the origin itself when it is in the configured set, and
	 * null otherwise, which the caller turns into 403.
	 */
	private String getResponseOriginHeaderValue(String origin) {
		String allowOrigin = ServerSetting.getInstance().getAllowOrigin();
		if(allowOrigin != null && allowOrigin.trim().equals(ALL_ORIGIN)) {
			return ALL_ORIGIN;
		}
		else{
			HashSet<String> originSet = this.getOriginSet(allowOrigin);
			if(originSet.contains(origin)) {
				return origin;
			}
		}
		return null;
	}
	
	/**
	 * A setting without commas is stored as one entry exactly as written, while comma-separated
	 * pieces are trimmed.
	 */
	private HashSet<String> getOriginSet(String allowOrigin) {
		HashSet<String> originSet = new HashSet<>();
		if(allowOrigin.contains(ORIGIN_DELEMETER)) {
			String[] ss = allowOrigin.split(ORIGIN_DELEMETER);
			for(String s : ss) {
				originSet.add(s.trim());
			}
			return originSet;
		}
		else{
			originSet.add(allowOrigin);
			return originSet;
		}
	}

	/**
	 * 1728000 seconds is 20 days, so a browser may reuse this preflight answer that long.
	 */
	private void setPreflightHeaders(HttpResponse response, String origin)	{
		response.headers().set("Access-Control-Allow-Origin", origin);
		response.headers().set("Access-Control-Allow-Methods", "POST, GET, PUT, DELETE");
		response.headers().set("Access-Control-Allow-Headers", "Content-Type, Accept-Charset");
		response.headers().set("Access-Control-Max-Age", "1728000");
	}
	
	/**
	 * A plain OPTIONS request lacking either header is not a preflight and passes through.
	 */
	private boolean isPreflight(HttpRequest request) {
		HttpHeaders headers = request.headers();
		if (request.getMethod().equals(HttpMethod.OPTIONS) && headers.contains("Origin")
				&& headers.contains("Access-Control-Request-Method")) {
			return true;
		}
		return false;
	}
}
