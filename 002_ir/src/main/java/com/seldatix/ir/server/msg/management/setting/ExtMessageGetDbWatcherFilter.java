/*
 * Returns the attachment file filter setting for DB watchers, which is stored under one fixed key.
 * When no filter setting is stored, a new manager is created and its setting object is stored
 * under that key; otherwise the stored object is read into a manager. Either way, the manager is
 * sent with code 1.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.AttachFileFilterSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageGetDbWatcherFilter extends ExtNetMessage
{

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageGetDbWatcherFilter();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		ExtFailOverRunnable nxRunnable= new ExtFailOverRunnable(this)
		{	
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				SettingKey fsk= SettingKey.createDBWatcherFilterKey();
				// This lookup sits outside the try, so an IRException it throws propagates as it
				// is, without the filter-specific message added below.
				Object filterSetting= SettingManagerServer.getInstance().getSettingObject(fsk);
				
				try 
				{
					AttachFileFilterSettingManager filterSettingManager= null;
					if(filterSetting == null)
					{
						filterSettingManager = AttachFileFilterSettingManager.create();
						// The newly created filter is stored before the reply, so later requests
						// take the read branch.
						SettingManagerServer.getInstance().addSetting(fsk, filterSettingManager.getPackageName(), filterSettingManager.getSettingObject());
					}
					else
					{
						filterSettingManager= AttachFileFilterSettingManager.readFromObject(filterSetting);
					}
					
					ExtResponse response= new ExtResponse(1, filterSettingManager);
					send(response);
				}
				catch (IRException e)
				{
					throw new IRException(IRException.ERROR, "Cannot get attach file filter settings.",e);
				}
			}
		};			
		return nxRunnable;
	}
}
