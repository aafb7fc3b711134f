/*
 * Answers an external request for settings. The runnable walks the server-side setting table's key
 * list. For each key it takes the package name from SettingManagerServer and the value from
 * SettingManagerClient. All of them go back to the requesting source in a single ExtResponse.
 */
package com.seldatix.ir.framework.setting.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.SettingT;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.framework.setting.arbitor.SettingTable;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;

import java.util.List;

public class ExtMessageSettingResponse extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageSettingResponse();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				ILogger logger = NxLoggerFactory.getInstance().getMessageLogger();
				logger.info("Setting request is received from " + source);
				
				// The cast requires the incoming request to be an ArrayT; any other request type
				// throws ClassCastException here.
				ArrayT settingNameList = (ArrayT) m_ExtRequest;
				
				SettingManagerClient settingManagerClient = SettingManagerClient.getInstance();
				SettingManagerServer settingManagerServer = SettingManagerServer.getInstance();
				SettingTable settingTable = settingManagerServer.getSettingTable();
				
				List<SettingKey> settingKeys = settingTable.getKeyTable();
				
				// every registered setting is sent back in one response
				SettingT[] ts = new SettingT[settingKeys.size()];
				for (int i = 0 ; i < settingKeys.size(); i++) {
					SettingKey key = settingKeys.get(i);
					
					String packageName = settingManagerServer.getPackageName(key);
					Object setting = settingManagerClient.getSetting(key);
					// A missing setting is only logged: a SettingT is still built with a null
					// value, so the array keeps exactly one entry per key in table order.
					if(setting == null) {
						logger.warn("Setting: " + key + " does not exist.");
					}
					
					ts[i] = new SettingT(key.toString(), packageName , setting);
					logger.info("Ready to send : " + key.getFileName());
				}
				ArrayT responseData = new ArrayT(ts);
				
				logger.info("Send setting to " + source);
				
				ExtResponse response = new ExtResponse(1, responseData);
				// The response is sent only after every key has been gathered, so a failure in any
				// lookup above means nothing is sent.
				send(response);
				
				logger.info("Send setting to " + source + " finished.");
			}
			
		};
	}
	
}
