/*
 * Asks the admin server for its broker setting and turns the XML reply into a BrokerSetting,
 * raising an IRException instead of returning null when the reply is unusable.
 */
package com.seldatix.ir.client.command;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.broker.BrokerSetting;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.XmlT;

/**
 * Reads the broker setting held by the admin server.
 */
public class CommandBrokerSetting {

	private final AdminServerClient client;

	public CommandBrokerSetting(AdminServerClient client) {
		this.client = client;
	}

	public BrokerSetting getSetting() throws IRException {
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.setting.ExtMessageGetBrokerSetting");
		ExtResponse response = client.invoke(request);

		// The type check comes before the cast below, so data other than XmlT raises this
		// exception rather than a ClassCastException.
		if (response == null || response.getErrorCode() < 0 || !(response.getData() instanceof XmlT)) {
			throw new IRException(IRException.ERROR, "Cannot get broker setting from admin server.");
		}
		return (BrokerSetting) ((XmlT) response.getData()).getSettingObject();
	}
}
