/*
 * Carries a request to rebuild the click-based document ranking dictionaries and, when run, does
 * the whole job. It rebuilds the admin merge files from the final logs inside the retention window
 * and keeps a copy for each collection. It then builds a dictionary for each collection and
 * profile, pushes it to every engine holding that collection and removes expired logs. The request
 * values sit in fixed body slots and are read back by index inside the runnable. The steps must
 * run in this order, because each step selects the files the step before it wrote.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.ClickDocumentRankingDictionary;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.management.dictionary.documentranking.ClickDocumentRankingDictionaryApplyReqMsg;
import com.seldatix.ir.server.servers.msg.index.SuccessOrFailureResMsg;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class ClickDocumentRankingDicMakeReqMsg extends NxMessage {

    public ClickDocumentRankingDicMakeReqMsg() {
        super();
    }
    
    /**
     * Body slot layout: slot 0 holds the reference time in milliseconds and slot 1 the retention
     * in days. Slots 2 to 4 hold the group, keyword and document top-N limits, slot 5 the prefix
     * count, and slots from 6 onward one prefix each, so two prefixes give a body of 8 slots.
     */
    public ClickDocumentRankingDicMakeReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, long time, String[] prefix, int retentionTime, int groupTopN, int keywordTopN, int documentTopN) {
        super(source, destination, jobInfo);
        
        body = new Message(6 + prefix.length);
        body.setLong(0, time);
        body.setInt(1, retentionTime);
        body.setInt(2, groupTopN);
        body.setInt(3, keywordTopN);
        body.setInt(4, documentTopN);
        
        body.setInt(5, prefix.length);
        for (int i = 0; i < prefix.length; i++) {
            body.setString(6 + i, prefix[i]);
        }
    }
    
    private long getCurrent(){
        return body.getLong(0);
    }
    
    /**
     * Rebuilds the prefix array from the count in slot 5; a count of 0 gives an empty array and
     * reads no further slots.
     */
    private String[] getPrefix(){
        int length = body.getInt(5);
        String[] prefix = new String[length];
        for (int i = 0; i < length; i++) {
            prefix[i] = body.getString(6 + i);
        }
        return prefix;
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        // The limits are copied into final locals so the anonymous runnable can capture them,
        // while the time and the prefixes are read from the body each time they are needed.
        final int retentionTime = body.getInt(1);
        final int groupTopN = body.getInt(2);
        final int keywordTopN = body.getInt(3);
        final int documentTopN = body.getInt(4);
        
        return new FutureFailOverRunnable(destination, source, jobInfo) {
            // Counts the engines that did not return data in the latest sendDictionaries call;
            // each call resets it.
            int errorCnt = 0;
            @Override
            public void runReal() throws InterruptedException, IRException {
                // The multiplication is done in long because 86400000L is a long, so a retention
                // of 30 days gives 2,592,000,000 ms with no int overflow. The upper bound lies one
                // second past the reference time.
                Date from = new Date(getCurrent() - retentionTime * 86400000L);
                Date to = new Date(getCurrent() + 1000);
                
                // 1. 이전 admin merge 파일을 삭제한다.
                ClickDocumentRankingLogFileManager logManager = ClickDocumentRankingLogFileManager.getInstance();
                // Every admin final file up to the upper bound is deleted before the merge, and
                // null is passed as the start date.
                File[] adminPreFiles = logManager.select(logManager.getAdminFinalPre(), null, to);
                for (File f : adminPreFiles) {
                    f.delete();
                }
                
                // 2. 현재 날짜 파일을 얻는다.
                File[] finalFiles = logManager.select(logManager.getFinalPre(), from, to);
                String[] prefix = getPrefix();
                // Each CollectionFiles pairs a collection and profile (cp) with its list of files,
                // and the loops below use both parts.
                FeedbackMsgUtil.CollectionFiles[] cfs = FeedbackMsgUtil.makeCollectionFiles(finalFiles, prefix, logManager.getFinalPre());
                
                // 3. admin merge 수행한다.
                Date currentTime = new Date(getCurrent());
                ClickDocumentRankingAdminFinalMerger merger = new ClickDocumentRankingAdminFinalMerger();
                for (FeedbackMsgUtil.CollectionFiles cf : cfs) {
                    // A merge that fails with IOException is printed and skipped, so the remaining
                    // collections are still merged.
                    try {
                        File[] cFiles = new File[cf.files.size()];
                        cf.files.toArray(cFiles);
                        // Every group is merged with the same currentTime, which lets the select
                        // below find exactly these outputs by date.
                        merger.doMerge(cFiles, cf.cp.getCollection(), cf.cp.getProfile(), currentTime);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                
                // Selects the admin final files just written, from the reference time up to the
                // upper bound, and groups them again; only these groups get dictionaries.
                File[] currentFiles = logManager.select(logManager.getAdminFinalPre(), currentTime, to);
                FeedbackMsgUtil.CollectionFiles[] currentCfs = FeedbackMsgUtil.makeCollectionFiles(currentFiles, logManager.getAdminFinalPre());
                
                // 4. 3번에서 만든 admin merge 파일을 저장한다.
                for (FeedbackMsgUtil.CollectionFiles cf : currentCfs) {
                    String collectionName = cf.getCp().getCollection();
                    // 각 컬렉션 별 사전 생성을 위한 디렉토리 생성
                    File collectionDir = new File(FeedbackLogDirectoryManager.getLogDirectory() + File.separator + collectionName);
                    if(!collectionDir.exists()){
                        collectionDir.mkdir();
                    }
                    
                    // directory 내 이전 사전 생성 시 저장했던 로그 파일들을 삭제
                    File[] previous = FileUtil.getFilesContainsWith(collectionDir, logManager.getAdminFinalPre());
                    for(File f : previous){
                        boolean success = f.delete();
                        if (!success) {
                            System.out.println("[warning] previous file " + f.getName() + " not deleted.");
                        }
                    }
                    
                    // 현재 생성해야할 사전의 로그 파일을 컬렉션 별 디렉토리 하위에 복사 수행
                    File source = cf.files.get(0);
                    File destination = new File(collectionDir.getAbsolutePath() + File.separator + source.getName());
                    try {
                        FileUtil.copyFile(source, destination);
                    } catch (IOException ioe) {
                        // A failed copy raises an alert but does not stop the run, and the
                        // dictionary is still built from the source file.
                        Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(
                                "cannot copy current Admin Merge File to collection directory [" + collectionName + "]", ioe)));
                    } finally {
                        source = null;
                        destination = null;
                    }
                }
                
                // 5. 사전을 만든다.
                System.out.println("[ClickDocumentRankingDictionary] groupTopN = " + groupTopN + ", keywordTopN = " + keywordTopN + ", documentTopN = " + documentTopN);
                for (FeedbackMsgUtil.CollectionFiles cf : currentCfs) {
                    boolean success = false;
                    
                    ClickDocumentRankingDicMaker maker 
                        = new ClickDocumentRankingDicMaker(groupTopN, keywordTopN, documentTopN); 
                    ClickDocumentRankingDictionary dictionary = maker.makeDictionary(cf);
                    
                    // 6. 사전을 적용한다.
                    String collectionID = cf.cp.getCollection();
                    // The profile named DEFAULT is sent as an empty profileID, and that empty
                    // value also selects the shorter log text below.
                    String profileID = cf.cp.getProfile().equals("DEFAULT") ? "" : cf.cp.getProfile();

                    // 6.1 적합한 엔진을 찾는다.
                    GlobalIdentifier[] gids = CollectionDestinationFactory.getCollectionResidence(collectionID);

                    // make message
                    DataT sendData = new DataT(3);
                    sendData.put("collectionID", new StringT(collectionID));
                    sendData.put("profileID", new StringT(profileID));
                    sendData.put("dictionary", dictionary);
                    
                    // success is true only when every engine returned data; a false result just
                    // skips the log line, and the loop moves on to the next group.
                    success = sendDictionaries(gids, sendData);
                    
                    if (success) {
                        String dest;
                        if (StringUtil.isEmpty(profileID)) {
                            dest = new StringBuilder("[collectionID=")
                                           .append(collectionID)
                                           .append("]")
                                           .toString();
                        } else {
                            dest = new StringBuilder("[collectionID=")
                                           .append(collectionID)
                                           .append("][profileID=")
                                           .append(profileID)
                                           .append("]").toString();
                        }
                        System.out.println("ClickDocumentRankingDictionary applied. " + dest); 
                    }
                }
                // 7. lifetime이 넘은 파일을 삭제한다.
                File[] expired = logManager.select(logManager.getFinalPre(), null, from);
                for (File f : expired) {
                    f.delete();
                }
                
                // Reports completion with a true flag. source and destination here are the
                // runnable's own, because the loop variables with those names are out of scope.
                Dispatcher.putMessageIfAvailable(new SuccessOrFailureResMsg(source, destination, this.jobInfo, true));
            }
            
            // Sends one dictionary to all destinations and blocks until replies arrive or
            // 1,800,000 ms (30 minutes) pass. Futures are registered first, so each request
            // carries a JobInfo whose future id can route its reply back. A future counts as
            // answered when its errorCode is above 0. With three engines where one fails, errorCnt
            // becomes 1 and the method returns false, while an empty gids array sends nothing and
            // returns true.
            private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
                errorCnt = 0;
                int destinations = gids.length;
                FutureData[] futureList = new FutureData[destinations];
                JobInfo[] jobInfoList = new JobInfo[destinations];
                Message[] futureDataList = new Message[destinations];
                
                for (int i = 0; i < destinations; i++) {
                    futureList[i] = new FutureData("ClickDocumentRankingDictionary", i); 
                    int futureId = addFuture(futureList[i]);
                    jobInfoList[i] = new JobInfo(getJobID(), futureId);
                }
                
                for (int i = 0; i < destinations; i++) {
                    GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                    ClickDocumentRankingDictionaryApplyReqMsg reqMsg = new ClickDocumentRankingDictionaryApplyReqMsg(source, gids[i], jobInfoList[i], data);
                    Dispatcher.putMessageIfAvailable(reqMsg);
                }

                FutureData.take(futureList, 1800000l);

                for (int i = 0; i < destinations; i++) {
                    if (futureList[i].errorCode() > 0) 
                        futureDataList[i] = futureList[i].extractData();
                    else
                        errorCnt++;
                }
                
                if (errorCnt > 0) {
                    return false;
                }
                
                return true;
            }
        };
    }

    @Override
    public Transmitable getInstance() {
        return new ClickDocumentRankingDicMakeReqMsg();
    }

}
