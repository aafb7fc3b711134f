package com.seldatix.ir.rest.action.extension;

import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.seldatix.ir.rest.controller.RestController;
import com.seldatix.ir.rest.json.reponse.SearchResponseMaker;

import org.jboss.netty.handler.codec.http.HttpResponse;

public class RestGetSearchExampleAction implements RestAction {
	
	public RestGetSearchExampleAction(RestController restController) {
		// Registration happens as a side effect of construction, so the URI is routed only once an
		// instance has been built with the controller.
		restController.registerUri("GET", "/test/search", this);
	}

	@Override
	public HttpResponse handleRequest(RestHttpRequest req, long time) throws Exception {
		SearchResponseMaker searchResponseMaker = new SearchResponseMaker();
		try {
			CommandSearchRequest commandSearchRequest = new CommandSearchRequest("127.0.0.1", 5555);
			QuerySet querySet = new QuerySet(1);
			Query query = new Query();
			query.setSelect(new SelectSet[] { new SelectSet("ID"), new SelectSet("NAME") });
			query.setWhere(new WhereSet[] { new WhereSet("ALL_IDX", (byte) 1, "A", 50) });
			query.setResult(0, 9);
			query.setFrom("TEST");
			query.setFaultless(true);
			querySet.addQuery(query);
			// The result set and error are read from the same command object after this call, so
			// they must come after request.
			int returnCode = commandSearchRequest.request(querySet);
			ResultSet resultSet = commandSearchRequest.getResultSet();
			ErrorMessage exception = commandSearchRequest.getException();
			return searchResponseMaker.makeResponseByReturnCode(returnCode, querySet, resultSet, req, time, exception);
		} catch (Exception e) {
			// Exceptions from building the request, the network call or the response itself all
			// end up here as a REST-server error.
			return searchResponseMaker.makeRestServerExceptionResponse(e, time, req);
		}
	}

}
