/*
 * Returns the stored setting of one collection, named by the collection ID in the request. The
 * handler reads the object under that collection's key, hands it to the single-collection setting
 * manager, and sends the manager inside a ResGetSingleCollection body. Unlike the DB watcher
 * handlers, it does not first check the collection list.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.collection.ReqGetSingleCollection;
import com.seldatix.ir.common.msg.ext.body.collection.ResGetSingleCollection;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageGetCollection extends ExtNetMessage
{
	
	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageGetCollection();		
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		ExtFailOverRunnable nxRunnable= new ExtFailOverRunnable(this)
		{
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				// The ID is read before the try so that the catch can tag the rethrown exception
				// with this collection's profile key next to the original cause.
				ReqGetSingleCollection request = (ReqGetSingleCollection)m_ExtRequest;
				String collectionID = request.getCollectionID();
				
				try
				{
					SettingKey csk= SettingKey.createCollectionKey(collectionID);
					SingleCollectionSettingManager collectionSettingMgr= SingleCollectionSettingManager.readFromObject(SettingManagerServer.getInstance().getSettingObject(csk));

					ResGetSingleCollection responseData = new ResGetSingleCollection(collectionSettingMgr);
					ExtResponse response = new ExtResponse(0, responseData);
					send(response);
				}
				catch(IRException e)
				{
					throw new IRException(IRException.ERROR,"Cannot get collection setting.",ProfileKey.getKey(collectionID),e);
				}
			}
		};
		return nxRunnable;
	}	
}
