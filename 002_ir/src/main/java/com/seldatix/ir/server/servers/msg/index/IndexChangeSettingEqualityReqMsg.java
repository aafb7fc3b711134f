/*
 * Checks, before a collection switches to its other sequence, that the setting recorded in that
 * sequence's info files equals the collection's current setting. The runnable derives the target
 * suffix from the service's current sequence. It validates the repository info file when the
 * collection has a repository, and then, only if that passed, the index info file. Each failure
 * prints a reason to standard error and leaves its flag false. The finally block always dispatches
 * an IndexChangeSettingEqualityResMsg whose flag is true only when both checks passed.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.setting.CollectionSettingComparator;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.repository.RepositoryInfoFile;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.index.IndexInfoFile;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;

public class IndexChangeSettingEqualityReqMsg extends NxMessage {
    private static final String COLL_SETTING_PACKAGE = "com.seldatix.ir.common.setting.collection";

    public IndexChangeSettingEqualityReqMsg() {
    }

    /**
     * Body slot 0 holds the collection ID.
     */
    public IndexChangeSettingEqualityReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID) {
        super(source, destination, jobInfo);
        this.body = new Message(1);
        this.body.setString(0, collectionID);
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        return new FutureFailOverRunnable(destination, source, jobInfo) {
            // Result flags are kept on the runnable and read in the finally block; both start
            // false, so an early exception yields a false reply.
            boolean repositorySuccess = false;
            boolean indexSuccess = false;

            @Override
            public void runReal() throws IRException, InterruptedException {
                String collectionID = getCollectionID();
                try {
                    // The separator is used only for the index path, since the repository path
                    // comes from CollectionFileNames. It falls back to "/" when the property is
                    // unset.
                    String fileSeparator = System.getProperty("file.separator", "/");

                    // The setting compared against comes from the setting store, not from the
                    // running service.
                    CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
                    String baseDirectory = collectionSetting.getBaseDirectory();

                    // CollectionService 가져옴
                    CoreService coreService = CoreService.getInstance();
                    CollectionService collectionService = coreService.getCollectionService(collectionID);

                    // 바뀔 상태를 가져옴
                    int toSequence = collectionService.getSequence() == 0 ? 1 : 0;
                    // The target is the opposite sequence: current 0 gives target 1 and suffix
                    // "1", while current 1, or any other value, gives target 0 and an empty
                    // suffix.
                    String toPostfix = toSequence == 1 ? "1" : "";

                    // ●●●● Repository Information File 비교 ●●●●
                    if (collectionService.hasRepository()) {
                        // 바뀔 상태의 Repository Information 파일 비교
                        // Information File 파일 여부 검증
                        // 세팅 파일과 Information File 의 세팅 필드 서로 비교
                        String toRepositoryDirectory = CollectionFileNames.getFullRepositoryDir(baseDirectory, toPostfix);
                        // The repository info file is named after the collection, for example
                        // "c1.repository.info", in the full part of the repository.
                        File toRepositoryInfoFile = new File(toRepositoryDirectory, collectionID + ".repository.info");

                        // File exist check and readable check
                        if (!isReadableExistingFile(toRepositoryInfoFile)) {
                            // A missing or unreadable repository info file leaves
                            // repositorySuccess false, which also skips the index check.
                            System.err.println("Repository Change Validation: Information file(s) is(are) not exist.");
                        } else {
                            // Repository Information File 세팅 값 읽음
                            RepositoryInfoFile toRepositoryInfo = new RepositoryInfoFile(toRepositoryInfoFile);
                            toRepositoryInfo.read();
                            // 검색 엔진의 동적 Setting 값과 Information File 에 기록되어 있던 세팅 값을 비교
                            CollectionSettingType toSetting = toRepositoryInfo.getSetting();
                            // An info file with no setting record counts as a failed check.
                            if (toSetting != null) {
                                if (CollectionSettingComparator.equals(collectionSetting, toSetting)) {
                                    repositorySuccess = true;
                                } else {
                                    System.err.println("Repository Change Validation: Settings in information files are different.");
                                }
                            } else {
                                System.err.println("Repository Change Validation: The info file doesn't contain setting records.");
                            }
                        }
                    } else {
                        // RepositoryInformation 이 없으면 비교 안함
                        repositorySuccess = true;
                    }
                    // Repository 검증이 제대로 끝나면 Index 검증을 함
                    if (repositorySuccess) {
                        // Example: base /data/c1 with suffix "1" and separator "/" gives
                        // /data/c1/index1/index.info.
                        String toIndexDirectory = baseDirectory + fileSeparator + "index" + toPostfix;
                        File toIndexInfoFile = new File(toIndexDirectory, "index.info");

                        // File exist check and readable check
                        if (!isReadableExistingFile(toIndexInfoFile)) {
                            System.err.println("Index Change Validation: Information file is not exist.");
                        } else {
                            // Index Information File 세팅 값 읽음
                            IndexInfoFile toIndexInfo = new IndexInfoFile(toIndexInfoFile);
                            toIndexInfo.read();
                            // 검색 엔진의 동적 Setting 값과 Information File 에 기록되어 있던 세팅 값을 비교
                            CollectionSettingType toSetting = toIndexInfo.getSetting();
                            if (toSetting != null) {
                                if (CollectionSettingComparator.equals(collectionSetting, toSetting)) {
                                    indexSuccess = true;
                                } else {
                                    System.err.println("Index Change Validation: Settings in information files are different.");
                                }
                            } else {
                                System.err.println("Index Change Validation: At least one info file doesn't contain setting records.");
                            }
                        }
                    }
                } catch (IRException e) {
                    // An IRException from reading the info files only raises an alert; the reply
                    // still goes out below with the flags as set so far.
                    Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
                } finally {
                    // Runs on every exit, including exceptions other than IRException, which still
                    // propagate after the reply is dispatched.
                    boolean success = (repositorySuccess && indexSuccess);
                    Dispatcher.putMessageIfAvailable(new IndexChangeSettingEqualityResMsg(source, destination, jobInfo, success));
                }
            }

            // Returns true only for an existing regular file that can be read; it is used for both
            // the repository and the index info file.
            private boolean isReadableExistingFile(File fromRepositoryInfoFile) {
                if (fromRepositoryInfoFile.exists() && fromRepositoryInfoFile.isFile() && fromRepositoryInfoFile.canRead()) {
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    public String getCollectionID() {
        return this.body.getString(0);
    }

    @Override
    public Transmitable getInstance() {
        return new IndexChangeSettingEqualityReqMsg();
    }
}
