/*
 * Last handler in the HTTP and HTTPS pipelines: it hands each decoded request, with its arrival
 * time, to the Dispatcher as a RestHttpRequestJob and returns without writing a reply. Requests
 * for /favicon.ico get no reply, and a non-HTTP message closes the channel. If queueing throws, it
 * writes a 500 JSON error holding the exception and its stack trace, then closes the connection;
 * channel exceptions go to NettyErrorHandler and then close the channel.
 */
package com.seldatix.ir.rest.server;

import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.object.JsonError;
import com.seldatix.ir.rest.json.object.JsonErrorMessage;
import com.seldatix.ir.rest.json.object.JsonSearchResult;
import com.seldatix.ir.rest.server.error.NettyErrorHandler;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.server.pool.Dispatcher;
import com.seldatix.ir.rest.server.pool.RestHttpRequestJob;
import com.seldatix.ir.rest.setting.ServerSetting;

import java.io.IOException;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class NettyNioHttpServerHandler extends SimpleChannelUpstreamHandler {
	
	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws IOException {
		Object msg = e.getMessage();
		Channel ch = e.getChannel();
		
		// Taken on arrival, so elapsed times measured from it include any wait before the job
		// runs.
		long time = System.currentTimeMillis();

		if (msg instanceof HttpRequest) {
			ServerLogManager.getInstance().debug(new StringBuilder("http request received.. [from : ").append(e.getChannel().getRemoteAddress()).append("]").toString());
			
			HttpRequest req = (HttpRequest) msg;
			ServerLogManager.getInstance().printRequest(req);
			
			// favicon 요청은 처리하지 않는다
			if (!req.getUri().equals("/favicon.ico")) {
				RestHttpRequestJob job = new RestHttpRequestJob(req, ctx, time);
				try {
					Dispatcher.addBatchJob(job);
				} catch (Exception e1) {
					returnServerException(req, ctx, time, e1);
				}
			}
		} else {
			ServerLogManager.getInstance().error(new StringBuilder("current request is not an http request.. from :").append(ch.getRemoteAddress()).toString());
			ch.close();
		}
	}

	/**
	 * The close listener ends the connection once the error response has been written.
	 */
	private void returnServerException(HttpRequest req, ChannelHandlerContext ctx, long time, Exception e) {
		RestHttpRequest restReq = new RestHttpRequest(req, ctx.getChannel());
		ChannelFuture f = Channels.future(ctx.getChannel());
		f.addListener(ChannelFutureListener.CLOSE);
		Channels.write(ctx, f, makeRestServerExceptionResponse(e, time, restReq));
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		NettyErrorHandler.handleError(ctx, e);
		e.getChannel().close();
	}
	
	/**
	 * The message array holds e.toString() first and then one string per stack frame, so an
	 * exception with 3 frames yields 4 strings; the result carries code -70000, status 500 and no
	 * data besides the error list.
	 */
	private HttpResponse makeRestServerExceptionResponse(Exception e, long time, RestHttpRequest req) {
		JsonError jsonError = new JsonError();
		JsonErrorMessage jsonErrorMessage = new JsonErrorMessage();
		jsonErrorMessage.setLocation("restServer");
		StackTraceElement[] stackTrace = e.getStackTrace();
		String[] message = new String[stackTrace.length + 1];
		message[0] = e.toString();
		for(int i=1; i<stackTrace.length+1; i++) {
			message[i] = stackTrace[i-1].toString();
		}
		jsonErrorMessage.setMessage(message);
		jsonError.addError(jsonErrorMessage);
		JsonSearchResult jsonResult = new JsonSearchResult(getResTime(time), -70000, 500, null, jsonError.getError());
		return makeResponse(jsonResult, req, HttpResponseStatus.INTERNAL_SERVER_ERROR);
	}

	/**
	 * Elapsed time as text: received at 1000 and now 1042 gives "42 ms".
	 */
	private String getResTime(long time) {
		return new StringBuilder().append(System.currentTimeMillis() - time).append(" ms").toString();
	}
	
	/**
	 * Encodes the JSON in the request's Accept-Charset; if that charset is unknown or missing,
	 * getBytes throws and the platform default encoding is used instead. The CORS origin header is
	 * added only while CORS is enabled.
	 */
	private HttpResponse makeResponse(JsonSearchResult jsonResult, RestHttpRequest req, HttpResponseStatus responseStatus) {
		HttpResponse res = new DefaultHttpResponse(req.getRequest().getProtocolVersion(), responseStatus);
		
		String acceptCharset = req.getAcceptCharset();
		try {
			res.setContent(ChannelBuffers.wrappedBuffer(GsonLoader.getInstance().toJson(jsonResult).getBytes(acceptCharset)));
		} catch(Exception e) {
			res.setContent(ChannelBuffers.wrappedBuffer(GsonLoader.getInstance().toJson(jsonResult).getBytes()));
		}
		if(ServerSetting.getInstance().isSupportCors()) {
			NettyCorsHandler.addAllowOriginHeader(req.getRequest(),res);
		}
		
		res.headers().set("Content-Type", "application/json");
		// Taken from the encoded bytes, not the string length, so multi-byte charsets get the
		// right length.
		res.headers().set("Content-Length", res.getContent().readableBytes());
		
		return res;
	}

}
