package com.seldatix.ir.server.apps;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSetting;
import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSettingList;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.datasource.DataSourceSetting;
import com.seldatix.ir.common.setting.datasource.DataSourceSettingList;
import com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting;
import com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherList;
import com.seldatix.ir.common.setting.dbwatcherlist.Element;
import com.seldatix.ir.core.index.FullIndexer;
import com.seldatix.ir.core.index.GeneralFullIndexer;
import com.seldatix.ir.core.repository.TotalRepositoryFile;
import com.seldatix.ir.core.repository.bulk.DocumentFileBuilder;
import com.seldatix.ir.core.repository.provider.DirectSequencialDocumentProvider;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionSequence;
import com.seldatix.ir.core.service.index.PostInterDBWatcherScriptRunner;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.core.service.repository.RepositoryManagerFactory;
import com.seldatix.ir.core.service.repository.RepositoryRebuilder;
import com.seldatix.ir.dbwatcher.multi.MultiDbWatcherRunner;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.RuntimeExecutor;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * Each instance serves one collection; main creates one and calls its stage methods.
 */
public class OfflineFullIndexer {
    /**
     * Server address used only by exchange to send the change request.
     */
    private String						ip;
    private int							port;

    /**
     * Buffer size in bytes, handed to the repository builder, the rebuilder and the indexer.
     */
    private int							bufferSize;
    /**
     * Directory holding this collection's setting files; its parent holds the data source and
     * filter settings.
     */
    private String						colSettingDir;

    /**
     * Static so that main can read the collection id after construction; each new instance
     * replaces it.
     */
    private static CollectionSetting	col;
    /**
     * Usage text that main prints when the arguments are rejected.
     */
    public static StringBuffer			help;

    /**
     * Suffix added to "repository" and "index" so that every stage writes to and reads from the
     * same pair of directories.
     */
    private String						append;
    /**
     * Sequence status read at construction; also given to the repository manager used by
     * repositRebuild.
     */
    private int							currentSequence;

    static {
        // Built once at class load so that main can print it before any instance exists.
        help = new StringBuffer();

        help.append("OfflineFullIndexer : indexing with separate process.\n");
        help.append("[IP] [Port] [Type] [ServerHome] [CollectionID] (-BSIZE BufferSize)\n\n");
        help.append("IP : Destination Server IP Address\n");
        help.append("Port : Destination Server Port\n");
        help.append("Type : (A, C, R, B, I, E) mixed type allowed, (e.g. CRI, RI, IE)\n");
        help.append("	A - execute All(collect, repository, index, change)\n");
        help.append("	C - execute Collect ($CollectionID/data/insert)\n");
        help.append("	R - execute Repository ($CollectionID/repository(1))\n");
        help.append("	I - execute Index ($CollectionID/index(1))\n");
        help.append("	E - execute changE\n");
        help.append("ServerHome : Home directory of server, which contains collection.\n");
        help.append("CollectionID : ID of collection to be index\n");
        help.append("-BSIZE BufferSize: Index buffer size (default 128M, unit : Mega bytes.)\n\n");
        help.append("<Notice>\n");
        help.append("Collect, repository and index are managed in seprate process from server, Change is registered to Server (Server must be alive). \n");
        help.append("Be careful, possibly duplicated running of multi-processes for one collection.");
    }

    /**
     * Throws if collectionSetting.xml cannot be read, so a bad collection name fails before any
     * directory is touched.
     */
    public OfflineFullIndexer(String ip, int port, String serverHomeDir, String colName, int bufferSize) throws Exception {
        this.ip = ip;
        this.port = port;
        // For example, server home "/srv/ir" and collection "news" give "/srv/ir/setting/news".
        this.colSettingDir = serverHomeDir + File.separator + "setting" + File.separator + colName;
        this.bufferSize = bufferSize;

        col = (CollectionSetting) loadSettingObject(colSettingDir + File.separator + "collectionSetting.xml", "com.seldatix.ir.common.setting.collection");

        CollectionSequence sequence = new CollectionSequence(col.getBaseDirectory(), false);
        // The status is read once; stages run later in this process use this value even if the
        // server changes the sequence meanwhile.
        this.currentSequence = sequence.getStatus();

        // Status 1 gives "/" (directories "repository/" and "index/"); any other status gives "1/"
        // (directories "repository1/" and "index1/").
        append = (currentSequence == 1 ? "/" : "1/");
    }

    public String getBaseDir() {
        return col.getBaseDirectory();
    }

    /**
     * Creates a JAXB context for the given package and unmarshals the file. The caller casts the
     * result, so a file whose root type doesn't match fails with a ClassCastException.
     */
    private Object loadSettingObject(String settingUri, String packageName) throws IRException {
        JAXBContext jc = null;
        Object settingObject = null;
        try {
            jc = JAXBContext.newInstance(packageName);
            Unmarshaller u = jc.createUnmarshaller();
            settingObject = u.unmarshal(new File(settingUri));
        } catch (JAXBException e) {
            // A JAXB failure, such as a missing or malformed file, becomes an IRException naming
            // the file path.
            throw new IRException(IRException.ERROR, "Cannot read setting object : " + settingUri, e);
        }

        return settingObject;
    }

    /**
     * Always starts from an empty data directory. It then fills data/insert either by a
     * multi-threaded DB watcher full import or by running the collection's full_collect script.
     */
    public void collect() throws IRException, InterruptedException {
        System.out.println("◆ collect start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

        // delete data directory
        // create data/insert directory

        String tempDir = col.getBaseDirectory() + File.separator;
        String tempDataDir = tempDir + File.separator + "data";
        String tempInsertDir = tempDir + File.separator + "data" + File.separator + "insert";

        File tempDataDirFile = new File(tempDataDir);
        File tempInsertDirFile = new File(tempInsertDir);

        // A failed delete only prints a warning, so stale files can remain and be picked up by the
        // later stages.
        if (tempDataDirFile.isDirectory()) {
            boolean deleted = FileUtil.deleteDir(tempDataDirFile);
            if (!deleted) {
                System.out.println("WARN : file[" + tempDataDirFile + "] is not deleted");
            }
        }

        // Recreates data/insert, which both the DB watcher import and the script are expected to
        // write into.
        tempInsertDirFile.mkdirs();

        // execute collector script

        // if use dbwatcher then full import is start
        if (col.isUseDBWatcher()) {
            String collectionID = col.getId();

            File colSettingFile = new File(colSettingDir);
            String dbWatcherSettingDir = colSettingDir + File.separator + "dbwatcher";

            // Data source and filter settings are read from the directory above the collection's
            // own setting directory.
            String dataSourceSettingfile = colSettingFile.getParent() + File.separator + "dataSourceSetting.xml";
            String filterSettingfile = colSettingFile.getParent() + File.separator + "dbWatcherFilterSetting.xml";
            String dbWatcherSettingListFile = dbWatcherSettingDir + File.separator + "list.xml";

            DataSourceSettingList dataSourceSettings = (DataSourceSettingList) loadSettingObject(dataSourceSettingfile, "com.seldatix.ir.common.setting.datasource");
            DbWatcherFilterSettingList dbWatcherFilterSettings = (DbWatcherFilterSettingList) loadSettingObject(filterSettingfile, "com.seldatix.ir.common.setting.affilter");

            List<DataSourceSetting> dataSourceSettingList = dataSourceSettings.getDataSourceSetting();

            // With no data source configured the import cannot connect, so the stage stops here.
            if (dataSourceSettingList == null || dataSourceSettingList.size() == 0) {
                throw new IRException(IRException.ERROR, "RDBMS connection information does not exist.", ProfileKey.getKey(collectionID));
            }

            List<DbWatcherFilterSetting> filterSettingList = dbWatcherFilterSettings.getDbWatcherFilterSetting();
            DbWatcherList dbWatcherList = (DbWatcherList) loadSettingObject(dbWatcherSettingListFile, "com.seldatix.ir.common.setting.dbwatcherlist");

            List<DbWatcherSetting> dbWatcherSettingList = new ArrayList<DbWatcherSetting>();
            List<Element> list = dbWatcherList.getElement();

            // Each element id in list.xml names a file "<id>.xml" in the dbwatcher directory. Each
            // file is loaded in list order, and its path is printed.
            for (int i = 0; i < list.size(); i++) {
                dbWatcherSettingList.add(((DbWatcherSetting) loadSettingObject(dbWatcherSettingDir + File.separator + list.get(i).getId() + ".xml", "com.seldatix.ir.common.setting.dbwatcher")));
                System.out.println(dbWatcherSettingDir + File.separator + list.get(i).getId() + ".xml");
            }

            // The stage fails when list.xml lists no elements.
            if (dbWatcherSettingList == null || dbWatcherSettingList.size() == 0) {
                throw new IRException(IRException.ERROR, "DBWatcher setting does not exist.", ProfileKey.getKey(collectionID));
            }

            DocumentSchema schema = new DocumentSchema(col);
            // The thread count comes from list.xml; FULL selects the full-import mode of the
            // runner.
            MultiDbWatcherRunner mdbRunner = new MultiDbWatcherRunner(collectionID, dbWatcherList.getThread(), MultiDbWatcherRunner.Type.FULL, tempDir);

            for (int i = 0; i < dbWatcherSettingList.size(); i++) {
                // Each watcher is registered with the same schema, data sources and filters before
                // the run starts.
                mdbRunner.register(dbWatcherSettingList.get(i), tempDir, schema, dataSourceSettingList, filterSettingList);
            }

            // The post script below runs only after this call returns.
            mdbRunner.run();

            if (col.isUseDBWatcher()) {
                new PostInterDBWatcherScriptRunner(col.getBaseDirectory(), collectionID, "full").runScript();
            }
        } else {
            // 컬렉터 시작

            // 설정된 경로의 컬렉터 파일을 실행 후
            // data/insert 아래에 결과 파일 생성
            String cmd = col.getBaseDirectory() + File.separator + "full_collect";
            // The script is chosen by platform: full_collect.bat on Windows, full_collect.sh
            // elsewhere.
            if (IrProperties.IS_WINDOWS) {
                cmd += ".bat";
            } else {
                cmd += ".sh";
            }

            try {
                if (FileUtil.isEmpty(cmd)) {
                    throw new IRException(IRException.ERROR, "Collect script file does not exist : " + cmd);
                }

                // On non-Windows systems the script is started through "sh", so it needs no
                // execute permission.
                RuntimeExecutor.execute((IrProperties.IS_WINDOWS ? "" : "sh ") + cmd);
            } catch (IOException e) {
                // Both IOException and InterruptedException become an IRException naming the
                // script path.
                throw new IRException(IRException.ERROR, "Cannot execute collect script : " + cmd, e);
            } catch (InterruptedException e) {
                throw new IRException(IRException.ERROR, "Cannot execute collect script : " + cmd, e);
            }
        }
    }

    /**
     * Builds a fresh repository from the files collected in data/insert.
     */
    public void reposit() throws IRException {
        System.out.println("◆ repository start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

        // delete and create repository directory
        // build repository

        String baseDir = col.getBaseDirectory();

        String tempRepositoryDir = baseDir + File.separator + "repository" + append;
        String collectDir = baseDir + File.separator + "data" + File.separator + "insert";

        File tempRepositoryDirFile = new File(tempRepositoryDir);
        // The target repository directory is cleared and recreated before the input check, so a
        // missing input still leaves it empty.
        if (tempRepositoryDirFile.isDirectory()) {
            boolean deleted = FileUtil.deleteDir(tempRepositoryDirFile);
            if (!deleted) {
                System.out.println("WARN : file[" + tempRepositoryDirFile + "] is not deleted");
            }
        }

        tempRepositoryDirFile.mkdirs();

        System.out.println("Build Repository : " + collectDir);

        // An absent data/insert means collect never ran or failed, so the stage stops with an
        // error.
        if (!new File(collectDir).exists()) {
            throw new IRException(IRException.ERROR, "Collected document directory does not exist : " + collectDir, ProfileKey.getKey(col.getId()));
        }

        // make repository file
        // from : /data/insert
        // to : /repository
        DocumentFileBuilder builder = new DocumentFileBuilder(col, bufferSize, baseDir + "/repository" + append);
        try {
            // Reads every collected file under data/insert into the repository directory named by
            // the suffix.
            builder.buildUp(collectDir, true);
        } finally {
            // The builder is closed even when buildUp throws, so its files are released before the
            // error propagates.
            builder.close();
        }
    }

    /**
     * Refills the suffixed repository directory without reading data/insert. The data comes from
     * the repository manager created for the current sequence.
     */
    public void repositRebuild() throws IRException {
        System.out.println("◆ repository rebuild start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

        // delete and create repository directory
        // rebuild repository

        String baseDir = col.getBaseDirectory();

        String tempRepositoryDir = baseDir + File.separator + "repository" + append;
        String collectDir = baseDir + File.separator + "data" + File.separator + "insert";

        File tempRepositoryDirFile = new File(tempRepositoryDir);
        // Same delete-and-recreate step as reposit, with a warning when the delete fails.
        if (tempRepositoryDirFile.isDirectory()) {
            boolean deleted = FileUtil.deleteDir(tempRepositoryDirFile);
            if (!deleted) {
                System.out.println("WARN : file[" + tempRepositoryDirFile + "] is not deleted");
            }
        }

        tempRepositoryDirFile.mkdirs();

        // The manager is tied to currentSequence, which also chose the suffix of the directory
        // just cleared.
        RepositoryManager manager = RepositoryManagerFactory.create(col, false, currentSequence, false);

        RepositoryRebuilder rebuilder = new RepositoryRebuilder(manager, bufferSize);
        try {
            rebuilder.rebuild();
        } catch (IOException e) {
            // IOException from the rebuild becomes an IRException with the collection's profile
            // key.
            throw new IRException(IRException.ERROR, "Cannot rebuild repository.", ProfileKey.getKey(col.getId()), e);
        } finally {
            // Only the manager is closed here, on success and on failure alike.
            manager.close();
        }
    }

    /**
     * Builds a fresh index in the suffixed index directory from the repository with the same
     * suffix.
     */
    public void index() throws IRException {
        System.out.println("◆ index start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

        // delete and create index directory
        // build index

        String baseDir = col.getBaseDirectory();

        String tempIndexDir = baseDir + File.separator + "index" + append;
        File tempIndexDirFile = new File(tempIndexDir);
        // The directory is created first so that deleteFiles has a directory to empty; the
        // directory itself is kept.
        tempIndexDirFile.mkdirs();
        boolean deleted = FileUtil.deleteFiles(tempIndexDirFile);
        if (!deleted) {
            System.out.println("WARN : file[" + tempIndexDirFile + "] is not deleted");
        }

        long st = System.currentTimeMillis();

        // The indexer receives the suffix, so its output goes to the same index directory cleared
        // above.
        FullIndexer indexer = new GeneralFullIndexer(col, bufferSize, append);

        // Reads the repository written by reposit or repositRebuild in this or an earlier run with
        // the same sequence status.
        TotalRepositoryFile rep = new TotalRepositoryFile(col, false, false, baseDir + "/repository" + append);
        try {
            // The provider feeds repository documents to the indexer one after another.
            indexer.fullIndex(new DirectSequencialDocumentProvider(rep));
        } catch (IRException e) {
            e.printStackTrace();
            // The stack trace is printed here and the exception rethrown, so main prints it a
            // second time.
            throw e;
        } finally {
            // The repository file is closed whether indexing succeeds or fails.
            rep.close();
        }
    }

    /**
     * Sends the collection id in an index-change message to the server at ip:port. This is the one
     * stage that needs a running server.
     */
    public void exchange() throws IRException {
        System.out.println("◆ Register Change request  start: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

        // register change request to server

        StringT requestData = new StringT(col.getId());
        ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.index.ExtMessageIndexChange", requestData);
        ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);

        // A null response means no reply was received, and it is treated as a failure.
        if (response == null) {
            throw new IRException(IRException.ERROR, "Cannot register change request to server : " + ip + ":" + port, ProfileKey.getKey(col.getId()));
        }

        int errorcode = response.getErrorCode();
        // A positive code means the request was registered. -1 means it was refused, but only a
        // message is printed and no exception is thrown. A code of zero, or any other negative
        // code, prints nothing.
        if (errorcode > 0) {
            System.out.println("Change request is registered to Server. (See server log)");
        } else if (errorcode == -1) {
            System.out.println("Change request is not registered to Server. (See server log)");
        }
    }

    public static void main(String[] args) {
        // At least five arguments are needed (IP, port, type, server home, collection id); with
        // fewer, it exits with -1.
        if (args.length < 5) {
            System.out.println("Not enough arguments : " + args.length);
            System.out.println(help.toString());
            System.exit(-1);
        }

        String ip = args[0];

        int port = 0;
        try {
            // A non-numeric port prints the usage text and exits.
            port = Integer.parseInt(args[1]);
        } catch (Exception e) {
            System.out.println("Illegal Port : [" + args[1] + "]");
            System.out.println(help.toString());
            System.exit(-1);
        }

        // Upper-casing lets type letters be given in lower case.
        String cmdType = args[2].toUpperCase();
        // A : collect, repository, index, change
        // C : collect
        // I : index
        // E :change root
        if (cmdType.indexOf('A') < 0 && cmdType.indexOf('C') < 0 && cmdType.indexOf('B') < 0 && cmdType.indexOf('R') < 0 && cmdType.indexOf('I') < 0 && cmdType.indexOf('E') < 0) {
            // The type is rejected only when it holds none of A, C, B, R, I, E. Other letters are
            // ignored, so "XI" runs only the index stage.
            System.out.println("Illegal Type : " + cmdType);
            System.out.println(help.toString());
            System.exit(-1);
        }

        String serverHomeDir = args[3];
        String colName = args[4];
        // The default is 128 << 20 = 134217728 bytes (128 MiB).
        int bufferSize = 128 << 20;

        // The size applies only when both the flag and its value are present at positions 5 and 6.
        // For example, "-BSIZE 256" gives 268435456 bytes. A value of 2048 or more goes past the
        // int range in this multiplication.
        if (args.length > 6 && args[5].equalsIgnoreCase("-BSIZE")) {
            bufferSize = Integer.parseInt(args[6]) * 1024 * 1024;
        }

        System.out.println("start...");
        long st = System.currentTimeMillis();

        try {
            OfflineFullIndexer indexer = new OfflineFullIndexer(ip, port, serverHomeDir, colName, bufferSize);

            // The lock is taken on the collection's base directory, so a second offline run on the
            // same collection finds it held.
            CollectionLock lock = new CollectionLock(indexer.getBaseDir());
            if (!lock.lock()) {
                // When the lock is held, main returns without running any stage and without the
                // timing report.
                System.out.println("Collection is indexing by other process : " + col.getId());
                return;
            }
            try {
                // The collection name from the command line must equal the id inside
                // collectionSetting.xml.
                if (!colName.equals(col.getId())) {
                    throw new Exception("settingName does not match :" + colName);
                }

                // 'A' overrides every other letter and runs collect, reposit, index and exchange;
                // it never runs repositRebuild.
                if (cmdType.indexOf('A') >= 0) {
                    indexer.collect();
                    indexer.reposit();
                    indexer.index();
                    indexer.exchange();
                } else {
                    // Stages run in this fixed order whatever the letter order, so "IC" still
                    // collects before indexing.
                    if (cmdType.indexOf('C') >= 0) {
                        indexer.collect();
                    }

                    if (cmdType.indexOf('R') >= 0) {
                        indexer.reposit();
                    }
                    
                    if (cmdType.indexOf('B') >= 0) {
                        indexer.repositRebuild();
                    }

                    if (cmdType.indexOf('I') >= 0) {
                        indexer.index();
                    }

                    if (cmdType.indexOf('E') >= 0) {
                        indexer.exchange();
                    }
                }
            } finally {
                // The lock is released before the catch below runs, so a failing stage doesn't
                // leave it held.
                lock.unlock();
            }
        } catch (Exception e) {
            // Any failure, from construction to the last stage, prints a stack trace and exits
            // with -1.
            e.printStackTrace();
            System.exit(-1);
        }

        long et = System.currentTimeMillis();

        System.out.println("end...");

        System.out.println("===========================================================");
        // Elapsed time covers construction, locking and all stages, in seconds.
        System.out.println("Write Time : " + (((float) (et - st)) / 1000.0) + " secs");
        // This is the heap reserved by the JVM, in MiB, not the heap actually in use.
        System.out.println("Write Memory Usage : " + (Runtime.getRuntime().totalMemory() / 1048576L));
    }

}
