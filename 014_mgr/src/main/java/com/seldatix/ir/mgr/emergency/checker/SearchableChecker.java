/*
 * Checks that a search server answers a query. Configuration supplies a keyword and a
 * QuerySetMaker class; run builds the query set from them and reports true when the search request
 * returns a non-negative code. The command and query set are built on the first run that gets that
 * far and reused afterwards, so later changes to ip, port or keyword do not reach them.
 */
package com.seldatix.ir.mgr.emergency.checker;

import com.seldatix.ir.client.apps.stress.QuerySetMaker;
import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.mgr.emergency.EmergencyGlobal;
import com.seldatix.ir.mgr.emergency.properties.XPropertyNode;
import com.seldatix.ir.mgr.emergency.properties.XPropertyProcessor;
import com.seldatix.ir.mgr.emergency.util.ClasspathManager;
import com.seldatix.ir.mgr.emergency.util.Summoner;
import com.seldatix.ir.util.log.Logger;

public class SearchableChecker extends AbstractChecker{
	final static Logger logger = EmergencyGlobal.logger;

	String keyword = null;
	QuerySetMaker querySetMaker = null;
	CommandSearchRequest command = null;
	QuerySet querySet = null;
	
	public void process(XPropertyNode prop){
		try{
			super.process(prop);
			if (prop.key.equals("keyword")){
				keyword = prop.value;
			}else if (prop.key.equals("querySetMaker")){
				logger.info(new StringBuilder("Instantiating QuerySetMaker: ").append(prop.value).toString());
				// A null result is logged but not flagged as an error; run then skips every round
				// because querySetMaker stays null.
				querySetMaker = Summoner.summon(prop.value, QuerySetMaker.class);
				if (querySetMaker==null)logger.warn(new StringBuilder("Fail to instantiate QuerySetMaker: ").append(prop.value).toString());
				// The child nodes of this property configure the maker when it accepts properties,
				// as SimpleQueryMaker does.
				if (querySetMaker instanceof XPropertyProcessor)((XPropertyProcessor)querySetMaker).process(prop.getChildren());
			}else if (prop.key.equals("classpath")){
				ClasspathManager.addFile(prop.value);
			}
		}catch(Exception e){
			initializationError|=true;
			EmergencyGlobal.logger.warn(
				new StringBuilder(getClass().getSimpleName()).append(" : ").append(e.toString()).toString()
			);
		}
	}
	public void run() {
		if (initializationError||querySetMaker==null||keyword==null)return;
		try{
			if (command==null)command = new CommandSearchRequest(ip, port);
			if (querySet==null)querySet = querySetMaker.getQuerySet(keyword);
			// A maker that returns null ends the run without a report; the null is not cached, so
			// the next run asks again.
			if (querySet==null){
				logger.warn("SearchableChecker: null queries are filtered");
				return;
			}
			int errorCode = command.request(querySet);
			caller.returnCode( errorCode>=0 );
		}catch(Exception e){
			EmergencyGlobal.logger.warn(
				new StringBuilder(getClass().getSimpleName()).append(" : ").append(e.toString()).toString()
			);
			if (e instanceof InterruptedException){
				;
			}else{
				caller.returnCode(false);
			}
		}
	}
}
