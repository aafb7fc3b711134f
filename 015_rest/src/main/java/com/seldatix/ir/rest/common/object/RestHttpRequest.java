/*
 * Wraps one incoming Netty HTTP request, and its constructor derives everything later read from
 * it: the path without the query string, the decoded query parameters, the method name, the body
 * text decoded by the Content-Type charset, the Accept-Charset value and the remote address.
 * Fields are filled once at construction; the setters only replace values and derive nothing again
 * from the wrapped request.
 */
package com.seldatix.ir.rest.common.object;

import com.seldatix.ir.rest.common.constant.HttpHeaderValue;
import com.seldatix.ir.rest.util.RestUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.handler.codec.http.HttpRequest;

public class RestHttpRequest
{

	/**
	 * Captures the charset value after "charset", allowing spaces around the equals sign and an
	 * opening quote.
	 */
	private static final Pattern CHARSET = Pattern.compile("charset\\s*=\\s*\"?([^\";\\s]+)");

	private String rawPath;
	private String method;
	private Map<String, String> params = new HashMap<String, String>();
	private HttpRequest request;
	private Channel channel;
	private String requestBody;
	private String contentTypeEncoding;
	private String acceptCharset;
	private String requestAddress;

	public RestHttpRequest(HttpRequest req, Channel ch)
	{
		// Must run before setRequestBody, which reads the body from this field rather than from
		// its argument.
		setRequest(req);
		// Only the first '?' splits the URI. For "/search?q=a", rawPath is "/search" and decoding
		// starts at index 8, just after the '?'. Without a '?', params stays an empty map.
		int pathEndPos = req.getUri().indexOf('?');
		if (pathEndPos < 0)
		{
			rawPath = req.getUri();
		} else
		{
			rawPath = req.getUri().substring(0, pathEndPos);
			RestUtils.decodeQueryString(req.getUri(), pathEndPos + 1, params);
		}
		method = req.getMethod().toString();
		channel = ch;

		setRequestBody(req);
		setAcceptCharset(req.headers().get("Accept-Charset"));
		setRequestAddress(channel.getRemoteAddress().toString());
	}

	private void setRequestBody(HttpRequest req)
	{
		String contentType = req.headers().get("Content-type");
		// "application/json; charset=UTF-8" yields "UTF-8"; quotes, spaces and later parameters are skipped.
		Matcher charsetMatcher = CHARSET.matcher(contentType == null ? "" : contentType);
		// With no charset parameter, or no Content-Type header at all, the body is decoded as
		// UTF-8.
		if (charsetMatcher.find())
		{
			contentTypeEncoding = charsetMatcher.group(1);
		} else
		{
			contentTypeEncoding = HttpHeaderValue.DEFAULT_CONTENT_TYPE_CHARSET;
		}
		try
		{
			requestBody = new String(request.getContent().array(), contentTypeEncoding);
		} catch (Exception e)
		{
			requestBody = new String(request.getContent().array());
		}
	}

	public String getRawPath()
	{
		return rawPath;
	}

	public void setRawPath(String rawPath)
	{
		this.rawPath = rawPath;
	}

	public String getMethod()
	{
		return method;
	}

	public void setMethod(String method)
	{
		this.method = method;
	}

	public String getMehtod()
	{
		return method;
	}

	public Map<String, String> getParams()
	{
		return params;
	}

	public void setParams(Map<String, String> params)
	{
		this.params = params;
	}

	public HttpRequest getRequest()
	{
		return request;
	}

	public void setRequest(HttpRequest request)
	{
		this.request = request;
	}

	public Channel getChannel()
	{
		return channel;
	}

	public void setChannel(Channel channel)
	{
		this.channel = channel;
	}

	public String getAcceptCharset()
	{
		return acceptCharset;
	}

	public void setAcceptCharset(String acceptCharset)
	{
		// Null, empty or whitespace-only values become UTF-8; any other value is kept untrimmed.
		if (acceptCharset == null || acceptCharset.trim().equals(""))
		{
			this.acceptCharset = HttpHeaderValue.DEFAULT_ACCEPT_CHARSET;
		} else
		{
			this.acceptCharset = acceptCharset;
		}
	}

	public String getContentTypeEncoding()
	{
		return contentTypeEncoding;
	}

	public void setContentTypeEncoding(String contentTypeEncoding)
	{
		this.contentTypeEncoding = contentTypeEncoding;
	}

	public String getRequestBody()
	{
		return requestBody;
	}

	public void setRequestBody(String requestBody)
	{
		this.requestBody = requestBody;
	}

	public void setRequestAddress(String requestAddress)
	{
		this.requestAddress = requestAddress;
	}

	public String getRequestAddress()
	{
		return requestAddress;
	}

}
