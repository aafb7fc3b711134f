/*
 * Removes one DB watcher from a collection. runReal first checks that the collection is listed. If
 * the collection has a DB watcher list and the watcher's file path resolves inside that
 * collection's watcher repository, it removes the id from the list, saves the list, copies the
 * watcher setting to a .backup file and deletes the original file. If any of these is missing, the
 * reply is -1. Read, backup and path errors are rethrown as IRException.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.dbwatcher.ReqRemoveDBWatcherSetting;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.common.setting.manager.DBWatcherListSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.io.File;
import java.io.IOException;

public class ExtMessageRemoveDBWatcherSetting extends ExtNetMessage
{
	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageRemoveDBWatcherSetting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this)
		{
			@Override
			public void runReal() throws IRException, InterruptedException 
			{
				boolean success = false;
				
				ReqRemoveDBWatcherSetting requestData = (ReqRemoveDBWatcherSetting)m_ExtRequest;
				String collectionID = requestData.getCollectionID();
				String dbWatcherID = requestData.getDBWatcherID();
				
				SettingKey clsk = SettingKey.createCollectionListKey();
				
				CollectionListSettingManager clsm;
				try
				{
					Object obj = SettingManagerServer.getInstance().getSettingObject(clsk);
					clsm = CollectionListSettingManager.readFromObject(obj);
				}
				catch (IRException e)
				{
					// A collection list that cannot be read stops the request here, before
					// anything is changed.
					throw new IRException((byte) 2, "Cannot read collection list setting.", e);
				}
				
				if(clsm.isNotNull(collectionID))
				{
					SettingKey dwlsk = SettingKey.createDBWatcherListKey(collectionID);
					Object dbWatcherListSetting = SettingManagerServer.getInstance().getSettingObject(dwlsk);
					// The path joins the repository, the watcher id and .xml, so the id is checked
					// by isInRepository before anything is changed.
					File origin = new File(IrProperties.getDBWatcherSettingRepository(collectionID) + "/" + dbWatcherID + ".xml");
					
					// Both checks must pass; otherwise nothing is modified and the client gets -1.
					if(dbWatcherListSetting != null && isInRepository(collectionID, origin))
					{
						DBWatcherListSettingManager dlm;
						try
						{
							dlm = DBWatcherListSettingManager.readFromObject(dbWatcherListSetting);
						}
						catch (IRException e)
						{
							throw new IRException((byte) 2, "Cannot read DBWatcher list setting.",
									ProfileKey.getKey(collectionID), e);
						}
						dlm.remove(dbWatcherID);
						
						// The list is saved before the backup copy, so if the copy throws, the
						// watcher is already gone from the stored list while its file remains.
						SettingManagerServer.getInstance().modifySetting(dwlsk, dlm.getSettingObject());
						
						SettingKey dwsk = SettingKey.createDBWatcherKey(collectionID, dbWatcherID);
						try
						{
							// The backup sits under the setting's prefix next to it; for example,
							// watcher w1 gets w1.xml.backup.
							FileUtil.copyFile(dwsk.toFile(), new File(dwsk.getAbsolutePrefix(), dbWatcherID + ".xml" + ".backup"));
						}
						catch (IOException e)
						{
							throw new IRException((byte) 2, "Cannot make backup setting.",
									ProfileKey.getKey(collectionID), e);
						}
						// The original XML is deleted only after the backup copy has been made, so
						// its content is still in the .backup file.
						origin.delete();
						
						success = true;
					}
				}
				
				if(success)
				{
					send(new ExtResponse(1));
				}
				else 
				{
					send(new ExtResponse(-1));
				}
			}

			// Resolves both paths to canonical form, which collapses segments such as .. and
			// follows links, then compares the file's real parent with the repository. For
			// example, the id ../w1 yields a parent one level above the repository, so the method
			// returns false. An IOException during resolution is rethrown as IRException.
			private boolean isInRepository(String collectionID, File file) throws IRException
			{
				try
				{
					File repository = new File(String.valueOf(IrProperties.getDBWatcherSettingRepository(collectionID))).getCanonicalFile();
					File parent = file.getCanonicalFile().getParentFile();
					return repository.equals(parent);
				}
				catch (IOException e)
				{
					throw new IRException((byte) 2, "Cannot resolve DBWatcher setting path.",
							ProfileKey.getKey(collectionID), e);
				}
			}
		};
	}
}
