/*
 * Collects documents for one collection on the receiving node and builds that collection's
 * repository from them, then replies to the sender. The body holds the collection ID, an IndexLog
 * and a replace-master flag. runReal reads these and runs either DB watcher collection or an
 * external collect script through buildRepository, which applies changed documents to the
 * repository. A completed run returns a RepositoryBuildAddResMsg to the original source, and an
 * IRException produces an alert and a FutureFailMsg instead. finalizeRun then releases the
 * collection's lock file.
 */
package com.seldatix.ir.server.servers.msg.repository;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSetting;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.datasource.DataSourceSetting;
import com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting;
import com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherList;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.index.ExternalCollectScriptRunner;
import com.seldatix.ir.core.service.index.PostInternalDBWatcherScriptRunner;
import com.seldatix.ir.core.service.index.PreInternalScriptRunner;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.dbwatcher.multi.MultiDbWatcherRunner;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailMsg;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.util.List;

/**
 * 문서를 수집하여 컬렉션의 repository를 작성한다.
 */
public class RepositoryBuildAddReqMsg extends NxMessage {
  
  public RepositoryBuildAddReqMsg() {
    super();
  }
  
  public RepositoryBuildAddReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo,
      String collectionID, IndexLog status, boolean isReplaceMaster) {
    super(source, destination, jobInfo);
    
    // Slot order is 0 = collection ID, 1 = IndexLog, 2 = replace-master flag; the getters and
    // runReal read these exact indexes, so reordering them breaks both.
    body = new Message(3);
    body.setString(0, collectionID);
    body.set(1, status);
    body.setBoolean(2, isReplaceMaster);
  }

  public String getCollectionID() {
    return body.getString(0);
  }
  public boolean isReplaceMaster() {
    return body.getBoolean(2);
  }

  @Override
  public FailOverRunnable extractNxRunnable() {
    return new FutureFailOverRunnable(destination, source, jobInfo, 'I') {
      @Override
      public void runReal() throws InterruptedException, IRException {
        // Reply addresses are recomputed: this node becomes the sender, and the request's original
        // source receives the response or failure message.
        GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
        GlobalIdentifier destination = RepositoryBuildAddReqMsg.this.getSource();
        IndexLog status = null;
        
        boolean updated = false;
        // The IndexLog is updated in place (status, phase times, counts) and then sent inside the
        // response, so the sender sees every change made below.
        status = (IndexLog) RepositoryBuildAddReqMsg.this.body.get(1);
        
        try {
          // Data Collect.
          String collectionID = RepositoryBuildAddReqMsg.this.body.getString(0);
          
          // The shared per-collection indexing status is touched before any check, so it is set
          // even when the collection turns out to be missing.
          IndexingStatus.getInstance(collectionID).set(2, 0, 
                  System.currentTimeMillis());
          
          CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
          // A missing collection service is a hard failure: the catch below sends an alert and a
          // FutureFailMsg rather than a response.
          if (cs == null) {
            throw new IRException(IRException.ERROR, "Collection does not exists.", ProfileKey.getKey(collectionID));
          }
          
          // The prelude script runs only in DB watcher mode; in external mode the collect script
          // itself does the work.
          if (cs.getSetting().isUseDBWatcher()) {
            // index prelude script
            (new PreInternalScriptRunner(collectionID, status.getIndexingType())).runScript();
          }

          System.out.println("\u25C6 Collect documents start : "  + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
          
          // A missing repository is reported as a normal response with success=false, not as a
          // failure message. updated is still false at this point.
          if (cs.getRepository() == null) {
            System.out.println("Repository does not exist : " + collectionID);
            
            // Marking the log 'F' makes the IndexLog carried in the response record the failure.
            status.setStatus('F');
            Dispatcher.putMessageIfAvailable(new RepositoryBuildAddResMsg(source, destination, jobInfo, false, updated, status));
          } else {
            // success is reported as true even when buildRepository finds nothing to apply;
            // updated tells the two cases apart.
            updated = buildRepository(status, collectionID, cs);

            Dispatcher.putMessageIfAvailable(new RepositoryBuildAddResMsg(source, destination, jobInfo, true, updated, status));
            System.out.println("RepositoryBuildAddResMsg was sent.");
          }
        } catch (IRException e) {
          // Only IRException is handled here; an InterruptedException leaves runReal without any
          // message being sent, though the finally block still runs.
          Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));

          status.setStatus('F');
          FutureFailMsg failMsg = new FutureFailMsg(source, destination, jobInfo);
          Dispatcher.getInstance().put2Queue(failMsg);
          
          return;
        } finally {
          // The service is looked up again because the try block's cs is out of scope and may
          // never have been assigned if the lookup threw.
          CollectionService cs = CoreService.getInstance().getCollectionService(RepositoryBuildAddReqMsg.this.getCollectionID());
          boolean deleteCollectionDocument = cs != null && cs.getSetting().isDeleteCollectionDocument();
          
          if (deleteCollectionDocument && cs.getRepository() != null) {
            // 수집한 문서데이터를 보존하지 않고 삭제한다. 색인한 문서데이터는 respository에 보관한다.  
            cs.getRepository().initDataDirs(cs.getBaseDirectory());
          }
        }        
      }

      // Clears the data directories, collects, and records collect times in both the IndexLog and
      // the shared IndexingStatus. It then asks the manager whether collected documents need
      // applying and returns true only when updateRepository and flush ran. With nothing
      // collected, inserted/updated/deleted become 0, and both serviceable and total indexed take
      // the repository's current count, e.g. 500 and 500.
      private boolean buildRepository(IndexLog status, String collectionID,
              CollectionService cs) throws IRException, InterruptedException {
        boolean updated;
        long start;

        // Repository에 수집된 문서를 저장한다.
        RepositoryManager manager = cs.getRepository();
        // Data directories are reset first so leftovers from an earlier run are not treated as
        // newly collected documents.
        manager.initDataDirs(cs.getBaseDirectory());

        IndexingStatus.getInstance(collectionID).setCollectStartTime(System.currentTimeMillis());
        IndexingStatus.getInstance(collectionID).updateResentStatus();        
        
        start = System.currentTimeMillis();
        if (cs.getSetting().isUseDBWatcher()) {
          processDbWatcher(collectionID, cs, status);
        } else {
          processExternalCollect(collectionID, cs, status);
        }
        // start was taken just before collection, so this span covers collection only; start is
        // then reused for the repository phase.
        status.setCollectionStarted(start);
        status.setCollectionEnded(System.currentTimeMillis());

        IndexingStatus.getInstance(collectionID).setCollectEndTime(System.currentTimeMillis());
        IndexingStatus.getInstance(collectionID).updateResentStatus();        
        
        // 수집이 성공하면 content document repository를 작성한다.
        start = System.currentTimeMillis();
        updated = manager.checkUpdateDocs();
        if (updated) {
          System.out.println("\u25C6 Repository Build start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
          
          manager.updateRepository(status);
          // Flushing right after the update ensures the repository end time recorded below follows
          // the write.
          manager.flush();
  
        } else {
          System.out.println("\u25C6 Empty collected document : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
          
          status.setInserted(0);
          status.setUpdated(0);
          status.setDeleted(0);

          status.setServiceable(manager.getNumDocuments());
          status.setTotalIndexed(manager.getNumDocuments());

          // In external-collect mode the lock file is released here when nothing changed;
          // finalizeRun also unlocks the same base directory afterwards.
          if (!cs.getSetting().isUseDBWatcher()) {
            CollectionLock lock = new CollectionLock(cs.getSetting().getBaseDirectory());
            try {
              lock.unlock();
            } catch (IOException e) {
              throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
            }
          }
        }

        // Repository phase times are recorded in both branches, so an empty collection still shows
        // a (short) repository phase.
        status.setRepositoryStarted(start);
        status.setRepositoryEnded(System.currentTimeMillis());

        IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
        IndexingStatus.getInstance(collectionID).updateResentStatus();        
        
        return updated;
      }

      // Fails unless at least one data source and one DB watcher setting exist for the collection.
      // It then registers only the watcher settings with auto-increment enabled into a runner
      // sized by the watcher list's thread count, runs them, and finishes with the post script. If
      // no setting has auto-increment enabled, the runner runs with nothing registered.
      private void processDbWatcher(String collectionID, CollectionService cs,
              IndexLog status) throws IRException, InterruptedException {
        CoreSettingService settingService = CoreSettingService.getInstance();
        
        List<DataSourceSetting> dataSourceSettingList = settingService.getDataSourceSettingList();
        if (dataSourceSettingList == null || dataSourceSettingList.size() == 0) {
          throw new IRException(IRException.ERROR, "DataSourceSetting is not exists.", ProfileKey.getKey(collectionID));
        }
        
        List<DbWatcherFilterSetting> filterSettingList = settingService.getFilterSettingList(); 
        List<DbWatcherSetting> dbWatcherSettingList = settingService.getDbWatcherSettingList(collectionID);
        
        if (dbWatcherSettingList == null || dbWatcherSettingList.size() == 0) {
          throw new IRException(IRException.ERROR, "DBWatcher Setting does not exists.", ProfileKey.getKey(collectionID));
        }
        
        DocumentSchema schema = cs.getRepository().getRepositoryService().getSchema();
        DbWatcherList dbWatcherList = settingService.getDbWatcherListSetting(collectionID);
        MultiDbWatcherRunner mdbRunner = new MultiDbWatcherRunner(collectionID, dbWatcherList.getThread(), MultiDbWatcherRunner.Type.AUTO_INC, cs.getBaseDirectory());
        for (int i = 0; i < dbWatcherSettingList.size(); i++) {
          if (!dbWatcherSettingList.get(i).isUseAutoInc()) {
            continue;
          }
          
          mdbRunner.register(dbWatcherSettingList.get(i), cs.getBaseDirectory(), schema, dataSourceSettingList, filterSettingList);
        }
        
        mdbRunner.run();
        
        if (cs.getSetting().isUseDBWatcher()) {
          // index sequel script
          (new PostInternalDBWatcherScriptRunner(collectionID, status.getIndexingType())).runScript();
        }
      }

      // Both script errors and interruption are rethrown as one IRException, so an interrupted
      // external collect ends in runReal's catch (alert plus FutureFailMsg) like any other
      // collection failure.
      private void processExternalCollect(String collectionID, 
              CollectionService cs, IndexLog status) throws InterruptedException, IRException {
        try {
          (new ExternalCollectScriptRunner(collectionID, status.getIndexingType())).runScript();
        } catch (IRException e) {
          throw new IRException(IRException.ERROR, "Cannot collect documents.", ProfileKey.getKey(collectionID), e);
        } catch (InterruptedException e) {
          throw new IRException(IRException.ERROR, "Cannot collect documents.", ProfileKey.getKey(collectionID), e);
        }
      }
      
      @Override
      public void finalizeRun() throws InterruptedException, IRException {
        try {
          String collectionID = RepositoryBuildAddReqMsg.this.getCollectionID();
          
          CollectionSetting cSetting = null;
          if (RepositoryBuildAddReqMsg.this.isReplaceMaster()) {
            cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
          } else {
            CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
            cSetting = cs != null ? cs.getSetting() : null; 
          }
          
          if (cSetting != null) {
            CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
            try {
              lock.unlock();
            } catch (IOException e) {
              throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
            }            
          }          
        } finally {
          super.finalizeRun();
        }
      }

      
    };
  }

  @Override
  public Transmitable getInstance() {
    // The no-argument constructor leaves the body unset, so the returned instance carries no
    // collection ID, log or flag.
    return new RepositoryBuildAddReqMsg();
  }
  
  
}
