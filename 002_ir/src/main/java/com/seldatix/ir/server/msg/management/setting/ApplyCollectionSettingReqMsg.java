/*
 * Applies settings belonging to one named collection, whose name travels in the custom
 * sub-message. For collection-package settings it notifies CollectionObservables both before and
 * after the store, choosing the removal callbacks when the xml or its object is null. For
 * profile-package settings, preApply compares the incoming profile with the old saved copy and, if
 * they differ, reloads it into that collection's CollectionService. onApplyFail does nothing, so
 * observer notifications are not undone after a failure.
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

public class ApplyCollectionSettingReqMsg extends AbstractApplySettingReqMsg {

	public ApplyCollectionSettingReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo info, XmlT[] xml, SettingKey[] keys,
			String[] packages,String collection) {
		super(source, destination, info, xml, keys, packages);
		Message inner;
		// The custom slot is replaced by a one-slot message holding the collection name, which
		// getCollection reads back from slot 0.
		setCustomMessege(inner = new Message(1));
		inner.set(0, new StringT(collection));
	}

	/**
	 * getInstance builds fresh empty instances through this constructor.
	 */
	public ApplyCollectionSettingReqMsg() {}

	@Override
	public Transmitable getInstance() {
		return new ApplyCollectionSettingReqMsg();
	}
	
	private String getCollection() {
		return ((StringT) getCustomMessege().get(0)).value;
	}
	
	@Override
	protected void onApplyFail(SettingKey key, XmlT xml, String packageName) {
	}
	
	boolean once = false;
	
	@Override
	protected void postApply(SettingKey key, XmlT xml, String packageName) throws IRException, InterruptedException {
			// A null xml or setting object is reported as a removal here, as the key is removed.
			// Any other value is reported as a modification.
			if ("com.seldatix.ir.common.setting.collection".equals(packageName)) {
				if (xml == null || xml.getSettingObject() == null) {
					CollectionObservables.getInstance().onRemove(getCollection());
				}
				else {
					CollectionObservables.getInstance().onModify(getCollection());				
				}
			}
	}

	@Override
	protected void preApply(SettingKey key, XmlT xml, String packageName) throws IRException, InterruptedException {		  

		if ("com.seldatix.ir.common.setting.collection".equals(packageName)) 
		{
			if (xml == null || xml.getSettingObject() == null)
			{
				// The "before" callbacks run during the preApply pass, ahead of any store, and
				// postApply sends the matching after-callbacks.
				CollectionObservables.getInstance().onRemoveBefore(getCollection());
			}
			else
			{   
				CollectionObservables.getInstance().onModifyBefore(getCollection());				
			}
		}
		
		if ("com.seldatix.ir.common.setting.profile".equals(packageName)) {	
			SettingComparator comparator = new SettingComparator();
	
			SettingManager sourceSettingMgr = null;
			OldSettingFile oldSettingFile = null;
			try {
				sourceSettingMgr = new SettingManager(key.toFile(), packageName);
				oldSettingFile = new OldSettingFile(sourceSettingMgr.toFile());
			} catch (IRException e) {
				// If the current profile cannot be loaded, the reload is skipped silently and the
				// apply continues.
				return;
			}
			
	
			if (oldSettingFile.isExist()) {
				SettingManager oldSettingMgr = null;
				try {
					oldSettingMgr = new SettingManager(oldSettingFile.getFile(), packageName);
				} catch (IRException e) {
					e.printStackTrace();
					// An unreadable old copy falls back to an empty manager, so the comparison
					// still runs.
					oldSettingMgr = new SettingManager();
				}
				Object oldSettingObject = oldSettingMgr.getSettingObject();
				try {
					CollectionService cs = CoreService.getInstance().getCollectionService(this.getCollection());
					// A collection with no loaded service has nothing to reload.
					if(cs == null) return;
					if (xml.getSettingObject() != null) {
						if (!comparator.equals(xml.getSettingObject(), packageName, oldSettingObject, packageName))
						{
							ProfileSetting profileSetting = (ProfileSetting)xml.getSettingObject();						
							cs.reloadProfileSetting(profileSetting);
						}
					}					
					
				} catch (JAXBException e) {
					// A comparison failure becomes an IRException with code 2, which stops the
					// whole batch before anything is stored.
					throw new IRException((byte) 2, "Cannot compare changed settings with old settings.", e);
				}
			}			
		}
	}
}
