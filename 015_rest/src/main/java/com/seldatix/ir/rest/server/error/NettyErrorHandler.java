/*
 * Turns a Netty ExceptionEvent into log output through the ServerLogManager singleton, so that
 * manager must already be started. The cause is sorted by its type and by fixed substrings in its
 * message. Three known cases get one error line with the remote address and a hint, plus the stack
 * trace at debug level. Any other cause is logged with its stack trace at error level.
 */
package com.seldatix.ir.rest.server.error;

import com.seldatix.ir.rest.server.log.ServerLogManager;

import java.nio.channels.ClosedChannelException;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ExceptionEvent;

public class NettyErrorHandler {
  
	/**
	 * The branches are tested in order and the first match wins. The two message checks are plain
	 * substring tests, so any cause whose message contains "invalid version format" or "empty
	 * text" lands in those branches, whatever its type.
	 */
	public static void handleError(ChannelHandlerContext ctx, ExceptionEvent e){
		
		// 클라이언트 측에서 연결을 끊어버린 경우 (할 일 없음)
		if (e.getCause() != null && e.getCause() instanceof ClosedChannelException) {
			// The line has the form "ClosedChannelException\t[remote address]\t(client connection
			// already closed ..)", one line per dropped connection.
			ServerLogManager.getInstance().error(new StringBuilder().append("ClosedChannelException")
															.append("\t[")
															.append(ctx.getChannel().getRemoteAddress())
															.append("]")
															.append("\t")
															.append("(client connection already closed ..)")
															.toString());
			// The full trace goes out only at debug (FINE) level, so at coarser levels each known
			// failure stays a single error line.
			ServerLogManager.getInstance().debug(e.getCause().getMessage(), e.getCause());
		}
		
		else if (e.getCause() != null && e.getCause().getMessage() != null 
				&& e.getCause().getMessage().contains("invalid version format")) {

			// The hint points at request-line problems such as unencoded whitespace in parameters.
			ServerLogManager.getInstance().error(new StringBuilder().append(e.getCause().getMessage())
															.append("\t[")
															.append(ctx.getChannel().getRemoteAddress())
															.append("]")
															.append("\t")
															.append("(check parameter contains whitespace or url encoded)")
															.toString());
			ServerLogManager.getInstance().debug(e.getCause().getMessage(), e.getCause());
			
		}
		//if post, need body
		else if (e.getCause() != null && e.getCause().getMessage() != null 
				&& e.getCause().getMessage().contains("empty text")) {

			// The hint covers both methods because this message can come from an empty POST body
			// or from a malformed GET query.
			ServerLogManager.getInstance().error(new StringBuilder().append(e.getCause().getMessage())
															.append("\t[")
															.append(ctx.getChannel().getRemoteAddress())
															.append("]")
															.append("\t")
															.append("(if it's POST request, check request body is empty. "
																	+ "if it's GET request, check parameter contains whitespace or url encoded)")
															.toString());
			ServerLogManager.getInstance().debug(e.getCause().getMessage(), e.getCause());
			
		}
		
		else {
			// Unrecognised causes go to the error log with their own message and stack trace.
			ServerLogManager.getInstance().error(e.getCause().getMessage(), e.getCause());
		}
		
	}
	
}
