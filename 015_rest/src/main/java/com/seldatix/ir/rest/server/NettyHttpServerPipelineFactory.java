/*
 * Builds a fresh pipeline for each plain HTTP connection: request decoding, aggregation of chunked
 * bodies into one request, response encoding, an optional CORS handler, then the request handler.
 * Whether CORS is added is decided from the setting when each pipeline is built.
 */
package com.seldatix.ir.rest.server;

import com.seldatix.ir.rest.setting.ServerSetting;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.http.HttpChunkAggregator;
import org.jboss.netty.handler.codec.http.HttpRequestDecoder;
import org.jboss.netty.handler.codec.http.HttpResponseEncoder;

public class NettyHttpServerPipelineFactory implements ChannelPipelineFactory {
	
	ServerSetting setting = ServerSetting.getInstance();

	public ChannelPipeline getPipeline() {
		
		ChannelPipeline pipeline = Channels.pipeline();
		// 4096 and 8192 cap the initial line and the header size; the body limit caps chunks.
		pipeline.addLast("decoder", new HttpRequestDecoder(4096, 8192, setting.getRequestBodyLimit()));
		pipeline.addLast("chunkHandler", new HttpChunkAggregator(setting.getRequestBodyLimit()));
		pipeline.addLast("encoder", new HttpResponseEncoder());
		
		if(setting.isSupportCors()) {
			pipeline.addLast("corsHandler", new NettyCorsHandler());
		}
		
		pipeline.addLast("handler", new NettyNioHttpServerHandler());
		
		return pipeline;
	}
}
