/*
 * Deletes a list of keys from the stored stopwords of one collection, profile and field scope,
 * then replies with how many keys were processed. runReal calls StopwordDB.delete for each
 * non-empty key on one connection, and in finally it closes the connection and sends the reply.
 * validateKey screens out only null and empty keys.
 */
package com.seldatix.ir.server.msg.management.dictionary.stopword;

import com.seldatix.ir.common.database.handler.dictionary.StopwordDB;
import com.seldatix.ir.common.exception.IRException;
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
 * 불용어 사전에서 단어를 삭제한다.
 */
public class ExtMessageDeleteStopword extends ExtNetMessage
{

	public Transmitable getInstance()
	{
		return new ExtMessageDeleteStopword();
	}

	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this, 'D')
		{
			// Counts skipped keys. The reply code is keys.length minus this count, so 5 keys with
			// one empty give 4. The figure counts delete calls made, not rows the database reports
			// removed.
			int deleteErrorCnt = 0;
			
			public void runReal() throws InterruptedException, IRException
			{
				boolean res = false;
				System.out.println("[ExtMessageDeleteStopword] Delete Stopword Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				DataT req = (DataT)ExtMessageDeleteStopword.this.m_ExtRequest;
				String collectionID = ((StringT)req.get("collectionID")).value;
				String profileID = ((StringT)req.get("profileID")).value;
				String fieldID = ((StringT)req.get("fieldID")).value;

				// keys arrives as an ArrayT and is converted to plain strings before the loop.
				Transmitable[] keysT = ((ArrayT)req.get("keys")).value;
				String[] keys = StringT.convert(keysT);


				Connection conn = null;
				try
				{
					conn = ConnectionFactory.getConnection();

					for (String key : keys)
					{
						if (validateKey(key) == false)
						{
							System.out.println("[ExtMessageDeleteStopword] skip value : " + key);
							deleteErrorCnt++;
							continue;
						}

						// The same three scope ids are passed for every key. An SQLException stops
						// the loop, and deletes issued before it have already run.
						StopwordDB.delete(conn, collectionID, profileID, fieldID, key);
					}

					System.out.println("[ExtMessageDeleteStopword] Delete Stopword Dictionary : total=" + keys.length + ", deleted=" + (keys.length - deleteErrorCnt) + ", error=" + deleteErrorCnt);
					res = true;
				}
				catch (SQLException e)
				{
					e.printStackTrace();
					throw new IRException(IRException.ERROR, "[ExtMessageDeleteStopword] Delete Stopword Dictionary : Cannot delete list of Stopword Dictionary.");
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

					// The reply is sent from finally, so after an SQLException the caller still
					// receives -1 with false before the IRException propagates.
					if (res)
					{
						System.out.println("[ExtMessageDeleteStopword] Delete Stopword Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						ExtResponse extres = new ExtResponse(keys.length - deleteErrorCnt, new BooleanT(res));
						ExtMessageDeleteStopword.this.send(extres);
					}
					else
					{
						System.out.println("[ExtMessageDeleteStopword] Delete Stopword Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						ExtResponse extres = new ExtResponse(-1, new BooleanT(res));
						ExtMessageDeleteStopword.this.send(extres);
					}
				}
			}

			private boolean validateKey(String key)
			{
				if(key == null || key.equals(""))
					return false;

				return true;
			}
		};
	}
}
