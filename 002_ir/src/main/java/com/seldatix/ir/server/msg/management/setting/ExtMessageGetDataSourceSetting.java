/*
 * Returns the data source setting, that is, the stored RDBMS connection properties, to a
 * management client. The handler reads the object under the fixed data source key. When nothing is
 * stored, it creates a new manager and stores that manager's root object under the key before
 * replying, so the setting exists afterwards. The reply carries the manager itself with code 1.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.DataSourceSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageGetDataSourceSetting extends ExtNetMessage {
	
	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageGetDataSourceSetting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		ExtFailOverRunnable nxRunnable= new ExtFailOverRunnable(this)
		{	
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				try
				{
					SettingKey dsk= SettingKey.createDataSourceKey();
					Object dataSourceSetting= SettingManagerServer.getInstance().getSettingObject(dsk);
					
					DataSourceSettingManager dataSourceSettingMgr= null;
					// A null setting means none has been stored yet rather than an error, so the
					// first request seeds it.
					if( dataSourceSetting == null ) 
					{
						dataSourceSettingMgr = DataSourceSettingManager.create();
						SettingManagerServer.getInstance().addSetting(dsk, dataSourceSettingMgr.getPackageName(), dataSourceSettingMgr.getRootSettingObject());
					}
					else
					{						
						dataSourceSettingMgr = DataSourceSettingManager.readFromObject(dataSourceSetting);
					}
					
					ExtResponse response= new ExtResponse(1,dataSourceSettingMgr);
					send(response);
				}
				catch(IRException e)
				{
					// Read and create failures alike are rewrapped with this message, and the
					// original is kept as the cause.
					throw new IRException(IRException.ERROR, "Cannot get DataSource(RDBMS connection properties) setting.",e);
				}
			}
		};
		return nxRunnable;
	}
}
