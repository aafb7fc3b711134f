/*
 * Adds a list of keywords to the user dictionary. Over a single connection it looks each keyword
 * up in UserDicDB and inserts it only when the lookup finds nothing, then replies with counts of
 * added and duplicated keywords. On SQLException it sends a -1 error response, prints a line to
 * stdout and rethrows as IRException; the connection is closed on both paths.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.userdic;

import com.seldatix.ir.common.database.handler.dictionary.UserDicDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtRestMessageAddUserDic extends ExtNetMessage {

	public ExtRestMessageAddUserDic() {

	}

	public Transmitable getInstance() {
		return new ExtRestMessageAddUserDic();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		// All the work is in runReal of the returned runnable, which reads the enclosing message's
		// m_ExtRequest.
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) m_ExtRequest;
				// A "keywords" value that is not an ArrayT fails here with a ClassCastException,
				// before any connection is opened.
				Transmitable[] keywordsT = ((ArrayT) data.get("keywords")).value;
				String[] keywords = TransmitableUtil.toStringArray(keywordsT);
				boolean isDuplicated = false;
				boolean success = false;
				Connection conn = null;
				// Each count goes into a one-element array because the response stores both counts
				// as ArrayT values.
				IntegerT[] insertCnts = new IntegerT[1];
				IntegerT[] duplicateCnts = new IntegerT[1];
				try {
					conn = ConnectionFactory.getConnection();
					int insertCnt = 0;
					int duplicateCnt = 0;
					for (int i = 0; i < keywords.length; i++) {
						String selectKeyword = keywords[i];
						// A non-null lookup counts as a duplicate. For example, keywords [x, y]
						// with only x already stored give added [1] and duplicated [1].
						if (UserDicDB.get(conn, selectKeyword) == null) {
							UserDicDB.put(conn, selectKeyword);
							insertCnt++;
						} else {
							duplicateCnt++;
						}
					}
					insertCnts[0] = new IntegerT(insertCnt);
					duplicateCnts[0] = new IntegerT(duplicateCnt);
					DataT resData = new DataT(2);
					resData.put("added", new ArrayT(insertCnts));
					resData.put("duplicated", new ArrayT(duplicateCnts));
					ExtResponse response = new ExtResponse(1, resData);
					send(response);
					return;
				} catch (SQLException e) {
					// The error response is sent before the exception is rethrown, so the client
					// gets a reply even though the runnable then fails.
					ExtResponse response = new ExtResponse(-1,
							new ErrorMessage("Sql Exception during Add UserDic List."));
					send(response);
					System.out.println(
							"[ExtRestMessageAddUserDic] Add UserDic : Cannot Add UserDic List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Add UserDic : Cannot Add UserDic List.", e);
				} finally {
					// conn is still null if getConnection threw, so there is nothing to close, and
					// a failure on close is only printed.
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
	}
}
