package com.seldatix.ir.client.setting.command;

import com.seldatix.ir.client.network.ExternalClient;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingT;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches settings from a server at start-up: from the admin server, or, when it is replaced,
 * the latest ones a failover candidate keeps. Each request uses a connection of its own.
 */
public class CommandSetting {

	private final String ip;
	private final int port;

	public CommandSetting(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/**
	 * The admin answers with every setting it holds; settingList names the ones this server asks
	 * for.
	 */
	public SettingT[] requestAdminSetting(String[] settingList) throws IRException {
		ExtRequest request = new ExtRequest("com.seldatix.ir.framework.setting.msg.ExtMessageSettingResponse", new ArrayT(TransmitableUtil.toTransmitable(settingList)));

		ExtResponse response;
		try {
			response = ExternalClient.invoke(ip, port, request);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot request setting to AdminServer [IP : " + ip + "]  [port : " + port + "]", e);
		}
		if (response == null || response.getErrorCode() < 0 || !(response.getData() instanceof ArrayT)) {
			throw new IRException(IRException.ERROR, "AdminServer [IP : " + ip + "]  [port : " + port + "] did not send settings.");
		}
		return toSettings((ArrayT) response.getData());
	}

	/**
	 * The latest new and old settings of a failover candidate, or null when it cannot be reached
	 * or fails.
	 */
	public SettingT[] requestLastedSetting() {
		ExtRequest request = new ExtRequest("com.seldatix.ir.framework.setting.msg.ExtMessageLastedSettingResponse");
		try {
			ExtResponse response = ExternalClient.invoke(ip, port, request);
			if (response == null || response.getErrorCode() < 0 || !(response.getData() instanceof ArrayT)) {
				return null;
			}
			return toSettings((ArrayT) response.getData());
		} catch (IOException e) {
			System.out.println("Cannot request lasted setting to [IP : " + ip + "] [port : " + port + "] : " + e.getMessage());
			return null;
		}
	}

	/**
	 * Empty slots, which a candidate leaves for settings it does not have, are dropped.
	 */
	private static SettingT[] toSettings(ArrayT array) {
		List<SettingT> settings = new ArrayList<SettingT>();
		Transmitable[] values = array.value;
		for (int i = 0; values != null && i < values.length; i++) {
			if (values[i] != null) settings.add((SettingT) values[i]);
		}
		return settings.toArray(new SettingT[settings.size()]);
	}
}
