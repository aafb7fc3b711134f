/*
 * Handles PUT /system/shutdown once the constructor that takes a controller has registered it. The
 * raw request body is compared with the shutdown key from ServerSetting, and on a match two log
 * lines are written and the JVM is ended.
 */
package com.seldatix.ir.rest.action.shutdown;

import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.server.log.ServerLogManager;
import com.seldatix.ir.rest.setting.ServerSetting;

import java.io.IOException;

import org.jboss.netty.handler.codec.http.HttpResponse;

public class RestPutShutdownAction implements RestAction {
	
	public RestPutShutdownAction(RestController restController) {
        restController.registerUri("PUT", "/system/shutdown", this);
    }
	
	public RestPutShutdownAction() {

	}
	
	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time)
			throws IOException {
		String param = req.getRequestBody();
		
		if (param.equals(ServerSetting.getInstance().getShutdownKey())) {
			ServerLogManager.getInstance().info("Shutdown requested");
			ServerLogManager.getInstance().info("Shutdown REST API server");
			
			// System.exit does not return, so a matching body produces no response; any other body
			// reaches the null return.
			System.exit(1);
		}
		
		return null;
	}
}
