/*
 * Sends a category-classification query for a keyword to the server and turns the reply into an
 * array of category and probability pairs. request builds a QuerySet and sends it through the
 * admin client. If indexId is "AllCat" the set holds three queries for the LCAT, MCAT and SCAT
 * fields; otherwise it holds one query for indexId. The reply is stored in resultSet on success or
 * in failMsg on failure, so getResultSet and getException are meaningful only after request and
 * reflect only the latest call. The static setProps tunes the shared connection pool for a host
 * and port.
 */
package com.seldatix.ir.extension.category.command;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.extension.category.CategoryResult;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.util.StringTokenizer;

public class CommandCategorizeRequest {

	/**
	 * Last successful reply; null after a failed or unreachable call, and null before any call.
	 */
	ResultSet resultSet;
	ErrorMessage failMsg;
	AdminServerClient client;
	String userId;
	
	public CommandCategorizeRequest(AdminServerClient client, String userId) {
		this.client = client;
		this.userId = userId;
	}
	/**
	 * Returns the server's error code, where values above -100 count as success and -60000 means
	 * no response at all. With indexId "AllCat", each of the three queries gets resultSize 0 and
	 * the caller's resultSize is not used.
	 */
	public int request(String collectionId, String indexId, String keyword, int resultSize, int option) throws IRException {
		QuerySet querySet = null;
		if(indexId.equals("AllCat")) {
			querySet = new QuerySet(3);
			querySet.addQuery(getQuery(collectionId, "LCAT", keyword, 0, option));
			querySet.addQuery(getQuery(collectionId, "MCAT", keyword, 0, option));
			querySet.addQuery(getQuery(collectionId, "SCAT", keyword, 0, option));
		}
		else {
			querySet = new QuerySet(1);
			querySet.addQuery(getQuery(collectionId, indexId, keyword, resultSize, option));
		}
		
		// Both fields are cleared before sending, so a failed call never leaves results from an
		// earlier call readable.
		resultSet = null;
		failMsg = null;
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.ExtMessageSearchRequest", querySet);
		ExtResponse response = client.invoke(request);
		if(response == null) {
			failMsg = new ErrorMessage("Cannot connect to Server.");
			return -60000;
		}
		
		// The -100 threshold decides how the payload is cast: a ResultSet on success, an
		// ErrorMessage otherwise.
		if(response.getErrorCode() > -100) {
			resultSet = (ResultSet) response.getData();
		}
		else {
			failMsg = (ErrorMessage) response.getData();
		}
		
		return response.getErrorCode();
	}
	
	/**
	 * Builds a non-search query with the "category" result modifier. Every classification
	 * parameter travels as a string value, so resultSize and option are converted to text; indexId
	 * becomes the category field.
	 */
	private Query getQuery(String collectionId, String indexId, String keyword, int resultSize, int option) {
		Query query = new Query();
		query.setFrom(collectionId);
		query.setSearch(false);
		query.setDebug(false);
		query.setResultModifier("category");
		query.setValue("search", "false");
		query.setValue("debug", "true");
		query.setValue("category-field", indexId);
		query.setValue("category-resultSize", String.valueOf(resultSize));
		query.setValue("category-keyword", keyword);
		query.setValue("category-option", Integer.toString(option));
		query.setValue("category-stopword", "true");
		query.setValue("category-recommend", "true");
		
		return query;
	}
	
	public static boolean setProps(String ip, int port, int poolWaitTimeout, int minPoolSize, int maxPoolSize) {
		return ExternalClientPool.getInstance(ip, port).setProps(poolWaitTimeout, minPoolSize, maxPoolSize);
	}

	/**
	 * Returns null when no successful reply is stored. Otherwise it flattens each result's
	 * newline-separated category list and probability list into one array that grows for each
	 * result.
	 */
	public CategoryResult[] getResultSet() {
		if(resultSet == null) return null;
		
		Result resultlist[] = null;
		
		resultlist = resultSet.getResultList();
		
		CategoryResult catResultList[] = null;
		
		int resultCnt = 0;
		for(int k=0; (k< resultlist.length); k++) {
		    // Results are read only up to the first null entry in the list.
		    if(resultlist[k] == null) break;
		    Result result = resultlist[k];
		    String val = result.getValue("result-category");
		    String prval = result.getValue("result-prob");
		    StringTokenizer tokenizer = new StringTokenizer(val, "\n"); // delim = '\n'
		    StringTokenizer tokenizerpr = new StringTokenizer(prval, "\n"); // delim = '\n'
		    
		    int tokens = tokenizer.countTokens();
		    int tokenspr = tokenizerpr.countTokens();
		    String categories[] = new String[tokens];
		    String prs[] = new String[tokenspr];
		    // The array grows by the probability-token count of each result, while resultCnt keeps
		    // the write position across results. For example, results with 3 and then 2 tokens
		    // give arrays of length 3 and then 5, filled at indexes 0–2 and then 3–4.
		    if(catResultList == null) {
		    	catResultList = new CategoryResult[tokenspr];
		    }
		    else {
		    	CategoryResult catResultList2[] = new CategoryResult[catResultList.length + tokenspr];
				System.arraycopy(catResultList, 0, catResultList2, 0, catResultList.length);
				catResultList = catResultList2;
		    }
		    
		    for(int i = 0; i < tokens; i++){
		    	categories[i] = tokenizer.nextToken();
		    	prs[i] = tokenizerpr.nextToken();
		    	// Float.parseFloat throws NumberFormatException if a probability token is not
		    	// numeric.
		    	catResultList[resultCnt++] = new CategoryResult(categories[i], Float.parseFloat(prs[i]));
		    }
		}
		
		return catResultList;
	}

	public ErrorMessage getException() {
		return failMsg;
	}
	
	/**
	 * Sample run against a server on localhost port 5555. It prints each category and probability,
	 * or the server's error message when there are no results.
	 */
	public static void main(String args[]) {
		CommandCategorizeRequest command = new CommandCategorizeRequest(
				new AdminServerClient("localhost", 5555), "super");
		CategoryResult[] results = null;
		int resultSize = 10;
		int option = 1;
		try {
			command.request("TEST_SHOPPING", "CATEGORY", "나이키", resultSize-1, option);
			results = command.getResultSet();
			if(results == null) {
				if(command.getException() != null)
					System.out.println(command.getException().getErrorMessage());
				return;
			}
			System.out.println("categoryID \t prob");
			for(int i=0; i<results.length; i++){
				System.out.println(results[i].catID + "\t" + results[i].prob);
			}
		} catch (IRException e) {
			e.printStackTrace();
		}
	}
}
