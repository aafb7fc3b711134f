/*
 * Answers one incoming Netty HTTP request on a pool thread. runReal wraps the request and its
 * channel in a RestHttpRequest, asks the shared RestController for the matching RestAction, and
 * writes that action's HttpResponse back. Keep-alive requests leave the channel open; other
 * requests close it once the write completes. Any exception closes the channel without writing a
 * response, and beforeRun and finalizeRun do nothing.
 */
package com.seldatix.ir.rest.server.pool;

import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.server.log.ServerLogManager;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;

/**
 * 서버로 들어오는 http request를 처리하기위한 class
 */
public class RestHttpRequestJob extends JobRunnable {
	/**
	 * Static, so one controller serves every job from all pool threads at once.
	 */
	private static final RestController restController = new RestController();
	private HttpRequest req;
	private ChannelHandlerContext ctx;
	/**
	 * Millisecond timestamp given by the caller; it is passed to the action and used as the start
	 * of the total-time log line.
	 */
	private long time;
	
	public RestHttpRequestJob(HttpRequest req, ChannelHandlerContext ctx, long time) {
		this.req = req;
		this.ctx = ctx;
		this.time = time;
	}

	@Override
	public void runReal() throws Exception {
		try {
			RestHttpRequest restReq = new RestHttpRequest(req, ctx.getChannel());
			
			RestAction restAction = restController.findAction(restReq);
			
			HttpResponse response = restAction.handleRequest(restReq, time);
			
			boolean keepAlive = HttpHeaders.isKeepAlive(req);
			
			if (keepAlive) {
				response.headers().set("CONNECTION", "keep-alive");
				Channels.write(ctx.getChannel(), response);
			} else {
				ChannelFuture f = Channels.future(ctx.getChannel());
				// The CLOSE listener fires when the write on this future completes, so the
				// response is sent before the channel closes.
				f.addListener(ChannelFutureListener.CLOSE);
				Channels.write(ctx, f, response);
			}
			
			// The total time is counted from the constructor's time, so it includes time spent
			// waiting in the dispatcher and pool queues.
			ServerLogManager.getInstance().debug(
					new StringBuilder("http request process end")
					.append(".. [from : ").append(ctx.getChannel().getRemoteAddress())
					.append("] [total time :").append((System.currentTimeMillis() - time))
					.append("]").toString());
		} catch(Exception e) {
			ChannelFuture f = Channels.future(ctx.getChannel());
			f.addListener(ChannelFutureListener.CLOSE);
			Channels.close(ctx, f);
			ServerLogManager.getInstance().error("error occured processing http request ", e);
		}
	}

	@Override
	public void beforeRun() throws Exception {}

	@Override
	public void finalizeRun() throws Exception {	}
	
}
