/*
 * Adds keyword entries to the user CN sub-dictionary and leaves keywords that are already stored
 * untouched. getInstance supplies a fresh message object, and extractNxRunnable wraps the work in
 * an ExtFailOverRunnable. Its runReal reads the parallel keywords and subKeywords arrays from the
 * request and checks each keyword through UserCnSubDicDB on a single connection. Only keywords not
 * found are stored. The reply carries the number of added and skipped keywords, or a -1 response
 * when a SQLException occurs.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.usercnsubdic;

import com.seldatix.ir.common.database.entity.profile.usercnsubdic.UserCnSubDic;
import com.seldatix.ir.common.database.handler.dictionary.UserCnSubDicDB;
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

public class ExtRestMessageAddUserCnSubDic extends ExtNetMessage {
	public Transmitable getInstance() {
		return new ExtRestMessageAddUserCnSubDic();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) m_ExtRequest;
				// keywords and subKeywords are paired by index: the i-th subKeywords string
				// belongs to the i-th keyword. subKeywords therefore needs at least as many
				// entries as keywords, or the loop fails with an index error.
				Transmitable[] keywordsT = ((ArrayT) data.get("keywords")).value;
				Transmitable[] subKeywordsT = ((ArrayT) data.get("subKeywords")).value;
				
				String[] keywords = TransmitableUtil.toStringArray(keywordsT);
				String[] subKeywords = TransmitableUtil.toStringArray(subKeywordsT);
				
				UserCnSubDic userSubCNDic = null;
				int userSubCNDicListLength = 0;
				boolean success = false;
				
				Connection conn = null;
				IntegerT[] insertCnts = new IntegerT[1];
				IntegerT[] duplicateCnts = new IntegerT[1];
				
				try {
					conn = ConnectionFactory.getConnection();
					int insertCnt = 0;
					int duplicateCnt = 0;
					for (int i = 0; i < keywords.length; i++) {
						String keyword = keywords[i];
						// One subKeywords string holds several sub-keywords separated by newlines.
						// For example, a, b and c on separate lines give a three-element array,
						// and that length 3 is passed to put together with the array.
						String[] subDicList = subKeywords[i].split("\n");
						
						userSubCNDic = UserCnSubDicDB.get(conn, keyword);
						
						// existing keywords are counted as duplicates and left unchanged
						if (userSubCNDic == null) {
							insertCnt++;
							UserCnSubDicDB.put(conn, keyword, subDicList.length, subDicList);
						} else {
							duplicateCnt++;
						}
					}
					
					// Each count is sent as a one-element ArrayT. For 5 keywords of which 2
					// already exist, the reply is added [3] and duplicated [2], and the two always
					// sum to keywords.length.
					insertCnts[0] = new IntegerT(insertCnt);
					duplicateCnts[0] = new IntegerT(duplicateCnt);
					
					DataT resData = new DataT(2);
					resData.put("added", new ArrayT(insertCnts));
					resData.put("duplicated", new ArrayT(duplicateCnts));
					
					ExtResponse response = new ExtResponse(1, resData);
					send(response);
					
				} catch (SQLException e) {
					// The -1 response is sent before throwing so the caller still gets a reply.
					// The IRException then keeps the SQLException as its cause.
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Add UserCnSubDic List.")); 
					send(response);
					System.out.println("[ExtRestMessageAddUserCnSubDic] Add UserCnSubDic : Cannot Add UserCnSubDic List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Add UserCnSubDic : Cannot Add UserCnSubDic List.", e);
				} finally {
					// The connection is closed on success and failure alike. A failure while
					// closing is only printed, so it cannot replace the exception already being
					// thrown.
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
