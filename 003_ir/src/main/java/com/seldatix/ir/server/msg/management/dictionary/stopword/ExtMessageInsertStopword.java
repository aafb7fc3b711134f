/*
 * Adds a list of entries to the stored stopwords of one collection, profile and field scope,
 * skipping empty entries and entries already stored, then replies with how many were added.
 * runReal works through the entries on one connection, looking each one up with StopwordDB.get
 * before calling StopwordDB.put. It then closes the connection and sends the reply in finally.
 */
package com.seldatix.ir.server.msg.management.dictionary.stopword;

import com.seldatix.ir.common.database.entity.profile.stopword.Stopword;
import com.seldatix.ir.common.database.handler.dictionary.StopwordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 불용어 사전에 단어를 추가한다.
 */
public class ExtMessageInsertStopword extends ExtNetMessage
{
	public Transmitable getInstance()
	{
		return new ExtMessageInsertStopword();
	}

	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this, 'D')
		{
			// Counts empty entries and entries already present. The reply code is entries.length
			// minus this count, so four entries where one is empty and one already exists give 2.
			int insertErrorCnt = 0;
			
			public void runReal() throws InterruptedException, IRException
			{
				boolean res = false;
				System.out.println("[ExtMessageInsertStopword] Insert Stopword Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				DataT req = (DataT)ExtMessageInsertStopword.this.m_ExtRequest;
				String collectionID = ((StringT)req.get("collectionID")).value;
				String profileID = ((StringT)req.get("profileID")).value;
				String fieldID = ((StringT)req.get("fieldID")).value;

				Transmitable[] entriesT = ((ArrayT)req.get("entries")).value;
				String[] entries = StringT.convert(entriesT);


				Connection conn = null;
				try
				{
					conn = ConnectionFactory.getConnection();

					for (String entry : entries)
					{
						if (validateEntry(entry) == false)
						{
							System.out.println("[ExtMessageInsertStopword] skip entry : " + entry);
							insertErrorCnt++;
							continue;
						}

						// 키워드가 이미 존재하는지 확인
						Stopword dbStopword = StopwordDB.get(conn, collectionID, profileID, fieldID, entry);
						// Looking up before inserting keeps one row per keyword in the scope. A
						// row that is already there is skipped and counted like an invalid entry
						// rather than failing the request.
						if (dbStopword == null)
						{
							StopwordDB.put(conn, collectionID, profileID, fieldID, entry);
						}
						else
						{
							System.out.println("[ExtMessageInsertStopword] skip entry : " + entry);
							insertErrorCnt++;
						}
					}

					System.out.println("[ExtMessageInsertStopword] Insert Stopword : total=" + entries.length + ", inserted=" + (entries.length - insertErrorCnt) + ", error=" + insertErrorCnt);
					res = true;
				}
				catch (SQLException e)
				{
					e.printStackTrace();
					throw new IRException(IRException.ERROR, "[ExtMessageInsertStopword] Insert Stopword : Cannot insert list of Stopword.", ProfileKey.getKey(collectionID, profileID));
				}
				finally
				{
					if (conn != null)
					{
						try
						{
							conn.close();
						}
						catch (SQLException e)
						{
							e.printStackTrace();
						}
					}

					// Sent from finally, so an SQLException still produces a -1 reply with false
					// before the IRException, which carries the profile key, propagates.
					if (res)
					{
						System.out.println("[ExtMessageInsertStopword] Insert Stopword Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						ExtResponse extres = new ExtResponse(entries.length - insertErrorCnt, new BooleanT(res));
						ExtMessageInsertStopword.this.send(extres);
					}
					else
					{
						System.out.println("[ExtMessageInsertStopword] Insert Stopword Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						ExtResponse extres = new ExtResponse(-1, new BooleanT(res));
						ExtMessageInsertStopword.this.send(extres);
					}
				}
			}
			
			// Rejects only null and empty strings; whitespace-only entries go on to the lookup.
			private boolean validateEntry(String entry)
			{
				if(entry == null || entry.equals(""))
					return false;

				return true;
			}
		};
	}
}
