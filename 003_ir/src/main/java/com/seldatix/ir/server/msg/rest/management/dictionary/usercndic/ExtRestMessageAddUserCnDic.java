/*
 * Handles a request that adds a batch of keywords to the user dictionary in the database. The
 * runnable returned by extractNxRunnable reads the "keywords" array from the request. It inserts
 * each keyword only when a lookup on the same connection returns null, and counts inserts and
 * skips separately. A success response carries both counts. On a SQL error a failure response is
 * sent before the exception is rethrown, and the connection is closed either way.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.usercndic;

import com.seldatix.ir.common.database.handler.dictionary.UserCnDicDB;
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

public class ExtRestMessageAddUserCnDic extends ExtNetMessage {
	
	@Override
	public Transmitable getInstance() {
		// Returns a new, empty instance rather than this one, so no request state is carried over.
		return new ExtRestMessageAddUserCnDic();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				
				// ============================================================
				// 사용자사전 내용 추출등록
				// ============================================================
				DataT data = (DataT)m_ExtRequest;
				// The request must hold "keywords" as an ArrayT; a missing or mistyped entry fails
				// here, before any connection is opened.
				Transmitable[] keywordsT = ((ArrayT) data.get("keywords")).value;
				String[] keywords = TransmitableUtil.toStringArray(keywordsT);
				
				boolean isDuplicated = false;
				boolean success = false;
				
				Connection conn = null;
				// Each count is sent as a one-element IntegerT array, so clients read index 0 of
				// "added" and of "duplicated".
				IntegerT[] insertCnts = new IntegerT[1];
				IntegerT[] duplicateCnts = new IntegerT[1];
				try {	
					conn = ConnectionFactory.getConnection();
					int insertCnt = 0;
					int duplicateCnt = 0;
					for(int i = 0;i < keywords.length;i++){
						String selectKeyword = keywords[i];
						
						// A null lookup means the keyword is absent. For input ["a","b"] where
						// only "a" already exists, insertCnt ends at 1 and duplicateCnt at 1.
						if(UserCnDicDB.get(conn, selectKeyword) == null){
							UserCnDicDB.put(conn, selectKeyword);
							insertCnt++;
						}
						else{
							duplicateCnt++;
						}
					}
					insertCnts[0] = new IntegerT(insertCnt);
					duplicateCnts[0] = new IntegerT(duplicateCnt);
					

					// ============================================================
					// 작업완료 처리
					// ============================================================
					DataT resData = new DataT(2);
					resData.put("added", new ArrayT(insertCnts));
					resData.put("duplicated", new ArrayT(duplicateCnts));
					ExtResponse response = new ExtResponse(1,  resData);
					send(response);
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Add UserCnDic List."));
					send(response);
					System.out.println("[ExtRestMessageAddUserCnDic] Add UserCnDic : Cannot Add UserCnDic List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")); 
					throw new IRException(IRException.ERROR, "Add UserCnDic : Cannot Add UserCnDic List.", e);
				} finally {
					// conn stays null if getConnection threw, so close is skipped then. A failure
					// while closing is only printed and cannot replace the response already sent.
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
