/*
 * Manual driver that builds a keyword search over HEADLINE and CONTENT, sends it to a broker
 * through CommandSearchRequest, then applies both priter modifiers to the query and the first
 * result. It prints every cell along with search and modify times. makeQuery must run first,
 * because it creates querySet and command, which getQuery and searchDocument use. Each successful
 * searchDocument stores the results and the broker paging info, and the next call sends that
 * paging info back with the query. getResult returns null until a search has succeeded.
 */
package com.seldatix.ir.extension.priter;

import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class TestPriterModifier {

	/* Broker Connection Pool에 사용되는 변수 */
	final int poolWaitTimeout = 20000;
	/**
	 * With minimum and maximum both 1, the pool configured in makeQuery holds a single connection.
	 */
	final int minPoolSize = 1;
	final int maxPoolSize = 1;

	/* 기타 변수 */
	int totalSize = 0;
	int realSize = 0;
	int currentIdx = 0;
	int startNum = 0;
	int pageSize = 100;
	int docNumber = 0;
	Result[] searchResult = null;
	QuerySet querySet = null;
	CommandSearchRequest command = null;
	/**
	 * Paging token returned by the broker after a search; it stays null until the first successful
	 * search.
	 */
	char[] pageInfoValue = null;

	/* 사용하지 않는 변수 */
	String currentDocID;
	String currentDate;
	char[] currentContent;

	/**
	 * Clears the counters and the paging token, so a new keyword starts from the first page
	 * instead of continuing the previous search.
	 */
	public void makeQuery(String keyword) {
		totalSize = 0;
		realSize = 0;
		currentIdx = 0;
		startNum = 0;
		docNumber = 0;
		pageInfoValue = null;

		/* DB Connection Info */
		String host = "203.0.113.42";
		int port = 5555;

		String collection = "chosun";

		/* Marker Info */
		char[] startTag = "<b>".toCharArray();
		char[] endTag = "</b>".toCharArray();

		/* Summary Info */
		int summSize = 256;

		/* WhereSet */

		byte whereOption = 1;

		WhereSet[] whereSet = new WhereSet[3];
		whereSet[0] = new WhereSet("HEADLINE", whereOption, keyword, 100);

		// Single-byte WhereSet placed between the HEADLINE and CONTENT conditions, as an operator
		// entry rather than a field condition.
		whereSet[1] = new WhereSet((byte) 6);

		whereSet[2] = new WhereSet("CONTENT", whereOption, keyword, 10);

		/* SelectSet */
		SelectSet[] selectSet = new SelectSet[2];
		// Select order fixes the result columns: column 0 is HEADLINE and column 1 is CONTENT, the
		// positions PriterResultModifier uses to decide which cells to filter.
		selectSet[0] = new SelectSet("HEADLINE", (byte) 19, summSize);
		selectSet[1] = new SelectSet("CONTENT", (byte) 19, summSize);

		/* OrderBySet */
		OrderBySet[] orderbys = new OrderBySet[1];
		orderbys[0] = new OrderBySet(true, "weight", (byte) 99);

		Query query = null;
		query = new Query(startTag, endTag);
		query.setFrom(collection);
		query.setWhere(whereSet);
		query.setSelect(selectSet);
		query.setOrderby(orderbys);
		query.setDebug(false);
		query.setPrintQuery(true);
		query.setLoggable(true);
		query.setResult(0, 10);

		querySet = new QuerySet(1);
		querySet.addQuery(query);

		command = new CommandSearchRequest(host, port);
		// The static pool settings use the same host and port as the command created on the line
		// above.
		CommandSearchRequest.setProps(host, port, poolWaitTimeout, minPoolSize, maxPoolSize);

	}

	public Query getQuery(int i) {
		return (querySet.getQuery(i));
	}

	public Result getResult(int i) {
		if (searchResult == null) {
            return null;
        }
		return (searchResult[i]);
	}

	public int searchDocument() {

		// Attaches the previous search's paging info, so repeated calls move through the result
		// pages.
		if (pageInfoValue != null) {
			querySet.getQuery(0).setBrokerPagingInfo(pageInfoValue);
		}

		try {
			int ret = command.request(querySet);
			// A negative return is an error code and is passed back as is. An IRException is
			// printed, the previous results are cleared and -1 is returned.
			if (ret < 0) {
				System.out.println("totalSize = " + totalSize + ", errorCode = " + ret);
				return ret;
			}
		} catch (IRException e) {
			e.printStackTrace();
			searchResult = null;
			return -1;
		}

		// Only the first Result is read for the totals and paging info, so the query set must
		// produce at least one result.
		ResultSet results = command.getResultSet();
		searchResult = results.getResultList();
		totalSize = searchResult[0].getTotalSize();
		int realsize = searchResult[0].getRealSize();
		pageInfoValue = searchResult[0].getBrokerPagingInfo();

		System.out.println("TotalSize = " + totalSize);
		System.out.println("RealSize = " + realsize);

		// Returns the number of rows actually delivered, not the total hit count that is printed
		// above.
		return (realsize);
	}

	public void print(Result result) {
		char[][][] values = result.getResults();
		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < values[i].length; j++) {
				String val = new String(values[i][j]);
				System.out.println("[" + i + "][" + j + "]" + val);
			}
			System.out.println("----------------------------------------------");
		}
	}

	/**
	 * Prints only column 0 of each row, which for the query built here is HEADLINE.
	 */
	public void printID(Result result) {
		char[][][] values = result.getResults();
		for (int i = 0; i < values.length; i++) {
			System.out.println(new String(values[i][0]));
		}
	}
	/**
     * search query를 파일로 부터 읽어 들인다. 한줄로만 되어 있어야 하고, UTF-8로 인코딩되어 있어야 한다.
	 */
	String getQueryFromFile(String infile) throws IOException {
	    // Only the first line is returned; an empty file gives null.
	    BufferedReader br = new BufferedReader(
	              new InputStreamReader(
	                      new FileInputStream(infile), "utf-8"));
	    String line = br.readLine();
	    br.close();
	    return line;
    }

	/**
	 * 테스트 코드
	 */
	public static void main(String[] args) throws IOException, IRException {

		TestPriterModifier loader = new TestPriterModifier();

		/* set your query */
		String key = "555-0123";

		// The file is read only when the built-in key is empty and exactly one argument is given.
		if (key.equals("") && args.length == 1) key = loader.getQueryFromFile(args[0]);

		loader.makeQuery(key);
        Query query = loader.getQuery(0);

        PriterQueryModifier qm = new PriterQueryModifier(); 
        // Has no effect on the query; it is called only to run the same query-then-result sequence
        // as the server.
        qm.modify(query);
        
		long t1 = System.currentTimeMillis();
		loader.searchDocument();
		Result result = loader.getResult(0);
		long t2 = System.currentTimeMillis();
		
		PriterResultModifier rm = new PriterResultModifier();
		// The query sets neither FILTER_OPTION nor FILTER_FIELDS, so the default option applies
		// and both columns are filtered.
		rm.modify(query, result);
		long t3 = System.currentTimeMillis();
		loader.print(result);
		
		System.out.println("searchTime = " + (t2-t1));
		System.out.println("modifyTime = " + (t3-t2));
	}

}
