/*
 * Builds Netty HTTP responses with a JSON body, encoded in the charset the request accepted and
 * stamped with content type, length and, when enabled, a CORS origin header. The overload that
 * takes a header map builds this base response first and then lays the caller's headers over it.
 */
package com.seldatix.ir.rest.json.reponse;

import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.server.NettyCorsHandler;
import com.seldatix.ir.rest.setting.ServerSetting;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;

public class ResponseMaker {

    /**
     * Created on the first getInstance call; the class keeps no per-response state.
     */
    private static ResponseMaker instance = null;

    public static ResponseMaker getInstance() {
        if (instance == null) {
            instance = new ResponseMaker();
        }

        return instance;
    }

    /**
     * Needs a non-null request, because the protocol version and charset are read from it.
     */
    public HttpResponse make(RestHttpRequest restReq, HttpResponseStatus httpStatus, String resultJson) {

        String charSet = null;
        HttpRequest req = null;
        if (restReq != null) {
            charSet = restReq.getAcceptCharset();
            req = restReq.getRequest();
        }

        // The response reuses the request's HTTP protocol version.
        HttpResponse response = new DefaultHttpResponse(req.getProtocolVersion(), httpStatus);
        // For example, an accept charset of "UTF-8" gives "application/json; charset=utf-8".
        response.headers().set(HttpHeaders.Names.CONTENT_TYPE, new StringBuilder("application/json; charset=").append(charSet.toLowerCase()).toString()); // application/json

        try {
            // If the charset cannot be used, the body falls back to the platform default encoding,
            // and Content-Type names that encoding instead.
            response.setContent(ChannelBuffers.wrappedBuffer(resultJson.getBytes(charSet)));
        } catch (Exception e) {
            Charset fallback = Charset.defaultCharset();
            response.headers().set(HttpHeaders.Names.CONTENT_TYPE, "application/json; charset=" + fallback.name().toLowerCase());
            response.setContent(ChannelBuffers.wrappedBuffer(resultJson.getBytes(fallback)));
        }
        // Measured in encoded bytes, not characters: "é" is one character but two bytes in UTF-8.
        response.headers().set(HttpHeaders.Names.CONTENT_LENGTH, response.getContent().readableBytes());

        // cors
        if (ServerSetting.getInstance().isSupportCors()) {
            NettyCorsHandler.addAllowOriginHeader(req, response);
        }

        return response;
    }

    public HttpResponse make(RestHttpRequest restReq, HttpResponseStatus httpStatus, String resultJson, HashMap<String, String> responseHeaders) {

        // Custom headers are applied after the defaults, so a custom Content-Type or
        // Content-Length replaces the computed one.
        HttpResponse response = make(restReq, httpStatus, resultJson);

        // custom header
        if (responseHeaders.size() > 0) {
            for (Map.Entry<String, String> header : responseHeaders.entrySet()) {
                response.headers().set(header.getKey(), header.getValue());
            }
        }

        return response;
    }

}
