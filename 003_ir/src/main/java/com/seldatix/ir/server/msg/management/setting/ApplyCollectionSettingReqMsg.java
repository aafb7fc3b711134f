/*
 * Request sent to one server to apply settings for a named collection; it notifies collection
 * observers and reloads the collection's profile when it changed. The full constructor stores the
 * collection name in slot 0 of a one-slot custom message, and getCollection reads it back. For the
 * collection package, preApply announces an upcoming modify or removal and postApply reports the
 * finished one. For the profile package, preApply compares the incoming profile with the stored
 * old file and reloads the collection service's profile only when the two differ.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.framework.setting.client.OldSettingFile;
import com.seldatix.ir.framework.setting.client.SettingComparator;
import com.seldatix.ir.server.setting.CollectionObservables;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.msg.type.XmlT;

import javax.xml.bind.JAXBException;

public class ApplyCollectionSettingReqMsg extends AbstractApplySettingReqMsg
{
	public ApplyCollectionSettingReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, XmlT[] xml, SettingKey[] keys, String[] packageName, String collection)
	{
		super(source, destination, jobInfo, xml, keys, packageName);
		setCustomMessege(new Message(1));
		this.getCustomMessege().set(0, new StringT(collection));
	}

	public ApplyCollectionSettingReqMsg()
	{

	}

	@Override
	public Transmitable getInstance()
	{
		return new ApplyCollectionSettingReqMsg();
	}

	private String getCollection()
	{
		// Assumes slot 0 holds a StringT, which is how the full constructor sets it.
		return ((StringT) getCustomMessege().get(0)).value;
	}

	@Override
	protected void onApplyFail(SettingKey key, XmlT xml, String packageName)
	{
		
	}
	
	boolean once = false;

	@Override
	protected void postApply(SettingKey key, XmlT xml, String packageName) throws IRException, InterruptedException
	{
		// Only the collection package triggers observers; a null setting object is reported as a
		// removal, anything else as a modify.
		if("com.seldatix.ir.common.setting.collection".equals(packageName))
		{
			if(xml.getSettingObject() == null) CollectionObservables.getInstance().onRemove(getCollection());
			else CollectionObservables.getInstance().onModify(getCollection());
		}
	}

	@Override
	protected void preApply(SettingKey key, XmlT xml, String packageName) throws IRException, InterruptedException
	{
		// These before-hooks pair with the matching after-hooks in postApply for the same
		// collection name.
		if("com.seldatix.ir.common.setting.collection".equals(packageName))
		{
			// The before-hook tests the setting object, as postApply does, so a null object is
			// announced as a removal here and reported as a remove afterwards.
			if(xml == null || xml.getSettingObject() == null) CollectionObservables.getInstance().onRemoveBefore(getCollection());
			else CollectionObservables.getInstance().onModifyBefore(getCollection());
		}
		
		if("com.seldatix.ir.common.setting.profile".equals(packageName)) 
		{
			SettingComparator comparator = new SettingComparator();
			
			SettingManager sourceSettingMgr = null;
			OldSettingFile oldSettingFile = null;
			
			try
			{
				sourceSettingMgr = new SettingManager(key.toFile(), packageName);
				oldSettingFile = new OldSettingFile(sourceSettingMgr.toFile());
			}
			catch (IRException e)
			{
				// If the setting file for the key cannot be resolved, the profile step is skipped
				// quietly instead of failing the apply.
				return;
			}

			if (oldSettingFile.isExist())
			{
				Object oldSettingObject = null;
				SettingManager oldSettingMgr = null;
				
				try
				{
					oldSettingMgr = new SettingManager(oldSettingFile.getFile(), packageName);
				}
				catch (IRException e)
				{
					e.printStackTrace();
					// If the old file cannot be read, an empty manager stands in, and its setting
					// object is what the comparison then uses.
					oldSettingMgr = new SettingManager();
				}
				
				oldSettingObject = oldSettingMgr.getSettingObject();
				
				try
				{
					CollectionService cs = CoreService.getInstance().getCollectionService(getCollection());
					
					// The profile is reloaded only when the collection service exists, the new
					// object is non-null and the comparator finds it differs from the old one; an
					// unchanged profile is left alone.
					if (cs != null)
					{
						if(xml.getSettingObject() != null)
						{
							if(!comparator.equals(xml.getSettingObject(), packageName, oldSettingObject, packageName))
							{
								ProfileSetting profileSetting = (ProfileSetting)xml.getSettingObject();
								cs.reloadProfileSetting(profileSetting);
							}
						}
					}
				}
				catch (JAXBException e1)
				{
					// A JAXB failure during the comparison is raised as an IRException, so the
					// apply fails instead of reloading blindly.
					throw new IRException(IRException.ERROR, "Cannot compare changed settings with old settings.", e1);
				}
			}
		}
	}
}
