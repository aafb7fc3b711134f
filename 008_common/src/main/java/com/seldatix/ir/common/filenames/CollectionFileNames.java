/*
 * Builds file-system path strings for a search server's collections, index and repository copies,
 * DB watcher data and script names by joining named constants with the platform separator. Nothing
 * touches the disk; each method only returns a string. Directory methods mostly end in a separator
 * so that file-name methods can append names directly, and the two-argument overloads compose the
 * one-argument ones, e.g. getFullIndexDir(base, append) wraps getIndexDir(base, append).
 * getServiceAppend and getTargetAppend pick opposite directory suffixes from one sequence value.
 * FORMATTER is the only shared mutable state, and only getInterDqdocFile uses it, under the class
 * lock.
 */
package com.seldatix.ir.common.filenames;

import com.seldatix.ir.util.common.IrProperties;

import java.io.File;
import java.text.DecimalFormat;

public class CollectionFileNames {

	/**
	 * Platform separator, "/" on Unix and "\" on Windows, so every built path matches the running
	 * OS.
	 */
	private static final String FS = File.separator;
	private static final String DOT = ".";
	/**
	 * Starts with a dot, so getTempFile("seg") yields "seg.temp" without adding a separate DOT.
	 */
	private static final String SUFFIX_TEMP = ".temp";
	/**
	 * Pads numbers to at least four digits: 7 becomes "0007", while 12345 stays "12345".
	 * DecimalFormat is not thread-safe, which is why its one user, getInterDqdocFile, is
	 * synchronized.
	 */
	private static final DecimalFormat FORMATTER = new DecimalFormat("0000");
	
	// Control
	public static final String DIRTY_FILENAME = "dirty.status";
	
	// Base Directory
	public static final String COLLECTIONS = "collections";
	public static final String REPOSITORY = "repository";
	public static final String SETTING = "setting";
	public static final String SNAPSHOTS = "snapshots";
	public static final String INDEX = "index";
	public static final String FULL = "full";
	public static final String INC = "inc";
	
	/**
	 * The two directory suffixes chosen by getServiceAppend and getTargetAppend; APPEND_0 adds
	 * nothing, so INDEX plus APPEND_0 is plain "index" and INDEX plus APPEND_1 is "index1".
	 */
	private static final String APPEND_0 = "";
	private static final String APPEND_1 = "1";
	
	// Temp
	public static final String APPEND_PIPE = "_pipe";
	/**
	 * Appended to INDEX by getIndexTempDir, giving an "index_temp" directory.
	 */
	public static final String APPEND_TEMP = "_temp";
	
	// Wildcard Dir
	public static final String WILDCARD = "wildcard";
	
	/**
	 * 콜렉션에 포함되는 디렉터리
	 */
	public class CollectionDir {
		public static final String DATA = "data";
		public static final String PROFILES = "profiles";
		public static final String DIC = "dic";
		public static final String RECOMMEND = "recommend";
	}

	/**
	 * 색인파일 이름
	 */
	public class IndexFile {
		/**
		 * Suffixes with a leading dot are appended as they are by getDynamicFile, getStableFile
		 * and getWildcardIndexFile; the three without one get a DOT inserted before them by
		 * getUkallFile, getNounSeqFile and the term-frequency methods.
		 */
		public static final String SUFFIX_DYNAMIC = ".dynamic";
		public static final String SUFFIX_STABLE = ".stable";
		public static final String SUFFIX_INFO = ".info";
		public static final String SUFFIX_TERMS = ".terms";
		public static final String SUFFIX_UKALL = "ukall";
		public static final String SUFFIX_NOUNSEQ = "nounseq";
		public static final String SUFFIX_IDX_TERM_FREQ = "termfreq";
	}

	/**
	 * 리퍼지토리 파일 이름
     */
	public class RepositoryFile {
		public static final String SUFFIX_DELLIST = ".dellist";
		/**
		 * getTimeStampFile and getPipeTimeStampFile append SUFFIX_STAMP and SUFFIX_PIPE_STAMP
		 * directly after an id, so id "3" gives "3.stamp" and "3.pipe.stamp".
		 */
		public static final String SUFFIX_STAMP = ".stamp";
		public static final String SUFFIX_INDEX = ".index";
		public static final String SUFFIX_PIPE_STAMP = ".pipe.stamp";
		public static final String SUFFIX_IDMAP = ".idmap";
		
		public static final String SUFFIX_REPOSITORY = ".repository";
		public static final String SUFFIX_REPOSITORY_INFO = ".repository.info";
		public static final String SUFFIX_REPOSITORY_SAT = ".repository.sat";
	}

	/**
	 * DBWatcher 디렉터리
	 */
	public class DBWatcherDir {
		/**
		 * DATA is the subfolder getDBWatcherDataDir builds, under which INSERT, UPDATE and DELETE
		 * each get their own folder; CollectionsUtil also creates FILTER and MANUAL there.
		 */
		public static final String HOME = "dbwatcher";
		public static final String DATA = "data";

		public static final String INSERT = "insert";
		public static final String UPDATE = "update";
		public static final String DELETE = "delete";

		public static final String FILTER = "filter";
		public static final String MANUAL = "manual";
	}

	/**
	 * DBWatcher 파일
	 */
	public class DBWatcherFile {
		/**
		 * getInterFullInsertBaseFile appends FULL_TEMP_INTER after a watcher id, and
		 * getInterDqdocFile appends FULL_TEMP after a prefix, before the sequence number.
		 */
		public static final String FULL_TEMP_INTER = "_fi";
		public static final String FULL_TEMP = "_f";
	}

	/**
	 * 외부 DBWatcher 파일
	 */
	public class OuterDBWatcherFile {
		/**
		 * getOuterDBWatcherFullFile adds the OS script suffix to this name, giving
		 * "full_collect.sh" or "full_collect.bat".
		 */
		public static final String FULL = "full_collect";
	}

	/**
	 * 스크립트 파일
     */
	public class ScriptFile {
		/**
		 * Prefixes only; each script file name is one of these plus SUFFIX_WINDOWS or SUFFIX_UNIX.
		 * CollectionsUtil sorts them into an external and an internal set when creating the files.
		 */
		public static final String PREFIX_FULL_COLLECT = "full_collect";
		public static final String PREFIX_FULL_CANCEL = "full_cancel";
		public static final String PREFIX_INC_COLLECT = "inc_collect";
		public static final String PREFIX_UPDATE_COLLECT = "update_collect";
		public static final String PREFIX_DOCADD_COLLECT = "docadd_collect";
		
		public static final String PREFIX_POST_FULL = "post_full";
		public static final String PREFIX_POST_INC = "post_inc";
		public static final String PREFIX_POST_UPDATE = "post_update";
		public static final String PREFIX_POST_DOCADD = "post_docadd";
		public static final String PREFIX_POST_DOCDEL = "post_docdel";
		public static final String PREFIX_FAILED_FULL = "failed_full";
		public static final String PREFIX_FAILED_INC = "failed_inc";
		public static final String PREFIX_FAILED_UPDATE = "failed_update";
		public static final String PREFIX_FAILED_DOCADD = "failed_docadd";
		public static final String PREFIX_FAILED_DOCDEL = "failed_docdel";
		
		public static final String PREFIX_POST_FULL_INTERNAL = "post_full_InternalDBWatcher";
		public static final String PREFIX_POST_INC_INTERNAL = "post_inc_InternalDBWatcher";
		public static final String PREFIX_POST_UPDATE_INTERNAL = "post_update_InternalDBWatcher";
		public static final String PREFIX_POST_DOCADD_INTERNAL = "post_docadd_InternalDBWatcher";
		public static final String PREFIX_POST_REBUILD_ALL = "post_rebuild";

		public static final String PREFIX_POST_FULL_INDEX_INTERNAL = "post_full_Internal";
		public static final String PREFIX_POST_INC_INDEX_INTERNAL = "post_inc_Internal";
		public static final String PREFIX_POST_UPDATE_INDEX_INTERNAL = "post_update_Internal";
		public static final String PREFIX_POST_DOCADD_INDEX_INTERNAL = "post_docadd_Internal";
		public static final String PREFIX_POST_DOCDEL_INDEX_INTERNAL = "post_docdel_Internal";

		public static final String PREFIX_PRE_FULL_INDEX_INTERNAL = "pre_full_Internal";
		public static final String PREFIX_PRE_INC_INDEX_INTERNAL = "pre_inc_Internal";
		public static final String PREFIX_PRE_UPDATE_INDEX_INTERNAL = "pre_update_Internal";
		public static final String PREFIX_PRE_DOCADD_INDEX_INTERNAL = "pre_docadd_Internal";
		public static final String PREFIX_PRE_DOCDEL_INDEX_INTERNAL = "pre_docdel_Internal";

		public static final String PREFIX_FAILED_FULL_INTERNAL = "failed_full_Internal";
		public static final String PREFIX_FAILED_INC_INTERNAL = "failed_inc_Internal";
		public static final String PREFIX_FAILED_UPDATE_INTERNAL = "failed_update_Internal";
		public static final String PREFIX_FAILED_DOCADD_INTERNAL = "failed_docadd_Internal";
		public static final String PREFIX_FAILED_DOCDEL_INTERNAL = "failed_docdel_Internal";
		public static final String SUFFIX_WINDOWS = ".bat";
		public static final String SUFFIX_UNIX = ".sh";
	}

	/**
	 * CF 추천 관련 디렉터리 및 파일
	 */
	public class CFRecommend {
		/**
		 * Only DIR and DATA are used in this class, by getCFRecommendDir and
		 * getCFRecommendDataDir.
		 */
		public static final String DIR="recommend";
		public static final String DATA="data";
		public static final String SUFFIX_RECOMMEND=".recommend";
		public static final String SUFFIX_RECOMMEND_INFO=".recommend.info";
		public static final String SUFFIX_RECOMMEND_RD=".recommend.rd";
		public static final String SUFFIX_NEIGHBORKEY=".neighborkey";
		public static final String SUFFIX_NEIGHBORKEY_NK=".neighborkey.nk";
	}
	
	/**
	 * Joins server dir, "collections" and the collection name with no trailing separator: ("/srv",
	 * "news") gives "/srv/collections/news". That shape fits the baseDirectory argument of
	 * getIndexDir and getRepositoryDir, which add their own leading separator.
	 */
	public static final String getCollectionBaseDir(String serverDirectory, String collectionName)
	{
		// String.valueOf turns a null serverDirectory into the text "null" instead of throwing.
		StringBuffer baseDirectory = new StringBuffer(String.valueOf(serverDirectory));
		baseDirectory.append(FS)
					.append(COLLECTIONS).append(FS)
					.append(collectionName);
		
		return baseDirectory.toString();
	}
	
	/**
	 * Same shape as getCollectionBaseDir but under "setting": ("/srv", "news") gives
	 * "/srv/setting/news".
	 */
	public static final String getSettingBaseDir(String serverDirectory, String collectionName)
	{
		StringBuffer baseDirectory = new StringBuffer(String.valueOf(serverDirectory));
		baseDirectory.append(FS)
					.append(SETTING).append(FS)
					.append(collectionName);
		
		return baseDirectory.toString();
	}
	
	/**
	 * Adds a separator before and after "index" plus the append suffix: ("/srv/collections/news",
	 * "1") gives "/srv/collections/news/index1/". The trailing separator lets getFullIndexDir,
	 * getIncIndexDir and getIndexFile append names directly.
	 */
	public static final String getIndexDir(String baseDirectory, String append)
	{
		return new StringBuffer(String.valueOf(baseDirectory)).append(FS)
											  .append(INDEX).append(append).append(FS)
											  .toString(); 
	}
	
	/**
	 * Expects indexDirectory to end with a separator, as getIndexDir output does: "/x/index1/"
	 * gives "/x/index1/full/". Without that separator names run together, as in "/x/index1full/".
	 */
	public static final String getFullIndexDir(String indexDirectory)
	{
		return new StringBuffer(String.valueOf(indexDirectory)).append(FULL).append(FS)
											   .toString();
	}
	
	public static final String getFullIndexDir(String baseDirectory, String append)	{
		return getFullIndexDir(getIndexDir(baseDirectory, append));
	}
	
	/**
	 * Inc counterpart of getFullIndexDir: "/x/index/" gives "/x/index/inc/".
	 */
	public static final String getIncIndexDir(String indexDirectory)	{
		return new StringBuffer(String.valueOf(indexDirectory)).append(INC).append(FS)
		   				   .toString();
	}
	
	// index.XXX
	public static final String getIndexFile(String indexDirectory, String id, boolean isFull) 	{
		// isFull picks the full or inc subfolder: ("/x/index/", "5", true) gives
		// "/x/index/full/index.5".
		return new StringBuffer(isFull ? getFullIndexDir(indexDirectory) : getIncIndexDir(indexDirectory))
								.append(INDEX).append(DOT).append(id)
								.toString();
	}
	
	/**
	 * Temp copy of the index directory: "/x" gives "/x/index_temp/".
	 */
	public static final String getIndexTempDir(String baseDirectory)	{
		return new StringBuffer(String.valueOf(baseDirectory)).append(FS)
											  .append(INDEX).append(APPEND_TEMP).append(FS)
											  .toString();
	}
	
	// index.XXX
	public static final String getIndexFile(String baseDirectory, String append, String id)	{
		// Unlike the overload taking isFull, this places index.id directly in the index directory
		// rather than in full or inc: ("/x", "1", "5") gives "/x/index1/index.5".
		return new StringBuffer(getIndexDir(baseDirectory, append))
								.append(INDEX).append(DOT).append(id)
								.toString();
	}
	
	/**
	 * The trailing dot keeps one id's prefix from matching another's: "5" gives "index.5.", which
	 * is not a prefix of "index.50.terms".
	 */
	public static final String getIndexFilenamePrefix(String id)	{
		return new StringBuffer(INDEX).append(DOT).append(id).append(DOT).toString();
	}
	
	public static final String getIncIndexDir(String baseDirectory, String append)	{
		return getIncIndexDir(getIndexDir(baseDirectory, append));
	}
	

	/**
	 * Same layout as getIndexDir but under "repository": ("/x", "") gives "/x/repository/".
	 */
	public static final String getRepositoryDir(String baseDirectory, String append)	{
		return new StringBuffer(String.valueOf(baseDirectory)).append(FS)
									  		  .append(REPOSITORY).append(append).append(FS)
									  		  .toString();
	}
	
	/**
	 * Expects a separator-terminated repository directory, as getRepositoryDir returns:
	 * "/x/repository/" gives "/x/repository/full/".
	 */
	public static final String getFullRepositoryDir(String repositoryDirectory)	{
		return new StringBuffer(String.valueOf(repositoryDirectory)).append(FULL).append(FS)
		   									.toString();
	}
	
	public static final String getFullRepositoryDir(String baseDirectory, String append)	{
		return getFullRepositoryDir(getRepositoryDir(baseDirectory, append));
	}
	
	public static final String getIncRepositoryDir(String repositoryDirectory)	{
		return new StringBuffer(String.valueOf(repositoryDirectory)).append(INC).append(FS)
		   			    			  .toString();
	}
	
	public static final String getIncRepositoryDir(String baseDirectory, String append)	{
		return getIncRepositoryDir(getRepositoryDir(baseDirectory, append));
	}
	
	/**
	 * Ends with a separator so the insert, update and delete methods can append a folder name
	 * directly: "/w" gives "/w/data/".
	 */
	public static final String getDBWatcherDataDir(String baseDirectory)	{
		return new StringBuffer(String.valueOf(baseDirectory)).append(FS).append(DBWatcherDir.DATA).append(FS)
											  .toString();
	}
	
	/**
	 * "/w" gives "/w/data/insert/"; the trailing separator suits getInterDqdocFile and
	 * getOuterDqdocFile, which add no separator of their own.
	 */
	public static final String getDBWatcherInsertDir(String baseDirectory)	{
		return new StringBuffer(getDBWatcherDataDir(baseDirectory)).append(DBWatcherDir.INSERT).append(FS).toString();
	}
	
	public static final String getDBWatcherUpdateDir(String baseDirectory)	{
		return new StringBuffer(getDBWatcherDataDir(baseDirectory)).append(DBWatcherDir.UPDATE).append(FS).toString();
	}
	
	public static final String getDBWatcherDeleteDir(String baseDirectory)	{
		return new StringBuffer(getDBWatcherDataDir(baseDirectory)).append(DBWatcherDir.DELETE).append(FS).toString();
	}
	
	/**
	 * Plain suffix append with no separator: "seg" gives "seg.dynamic"; getStableFile gives
	 * "seg.stable" and getTempFile "seg.temp" the same way.
	 */
	public static String getDynamicFile(String prefix)	{
		return new StringBuffer(String.valueOf(prefix)).append(IndexFile.SUFFIX_DYNAMIC).toString();
	}
	
	public static String getStableFile(String prefix)	{
		return new StringBuffer(String.valueOf(prefix)).append(IndexFile.SUFFIX_STABLE).toString();
	}
	
	public static String getTempFile(String prefix)	{
		return new StringBuffer(String.valueOf(prefix)).append(SUFFIX_TEMP).toString();
	}
	
	/**
	 * Returns a bare file name with no directory: "title" gives "wildcard.title.terms".
	 */
	public static String getWildcardIndexFile(String name)	{
		return new StringBuffer(WILDCARD).append(DOT).append(name).append(IndexFile.SUFFIX_TERMS).toString();
	}
	
	/**
	 * ("/x/index/", "body", true) gives "/x/index/full/body.termfreq"; getUkallFile and
	 * getNounSeqFile follow the same layout with their own suffix.
	 */
	public static String getIndexTermFreqFile(String indexDirectory, String name, boolean isFull) 	{
		return new StringBuffer(isFull ? getFullIndexDir(indexDirectory) : getIncIndexDir(indexDirectory))
						.append(name).append(DOT).append(IndexFile.SUFFIX_IDX_TERM_FREQ)
						.toString();
	}

	public static String getIndexTermFreqTempFile(String indexDirectory, String name, boolean isFull) 	{
		return new StringBuffer(isFull ? getFullIndexDir(indexDirectory) : getIncIndexDir(indexDirectory))
						.append(name).append(DOT).append(IndexFile.SUFFIX_IDX_TERM_FREQ).append(DOT).append(SUFFIX_TEMP)
						.toString();
	}

	public static String getUkallFile(String indexDirectory, String name, boolean isFull) 	{
		return new StringBuffer(isFull ? getFullIndexDir(indexDirectory) : getIncIndexDir(indexDirectory))
				.append(name).append(DOT).append(IndexFile.SUFFIX_UKALL)
				.toString();
	}
	
	public static String getNounSeqFile(String indexDirectory, String name, boolean isFull) {
		return new StringBuffer(isFull ? getFullIndexDir(indexDirectory) : getIncIndexDir(indexDirectory))
				.append(name).append(DOT).append(IndexFile.SUFFIX_NOUNSEQ)
				.toString();
	}
	
	/**
	 * ("/w") on Unix gives "/w/full_collect.sh"; the suffix comes from getOsCmdSuffix.
	 */
	public static String getOuterDBWatcherFullFile(String baseDir) {
		return new StringBuffer(String.valueOf(baseDir)).append(FS).append(OuterDBWatcherFile.FULL).append(getOsCmdSuffix()).toString();
	}
	
	/**
	 * Chooses ".bat" when IrProperties.IS_WINDOWS is true, otherwise ".sh"; unlike
	 * CollectionsUtil.makeScriptFiles it reads the flag itself instead of taking it as an
	 * argument.
	 */
	private static String getOsCmdSuffix() {
	    return (IrProperties.IS_WINDOWS ? ScriptFile.SUFFIX_WINDOWS : ScriptFile.SUFFIX_UNIX);
	}

    /**
     * Inserts its own separators, so dataBase needs none at the end: ("/w/data", "w1", "UTF-8")
     * gives "/w/data/insert/w1_fi.UTF-8".
     */
    public static String getInterFullInsertBaseFile(String dataBase, String watcherId, String encoding) {
        return new StringBuffer(String.valueOf(dataBase)).append(FS).append(DBWatcherDir.INSERT).append(FS).append(watcherId)
        		.append(DBWatcherFile.FULL_TEMP_INTER).append(DOT)
        		.append(encoding).toString();
    }
    
    /**
     * Synchronized because every call shares the static FORMATTER. insertDir needs a trailing
     * separator: ("/w/data/insert/", "w1", "txt", 3) gives "/w/data/insert/w1_f.0003.txt".
     */
    public static synchronized String getInterDqdocFile(String insertDir, String prefix, String suffix, int sequence)	{
		return new StringBuffer(String.valueOf(insertDir)).append(prefix).append(DBWatcherFile.FULL_TEMP).append(DOT)
										  .append(FORMATTER.format(sequence)).append(DOT).append(suffix)
										  .toString();
	}
    
    /**
     * Like getInterDqdocFile without the "_f" marker or sequence: ("/in/", "w1", "txt") gives
     * "/in/w1.txt".
     */
    public static String getOuterDqdocFile(String insertDir, String prefix, String suffix)	{
		return new StringBuffer(String.valueOf(insertDir)).append(prefix).append(DOT)
										  .append(suffix)
										  .toString();
	}
    
    /**
     * repositoryDirectory must end with a separator, as getFullRepositoryDir and
     * getIncRepositoryDir output does: ("/x/repository/full/", "5") gives
     * "/x/repository/full/5.stamp".
     */
    public static String getTimeStampFile(String repositoryDirectory, String id) {
		return new StringBuffer(String.valueOf(repositoryDirectory)).append(id).append(RepositoryFile.SUFFIX_STAMP).toString();
	}

	public static String getPipeTimeStampFile(String repositoryDirectory, String id) {
		return new StringBuffer(String.valueOf(repositoryDirectory)).append(id).append(RepositoryFile.SUFFIX_PIPE_STAMP).toString();
	}

	/**
	 * Only sequence 1 maps to "1"; 0, 2 or any other value maps to "". getTargetAppend is the
	 * exact inverse, so for one sequence the service and target suffixes always differ, e.g.
	 * sequence 1 gives service "index1" and target "index".
	 */
	public static String getServiceAppend(int sequence) {
		return sequence == 1 ? APPEND_1 : APPEND_0;
	}
	
	public static String getTargetAppend(int sequence) {
		return sequence == 1 ? APPEND_0 : APPEND_1;
	}
	
	/**
	 * Server-level parents of the per-collection folders, each ending with a separator: "/srv"
	 * gives "/srv/collections/".
	 */
	public static String getCollectionsDir(String serverDirectory) {
		return new StringBuffer(String.valueOf(serverDirectory)).append(FS).append(COLLECTIONS).append(FS).toString();
	}

	public static String getSettingDir(String serverDirectory) {
		return new StringBuffer(String.valueOf(serverDirectory)).append(FS).append(SETTING).append(FS).toString();
	}

	public static String getSnapshotDir(String serverDirectory) {
		return new StringBuffer(String.valueOf(serverDirectory)).append(FS).append(SNAPSHOTS).append(FS).toString();
	}
	
	/**
	 * No trailing separator, unlike most directory methods here: "/x" gives "/x/recommend".
	 */
	public static String getCFRecommendDir(String baseDir) {
		return new StringBuffer(String.valueOf(baseDir)).append(FS).append(CFRecommend.DIR).toString();
	}

	/**
	 * Follows getServiceAppend, so sequence 1 gives "/x/recommend/data1" and any other value gives
	 * "/x/recommend/data".
	 */
	public static String getCFRecommendDataDir(String baseDir, int sequence) {
		return new StringBuffer(getCFRecommendDir(baseDir)).append(FS).append(CFRecommend.DATA).append(getServiceAppend(sequence)).toString();
	}
	
}
