/*
 * Builds the same pipeline as the plain HTTP factory with an SSL handler first, so bytes are
 * decrypted before the HTTP decoder sees them. A new SslContext is created from the configured
 * certificate file, key file and key password for every connection, so changed files are picked up
 * by later connections.
 */
package com.seldatix.ir.rest.server;

import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.setting.ServerSetting;

import java.io.File;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.http.HttpChunkAggregator;
import org.jboss.netty.handler.codec.http.HttpRequestDecoder;
import org.jboss.netty.handler.codec.http.HttpResponseEncoder;
import org.jboss.netty.handler.ssl.SslContext;

public class NettyHttpsServerPipelineFactory implements ChannelPipelineFactory { 
	
	ServerSetting setting = ServerSetting.getInstance();

	@Override
	public ChannelPipeline getPipeline() throws Exception {
		
		ChannelPipeline pipeline = Channels.pipeline();
		
		try {
			// A failure to load the certificate or key is logged and rethrown, so no pipeline is
			// returned for this connection.
			SslContext sslContext = SslContext.newServerContext(new File(setting.getHttpsCertPath()), new File(setting.getHttpsKeyPath()),setting.getHttpsKeyPw());
			pipeline.addLast("sslHandler", sslContext.newHandler());
		} catch (Exception e) {
			ServerLogManager.getInstance().error("SSL PipeLine add Failed",e);
			throw e;
		}	
		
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
