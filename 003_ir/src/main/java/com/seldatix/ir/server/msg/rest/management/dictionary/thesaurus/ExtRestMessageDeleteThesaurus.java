/*
 * Deletes thesaurus keywords listed in parallel request arrays and reports a count for each entry.
 * The DataT request holds "types", "collections", "profiles" and "keywords" arrays, all read at
 * the same index. Each keywords element is a newline-separated list. For each index, every listed
 * keyword is deleted from the collection and, when BrokerManager reports child ids, from each
 * child as well. The reply echoes the input arrays beside the counts so the client can match them
 * by index.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.thesaurus;

import com.seldatix.ir.common.database.handler.dictionary.ThesaurusDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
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

//Thesaurus 삭제
public class ExtRestMessageDeleteThesaurus extends ExtNetMessage{

	@Override
	public Transmitable getInstance() {
		return new  ExtRestMessageDeleteThesaurus();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) 
		{
			@Override
			public void runReal() throws InterruptedException, IRException 
			{	
				DataT data = (DataT)m_ExtRequest;

				// The loop runs collections.length times and indexes the other three arrays with
				// the same index, so each must be at least that long.
				Transmitable[] typesT = ((ArrayT)data.get("types")).value;
				Transmitable[] collectionsT = ((ArrayT)data.get("collections")).value;
				Transmitable[] profilesT = ((ArrayT)data.get("profiles")).value;
				Transmitable[] keywordsT = ((ArrayT)data.get("keywords")).value;

				byte[] types = TransmitableUtil.toByteArray(typesT);					// ThesaurusType
				String[] collections = TransmitableUtil.toStringArray(collectionsT); 	// CollectionID  
				String[] profiles = TransmitableUtil.toStringArray(profilesT);
				String[] keywords = TransmitableUtil.toStringArray(keywordsT);

				boolean isVirtual = false;
				boolean isUnion = false;
				String[] integratedInfo = null;
				String[] childIds = null;

				// removed[i] holds the count for collections[i], in the same order as the input.
				IntegerT[] removed = new IntegerT[collections.length];
				Connection conn = null;

				// 연결
				try 
				{	
					conn = ConnectionFactory.getConnection();

					for (int i = 0; i < collections.length; i++) 
					{
						int removeCnt = 0;

						final byte type = types[i];
						final String collection = collections[i];
						final String profile = profiles[i];
						// A value of "a\nb\nc" yields three keywords. String.split drops trailing
						// empty strings, but an empty value still yields one empty keyword.
						String[] removeKeywordList = keywords[i].split("\n");

						// A null result becomes an empty array, so the child delete loop visits no
						// collections for this entry.
						childIds = BrokerManager.getInstance().getChildIds(collection);

						if (childIds != null) 
						{
							integratedInfo = new String[childIds.length];
							for (int j = 0; j < childIds.length; j++) {
								integratedInfo[j] = new String(childIds[j]);
							}
							isUnion = BrokerManager.getInstance().getBrokerInfo(collection).useUnion();
							isVirtual = true;
						} else {
							integratedInfo = new String[0];
						}

						// removeCnt counts delete calls, not matched rows. "a\nb" counts 2 even
						// when neither keyword existed.
						for (int j = 0; j < removeKeywordList.length; j++) 
						{
							ThesaurusDB.delete(conn, collection, profile, type, removeKeywordList[j]);
							removeCnt++;
						}

						// Deletes in child collections do not add to removeCnt, so the reported
						// count covers only the named collection.
						if(isVirtual)
						{
							for(int j = 0; j < removeKeywordList.length; j++)
								for(int v = 0; v < integratedInfo.length; v++)
									ThesaurusDB.delete(conn, integratedInfo[v], profile, type, removeKeywordList[j]);
						}
						removed[i] = new IntegerT(removeCnt);
					}

					// The original Transmitable arrays are sent back unchanged, so deleted[i]
					// lines up with types[i], collections[i] and profiles[i].
					DataT resData = new DataT(4);
					resData.put("deleted", new ArrayT(removed));
					resData.put("collections",new ArrayT(collectionsT));
					resData.put("profiles", new ArrayT(profilesT));
					resData.put("types", new ArrayT(typesT));
					ExtResponse response = new ExtResponse(1, resData);
					send(response);
				} catch (SQLException e)
				{
					// Only SQLException reaches this handler. Runtime errors such as a failed cast
					// or a short array propagate without an error reply.
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Delete Thesaurus List."));
					send(response);
					System.out.println("[ExtRestMessageDeleteThesaurus] Delete Thesaurus : Cannot Delete Thesaurus List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Delete Thesaurus : Cannot Delete Thesaurus List.", e);
				} finally
				{
					try {
						// The connection is closed on success and failure alike; a close error is
						// printed so it does not hide the original exception.
						if (conn != null) conn.close(); // 연결 소멸
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}
}
