/*
 * Checks, before a collection switches from its current storage slot to the other one, that both
 * slots were built with the same collection settings. The request carries only the collection ID.
 * extractNxRunnable returns a runnable that first compares the settings in the repository info
 * files of both slots, but only when the collection has a repository. It then compares the
 * settings in the index info files, using SettingComparator for both checks. The index check runs
 * only after the repository check passes. A response with the combined verdict is dispatched from
 * a finally block, so it is sent on success, on a failed check and after an error alert alike.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.repository.RepositoryInfoFile;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexInfoFile;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingComparator;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;

import javax.xml.bind.JAXBException;

public class IndexChangeValidationReqMsg extends NxMessage {

	/**
	 * Package name handed to SettingComparator for both sides of every comparison, so both
	 * settings objects are compared under the same collection setting package.
	 */
	private static final String COLL_SETTING_PACKAGE = "com.seldatix.ir.common.setting.collection";

	public IndexChangeValidationReqMsg() {
	}

	public IndexChangeValidationReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID) {
		super(source, destination, jobInfo);
		
		// The body holds a single slot, index 0, with the collection ID; getCollectionID reads it
		// back from there.
		body = new Message(1);
		body.setString(0, collectionID);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The runnable is built with destination and source in swapped order relative to this
		// message's constructor.
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			
			// Starts false and becomes true only when the repository settings of both slots match
			// or the collection has no repository.
			boolean repositorySuccess = false;		
			// Set true only when the index settings of both slots match; that comparison is
			// reached only when repositorySuccess is already true.
			boolean indexSuccess = false;
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				
				String collectionID = IndexChangeValidationReqMsg.this.getCollectionID();
				
				try {
					
					// Defaults to a slash when the system property is missing; used only to build
					// the index directory paths.
					String fileSeparator = System.getProperty("file.separator", "/");					
					CoreService coreService = CoreService.getInstance();					
					CollectionService collectionService = coreService.getCollectionService(collectionID);
					String baseDirectory = collectionService.getBaseDirectory();					
					int fromSequence = collectionService.getSequence();
					// The target slot is the opposite of the current one: sequence 0 compares
					// against slot 1, and any other value compares against slot 0.
					int toSequence = (fromSequence == 0) ? 1 : 0;
					// Slot 1 directories carry the suffix "1" and slot 0 has none. For example,
					// base/repository1/full is paired with base/repository/full.
					String fromPostfix = (fromSequence == 1) ? "1" : "";
					String toPostfix = (toSequence == 1)? "1" : "";					

					// A collection without a repository has nothing to compare there, so the
					// repository check counts as passed and only the index check decides.
					if (collectionService.hasRepository()) {
						
						// The info files are in the full part of each repository (repository[1]/full/).
						String fromRepositoryDirectory = CollectionFileNames.getFullRepositoryDir(baseDirectory, fromPostfix);
						String toRepositoryDirectory = CollectionFileNames.getFullRepositoryDir(baseDirectory, toPostfix);						
						File fromRepositoryInfoFile = new File(fromRepositoryDirectory, collectionID + ".repository.info");						
						File toRepositoryInfoFile = new File(toRepositoryDirectory, collectionID + ".repository.info");

						// Both files must exist and be readable; otherwise the check fails with a
						// console message and no exception, leaving repositorySuccess false.
						if (isReadableExistingFile(fromRepositoryInfoFile) && isReadableExistingFile(toRepositoryInfoFile)) {
						
							RepositoryInfoFile fromRepositoryInfo = new RepositoryInfoFile(fromRepositoryInfoFile);
							RepositoryInfoFile toRepositoryInfo = new RepositoryInfoFile(toRepositoryInfoFile);
							
							// Both reads can throw JAXBException, which the outer catch turns into
							// an alert while the finally block still replies with failure.
							fromRepositoryInfo.read();
							toRepositoryInfo.read();
							
							CollectionSettingType fromSetting = fromRepositoryInfo.getSetting();
							CollectionSettingType toSetting = toRepositoryInfo.getSetting();
							
						    SettingComparator settingComparator = new SettingComparator();
							
							// A file lacking a setting record fails the check instead of being
							// compared.
							if (fromSetting != null && toSetting != null){
								if (settingComparator.equals(fromSetting, COLL_SETTING_PACKAGE, toSetting, COLL_SETTING_PACKAGE)) {
									repositorySuccess = true;
								} else {
									System.err.println("Repository Change Validation: Settings in information files are different.");
								}
							} else {
								System.err.println("Repository Change Validation: At least one info file doesn't contain setting records.");
							}
							
						} else {
							System.err.println("Repository Change Validation: Information file(s) is(are) not exist.");
						}
					} else {
						repositorySuccess = true;
					}

					if (repositorySuccess) {
					
						// Index directories are built by plain concatenation, e.g.
						// base/index1/index.info is paired with base/index/index.info when the
						// current sequence is 1.
						String fromIndexDirectory = baseDirectory + fileSeparator + "index" + fromPostfix;
						String toIndexDirectory = baseDirectory + fileSeparator + "index" + toPostfix;					
						File fromIndexInfoFile = new File(fromIndexDirectory, "index.info");
						File toIndexInfoFile = new File(toIndexDirectory, "index.info");
						
						if (isReadableExistingFile(fromIndexInfoFile) && isReadableExistingFile(toIndexInfoFile)) {
						
							IndexInfoFile fromIndexInfo = new IndexInfoFile(fromIndexInfoFile);
							IndexInfoFile toIndexInfo = new IndexInfoFile(toIndexInfoFile);
							
							fromIndexInfo.read();
							toIndexInfo.read();
							
							CollectionSettingType fromSetting = fromIndexInfo.getSetting();
							CollectionSettingType toSetting = toIndexInfo.getSetting();
							
						    SettingComparator settingComparator = new SettingComparator();
							
							if (fromSetting != null && toSetting != null){
								if (settingComparator.equals(fromSetting, COLL_SETTING_PACKAGE, toSetting, COLL_SETTING_PACKAGE)) {
									indexSuccess = true;
								} else {
									System.err.println("Index Change Validation: Settings in information files are different.");
								}
							} else {
								System.err.println("Index Change Validation: At least one info file doesn't contain setting records.");
							}
							
						} else {
							System.err.println("Index Change Validation: Information file(s) is(are) not exist.");
						}
					}
						
				} catch (IRException e) {
                    // Any IRException from the service lookups or file reads is reported as an
                    // alert; returning here still runs the finally block.
                    Dispatcher.putMessageIfAvailable( AlertingReqMsg.create( e ) );
                    return;

				} catch (JAXBException e) {
                    // Wraps the XML parsing failure in an ERROR-level IRException keyed to the
                    // collection so it is alerted the same way as the case above.
                    IRException cause = new IRException( IRException.ERROR, "Repository info file seems broken", ProfileKey.getKey(collectionID), e );
                    Dispatcher.putMessageIfAvailable( AlertingReqMsg.create( cause ) );
					return;
				} finally {
					// Overall success needs both checks; for example a matching repository with a
					// missing index info file yields false.
					boolean success = (repositorySuccess && indexSuccess) ? true : false;
					
					Dispatcher.putMessageIfAvailable( new IndexChangeValidationResMsg(source, destination, jobInfo, success) );
				}
			}
			
			// True only for an existing regular file that can be read; a directory or an
			// unreadable file yields false.
			private boolean isReadableExistingFile(File file) {
				
				if (file.exists() && file.isFile()) {
					if (!file.canRead()) {
		                return false;
					}
				} else {
					return false;
				}
				
				return true;
			}
		};
	}
	
    @Override
    public String getCollectionID()
    {
        // Reads slot 0 of the body, which the full constructor fills.
        return body.getString( 0 );
    }

	@Override
	public Transmitable getInstance() {
		
		return new IndexChangeValidationReqMsg();
	}
}
