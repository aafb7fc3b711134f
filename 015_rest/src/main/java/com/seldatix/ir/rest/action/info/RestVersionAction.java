/*
 * Answers GET /version by reading the first line of VERSION.INFO in the IrProperties home
 * directory, cutting out the version token and returning it as JSON with the elapsed time, code
 * 200 and "success". The controller constructor registers the route, while the no-argument
 * constructor registers nothing.
 */
package com.seldatix.ir.rest.action.info;

import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.json.gson.GsonLoader;
import com.seldatix.ir.rest.json.object.JsonVersionResult;
import com.seldatix.ir.rest.server.NettyCorsHandler;
import com.seldatix.ir.util.common.IrProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class RestVersionAction implements RestAction {
	// VERSION.INFO 파일
	private final String VERSION_INFO_FILE = "VERSION.INFO";

	public RestVersionAction(RestController restController) {
		restController.registerUri("GET", "/version", this);
	}

	public RestVersionAction() {
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time)
			throws IOException {
		// 버전 정보를 가져올 경로
		String home = IrProperties.getHome();
		String versionPath = null;

		// A separator is added only when home lacks a trailing one, so "/ir/" and "/ir" both
		// resolve to "/ir/VERSION.INFO".
		if (home.endsWith(System.getProperty("file.separator"))) {
			versionPath = home + VERSION_INFO_FILE;
		} else {
			versionPath = home + System.getProperty("file.separator")
					+ VERSION_INFO_FILE;
		}

		// A missing or unreadable file raises IOException out of handleRequest rather than
		// producing a JSON error body.
		BufferedReader br = new BufferedReader(new FileReader(new File(
				versionPath)));

		// 버전 정보
		String versionStr = br.readLine();
		
		// The token is cut from the first "v" up to the next space, e.g. "build vX.Y rc" gives
		// "vX.Y". An empty file (null line), a line with no "v", or no space after it makes the
		// cut throw.
		br.close();
		
		// 첫 줄에서 'v'부터 다음 공백 전까지의 버전 토큰만 남긴다.
		versionStr = versionStr.substring(versionStr.indexOf("v"), versionStr.indexOf(" ", versionStr.indexOf("v")));

		// The elapsed time is the current clock minus the time argument, e.g. 1012 - 1000 gives
		// "12 ms".
		JsonVersionResult jsonVersion = new JsonVersionResult(
				(System.currentTimeMillis() - time) + " ms", 200, versionStr,
				"success");

		HttpResponse response = new DefaultHttpResponse(req.getRequest()
				.getProtocolVersion(), HttpResponseStatus.OK);

		NettyCorsHandler.addAllowOriginHeader(req.getRequest(), response);
		response.setContent(ChannelBuffers.wrappedBuffer(GsonLoader
				.getInstance().toJson(jsonVersion).getBytes()));

		response.headers().set("Content-Type", "application/json");
		// Length is taken from the wrapped buffer, so it counts encoded bytes rather than
		// characters of the JSON string.
		response.headers().set("Content-Length",
				response.getContent().readableBytes());

		return response;
	}
}
