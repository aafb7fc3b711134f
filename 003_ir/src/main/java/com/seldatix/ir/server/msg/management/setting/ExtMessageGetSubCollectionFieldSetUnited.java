/*
 * Answers a request that names a union collection with the settings of each collection beneath it.
 * It looks up the broker entry for the union ID and collects the IDs of its member collections in
 * broker order. It then fetches each member's setting object from the setting server and sends the
 * IDs and objects together in a SubCollectionFieldSetUnited with result code 0. A standalone main
 * method initializes the setting client and server from a local repository and checks whether one
 * collection's index contains a given field.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.client.common.SubCollectionFieldSetUnited;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.broker.BrokerInfo;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.broker.Collection;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.servers.irserver.type.AdminServerSettingImporter;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageGetSubCollectionFieldSetUnited extends ExtNetMessage
{	
	public Transmitable	getInstance()
	{
		return new ExtMessageGetSubCollectionFieldSetUnited();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
        return new ExtFailOverRunnable(this)
        {
			public void runReal() throws IRException
			{
				// The request body must be a StringT carrying the union collection ID; any other
				// body type fails this cast with a ClassCastException.
				String unionCollectionID = ((StringT)m_ExtRequest).value;
				
				// 통합 컬렉션 아이디를 가지고 그 하위에 있는 컬렉션 아이디를 구해옴 
				BrokerInfo brokerInfo = BrokerManager.getInstance().getBrokerInfo(unionCollectionID);
				Collection[] clist = brokerInfo.getClist();				
				// collectionIDs keeps the order of the broker's collection list, and cnObjs below
				// uses the same index, so entry i of both arrays describes the same member
				// collection.
				String[] collectionIDs = new String[clist.length];
				for(int i = 0; i < clist.length; i++) {
					collectionIDs[i] = clist[i].getCollectionId();
				}
				
				int numCn = collectionIDs.length;
				Object[] cnObjs = new Object[numCn];
				for(int i = 0; i < numCn; i++)
				{
					SettingKey csk = SettingKey.createCollectionKey(collectionIDs[i]);
					// Each member's setting object is read from the setting server under that
					// member's collection key.
					cnObjs[i] = SettingManagerServer.getInstance().getSettingObject(csk);
				}
				
				// Only InterruptedException is caught here; an IRException raised while building
				// or sending the response passes to the caller unchanged.
				try
				{
					SubCollectionFieldSetUnited subCns = new SubCollectionFieldSetUnited(collectionIDs, cnObjs);
					ExtResponse response = new ExtResponse(0, subCns);
					send(response);
				}
				catch (InterruptedException e)
				{	
					// The error text joins the member IDs with ", " and omits the separator after
					// the last one, so three members A, B and C give "A, B, C".
					String cns = "";
					for (int j = 0; j < numCn; j++)
					{
						cns += collectionIDs[j];
						if(j  < numCn - 1)
							cns += ", ";
					}
					throw new IRException(IRException.ERROR, "Cannot get sub collection settings (" + cns + ")", e);
				}
			}
        };
	}
	
	/**
	 * The setup calls run in a fixed order: client initialize, server initialize, import the admin
	 * server settings, migrate the client onto the server, and only then SettingKey.init, before
	 * any collection key is built.
	 */
	public static void main(String[] args) throws IRException
	{
		String settingRepository = "E:/mariner3_4/servers/adminServer/setting/";
		SettingManagerClient.getInstance().initialize(settingRepository, "adminServer");
		SettingManagerServer.getInstance().initialize(settingRepository);
		SettingManagerServer.getInstance().importSettings(new AdminServerSettingImporter());
		SettingManagerClient.getInstance().migrate(SettingManagerServer.getInstance());

		SettingKey.init(settingRepository);

        SettingKey csk = SettingKey.createCollectionKey("INTERPARK");
        SingleCollectionSettingManager.readFromObject(SettingManagerServer.getInstance().getSettingObject(csk));
        
        Object[] cObj = new Object[1];
        cObj[0] = SettingManagerServer.getInstance().getSettingObject(csk);

        SubCollectionFieldSetUnited ss = new SubCollectionFieldSetUnited(new String[]{"INTERPARK"}, cObj);
        
        // contain takes a collection ID, a section name ("Index") and a field ID.
        if(ss.contain("INTERPARK", "Index", "OMSHOP_NM"))
        {
        	System.out.println("OMSHOP_NM is existing in the collection");
        }
	}
}
