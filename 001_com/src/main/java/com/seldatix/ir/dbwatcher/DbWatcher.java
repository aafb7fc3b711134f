/*
 * Runs a database query and turns each row into a document written to an insert file, then writes
 * the IDs of rows that no longer appear to a delete file. The public entry point is
 * executeDbWatcher, which picks a subclass and calls collect. collect loads the driver, calls the
 * subclass hooks preCollect and getUpdatedIdList, runs the main query, and maps result columns to
 * fields with setResultSetColumn followed by setFieldMapper. It then reads rows through next into
 * a batch of bulkFactor rows and passes each full batch through filterDocuments, modifyDocuments
 * and writeDocuments. In pipe mode each written stretch of file is also reported to
 * PipeIndexManager as a segment of sequence, offset and length.
 */
package com.seldatix.ir.dbwatcher;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.exception.IRWarning;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.core.service.index.pipe.PipeIndexManager;
import com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue;
import com.seldatix.ir.dbwatcher.filter.ExternalFileFilter;
import com.seldatix.ir.dbwatcher.filter.FileFilteringInfo;
import com.seldatix.ir.dbwatcher.filter.InternalFileFilter;
import com.seldatix.ir.dbwatcher.info.CollectRequestInfo;
import com.seldatix.ir.dbwatcher.info.DataSourceInfo;
import com.seldatix.ir.dbwatcher.info.FieldMappingInfo;
import com.seldatix.ir.dbwatcher.info.PipeCollectRequestInfo;
import com.seldatix.ir.dbwatcher.mapper.DirectFieldMapper;
import com.seldatix.ir.dbwatcher.mapper.DummyFieldMapper;
import com.seldatix.ir.dbwatcher.mapper.FieldMapper;
import com.seldatix.ir.dbwatcher.modifier.FieldModifier;
import com.seldatix.ir.dbwatcher.modifier.HtmlTagRemoveModifier;
import com.seldatix.ir.dbwatcher.rdbms.RdbmsSupporter;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.SizeUtil;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class DbWatcher {

	/**
	 * Every 10000 collected rows, collect logs progress, reports the count to IndexingStatus and
	 * checks for cancellation or interruption.
	 */
	private final static int UPDATE_RATE = 10000;
	private static final String DEFAULT_ENCODING = "UTF-8";
	/**
	 * Wraps every document written by writeDocument; each field inside carries its mapper's own
	 * open and close tags.
	 */
	private final static char[] OPEN_TAG = "(DQ_DOC\n".toCharArray();
	private final static char[] CLOSE_TAG = ")DQ_DOC\n".toCharArray();
	/**
	 * Insert-file size limit, 100 MiB, passed to DbWatcherFileWriter when the request gives no
	 * positive fileSize.
	 */
	private final static int DEFAULT_FILE_SIZE = 100 * 1024 * 1024;

	private DataSourceInfo dataSource;
	
	private int documentFieldSize;
	/**
	 * One mapper per document field, in the same order as requestInfo.mapping and as each row of
	 * the fieldSet buffer.
	 */
	private FieldMapper[] fieldMapper;
	/**
	 * Indices of the fields that have a modifier, in ascending order, so modifyDocuments visits
	 * only those fields.
	 */
	int[] modifiers;
	private FieldModifier[] fieldModifier;
	/**
	 * Position of the single ID field in each row; setFieldMapper rejects a mapping with zero or
	 * more than one.
	 */
	private int idFieldIndex;

	private int sqlColumnSize;
	private DbColumnValue[] columnValue;
	private RdbmsSupporter supporter;
	/**
	 * Filled by getUpdatedIdList, then shrunk by next as each ID is read, so it ends holding only
	 * the IDs that the query did not return.
	 */
	private Set<String> updatedIdList;

	private boolean useFileFilter;
	/**
	 * Parallel to filterMetaIndex: entry k is the field holding attachment file names, and
	 * filterMetaIndex[k] is its meta field, or -1 when there is none.
	 */
	private int[] useFileFilterIndex;
	private int[] filterMetaIndex;
	private InternalFileFilter internalFilter;
	private ExternalFileFilter externalFilter;
	/**
	 * When non-null, prefixes the row-count log line written by executeUpdateQuery.
	 */
	private String id = null;
	private CollectRequestInfo collectRequestInfo;
	/**
	 * Estimated size of the batches written since the last pipe segment report; compared with
	 * collectBuffer to decide when to report.
	 */
	private long usedMemory;
	private boolean isNotSupportAutocommitDriver;
	private boolean isNotSupportFetchSizeDriver;
	
	/**
	 * The constructor's request is the one createConnection and releaseConnection read
	 * transactionMode from, while collect takes connection details from its own argument;
	 * executeDbWatcher passes the same object to both.
	 */
	public DbWatcher(CollectRequestInfo collectRequestInfo) {
		this.collectRequestInfo = collectRequestInfo;
		this.usedMemory = 0;
		this.isNotSupportAutocommitDriver = false;
		this.isNotSupportFetchSizeDriver = false;
	}

	private void setDataSource(DataSourceInfo dsInfo) throws SQLException {
		try {
			// Loading the class lets DriverManager find the driver; a missing class surfaces as
			// SQLException rather than ClassNotFoundException.
			Class.forName(dsInfo.driverClass);
		} catch (ClassNotFoundException e) {
			throw new SQLException("Cannot set data source (RDBMS connection infomation). Class not found : " + dsInfo.driverClass);
		}
		this.dataSource = dsInfo;
		// The supporter is built from the driver class and database encoding and later supplies
		// the per-column value readers.
		this.supporter = RdbmsSupporter.createRdbmsSupporter(dsInfo.driverClass, dsInfo.dbEncoding);
		
		{	//특정 드라이버는 autocommit 설정을 지원하지 않기 때문에 강제 지정
			List<String> autocommitNotSupportDrivers = new ArrayList<String>(1);
			autocommitNotSupportDrivers.add("Altibase.jdbc.driver.AltibaseDriver");
			autocommitNotSupportDrivers.add("Altibase5.jdbc.driver.AltibaseDriver");
			for(String driver : autocommitNotSupportDrivers)
				if(driver.equalsIgnoreCase(dsInfo.driverClass))
					this.isNotSupportAutocommitDriver = true;
		}
		
		{	//특정 드라이버는 MIN_VALUE 값 이외의 FetchSize를 지원하지 않기 때문에 이 드라이버가 연결되면 무조건 MIN_VALUE로 리셋
			List<String> fetchSizeNotSupportDrivers = new ArrayList<String>(1);
			fetchSizeNotSupportDrivers.add("org.gjt.mm.mysql.Driver");
			for(String driver : fetchSizeNotSupportDrivers)
				if(driver.equalsIgnoreCase(dsInfo.driverClass))
					this.isNotSupportFetchSizeDriver = true;
		}
		
	}

	/**
	 * Connection details come from setDataSource, so collect must call that first.
	 */
	public Connection createConnection() throws SQLException {
		Connection con = DriverManager.getConnection(dataSource.url, dataSource.username, dataSource.password);
		
		if (collectRequestInfo.dataSource.transactionMode) {
			con.setAutoCommit(false);
		}
		return con;
		
	}

	/**
	 * Commit and close are in try/finally, so the connection is closed even when the commit
	 * throws.
	 */
	public void releaseConnection(Connection con) throws SQLException {
		if (con != null && !con.isClosed()) {
			try {
				if (collectRequestInfo.dataSource.transactionMode) {
					con.commit();
				}
			} finally {
				con.close();
			}
		}
	}

	/**
	 * Each call opens and releases its own connection, so in transaction mode every query is
	 * committed on its own.
	 */
	protected void executeUpdateQuery(String query) throws SQLException {
		Connection con = null;
		Statement stmt = null;
		try {
			con = createConnection();
			stmt = con.createStatement();
			int count = stmt.executeUpdate(query);
			if (id == null)
				System.out.println(count + " rows are updated.");
			else
				System.out.println("[" + id + "] " + count + " rows are updated.");
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} finally {
				if (con != null)
					releaseConnection(con);
			}
		}
	}

	/**
	 * Queries run in list order and the first failure propagates, leaving later queries unrun; a
	 * null list does nothing.
	 */
	protected void executeUpdateQueries(List<String> queryList) throws SQLException {
		if (queryList != null) {
			for (int i = 0; i < queryList.size(); i++) {
				executeUpdateQuery(queryList.get(i));
			}
		}
	}

	/**
	 * Matches case-insensitively against column labels and returns the first hit, or -1 for a null
	 * or unknown name; needs setResultSetColumn to have run.
	 */
	private int getColumnIndex(String name) {
		if (name == null)
			return -1;
		for (int i = 0; i < sqlColumnSize; i++) {
			if (columnValue[i].getName().equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * JDBC columns are numbered from 1 while columnValue is 0-based, which explains the i + 1
	 * calls; labels are used so SQL aliases can be mapped by name.
	 */
	private void setResultSetColumn(ResultSetMetaData meta) throws SQLException {
		sqlColumnSize = meta.getColumnCount();
		columnValue = new DbColumnValue[sqlColumnSize];
		for (int i = 0; i < sqlColumnSize; i++) {
			String name = meta.getColumnLabel(i + 1);
			int type = meta.getColumnType(i + 1);
			columnValue[i] = supporter.getDbColumnValue(name, i + 1, type);
		}
	}

	/**
	 * Must run after setResultSetColumn, because direct mappers resolve column indices and
	 * extension mappers receive the columnValue array.
	 */
	private void setFieldMapper(CollectRequestInfo requestInfo, DbWatcherExtension extension) throws SQLException, IOException {
		FieldMappingInfo[] mappingInfo = requestInfo.mapping;

		documentFieldSize = mappingInfo.length;
		fieldMapper = new FieldMapper[documentFieldSize];
		fieldModifier = new FieldModifier[documentFieldSize];

		idFieldIndex = -1;
		useFileFilter = false;
		int modifierCount = 0;
		int filterCount = 0;
		for (int i = 0; i < mappingInfo.length; i++) {
			FieldMappingInfo info = mappingInfo[i];
			// Extension mapping takes precedence over isFileMetaField; file meta fields get a
			// dummy mapper whose value is filled later by filtering.
			if (info.useExtension) {
				if (extension == null) {
					throw new SQLException(info.fieldName + " : Extension name is undefined.");
				}
				fieldMapper[i] = extension.getMapper(info.fieldName, columnValue);
				if (fieldMapper[i] == null) {
					throw new SQLException(info.fieldName + " : Cannot use Extension.");
				}
			} else if (info.isFileMetaField) {
				fieldMapper[i] = new DummyFieldMapper(info.fieldName);
			} else {
				int index = getColumnIndex(info.dbColumn);
				if (index == -1) {
					throw new SQLException(info.fieldName + " : Cannot map to column : " + info.dbColumn + ".");
				}
				fieldMapper[i] = new DirectFieldMapper(info.fieldName, index);
			}

			// Example: with five fields and removeTag set on fields 1 and 3, modifierCount is 2
			// and the loop below builds modifiers = {1, 3}.
			if (info.removeTag) {
				fieldModifier[i] = new HtmlTagRemoveModifier();
				modifierCount++;
			}
			if (info.isId) {
				if (idFieldIndex != -1) {
					throw new SQLException("ID(Primary key) field should be one and only.");
				}
				idFieldIndex = i;
			}
			if (info.fileFiltering) {
				useFileFilter = true;
				filterCount++;
			}
		}

		modifiers = new int[modifierCount];
		for (int i = 0, j = 0; i < mappingInfo.length; i++) {
			if (fieldModifier[i] != null) {
				modifiers[j++] = i;
			}
		}

		// Checked after the loop, so a duplicate ID is reported before a missing one.
		if (idFieldIndex == -1) {
			throw new SQLException("ID(Primary key) is not specified.");
		}

		// initialize filter
		if (useFileFilter) {
			useFileFilterIndex = new int[filterCount];
			filterMetaIndex = new int[filterCount];
			for (int i = 0, k = 0; i < mappingInfo.length; i++) {
				FieldMappingInfo info = mappingInfo[i];
				if (info.fileFiltering) {
					useFileFilterIndex[k] = i;
					String meta = info.filterMetaField;
					int index = -1;
					// The meta field is found by document field name, case-insensitively, and the
					// first match wins; a null or empty name leaves the index at -1.
					if (meta != null && meta.length() > 0) {
						for (int j = 0; j < fieldMapper.length; j++) {
							if (meta.equalsIgnoreCase(fieldMapper[j].fieldName)) {
								index = j;
								break;
							}
						}
					}
					if (index == i) {
						throw new SQLException("Attach file filtering field and meta field are same field : " + meta);
					}
					filterMetaIndex[k] = index;
					k++;
				}
			}
			internalFilter = new InternalFileFilter(requestInfo.filterSetting);
			externalFilter = new ExternalFileFilter();
		}
	}

	

	/**
	 * Reads one row into every columnValue and then maps every field, so a reused fieldSet row
	 * never keeps values from an earlier batch.
	 */
	private boolean next(ResultSet result, String[] fieldSet) throws SQLException {
		if (!result.next())
			return false;
		for (int i = 0; i < sqlColumnSize; i++) {
			this.columnValue[i].set(result);
		}
		for (int i = 0; i < documentFieldSize; i++) {
			fieldSet[i] = fieldMapper[i].mapping(columnValue);
		}

		// The ID field's mapped value is the document key; a null key aborts the whole collect.
		String docID = fieldSet[idFieldIndex];
		if (docID == null) {
			throw new SQLException("Null ID value is not allowed.");
		}

		// Removing the ID marks it as still present; IDs never removed become the deleted list and
		// drive the counts computed in collect.
		updatedIdList.remove(docID);

		return true;
	}

	/**
	 * Fields whose value is null are left out entirely, tags included; a document with no values
	 * still gets its open and close tags.
	 */
	private void writeDocument(DbWatcherFileWriter out, String[] fieldSet) throws IOException {
		out.write(OPEN_TAG);
		for (int i = 0; i < documentFieldSize; i++) {
			if (fieldSet[i] != null) {
				out.write(fieldMapper[i].openTag);
				out.write((int) ' ');
				out.write(fieldSet[i]);
				out.write((int) '\n');
				out.write(fieldMapper[i].closeTag);
			}
		}
		out.write(CLOSE_TAG);
	}

	/**
	 * One ID per line in the iteration order of the set; null entries are skipped.
	 */
	private void writeDeletedList(Writer out) throws IOException {
		for (Iterator<String> iterator = updatedIdList.iterator(); iterator.hasNext();) {
			String id = iterator.next();
			if (id != null) {
				out.write(id);
				out.write((int) '\n');
			}
		}
	}

	/**
	 * makeFilterFileList runs first because it empties the attachment fields and gathers their
	 * file names; the internal filter then runs, followed by the JNI route (with or without
	 * watchman) or the external run in collectionHome/filter/watcherId.
	 */
	private void filterDocuments(CollectRequestInfo requestInfo, String[][] fieldSet, int bulkCount) throws IOException, InterruptedException {
		if (useFileFilter) {
			try {
				List<FileFilteringInfo> filterList = makeFilterFileList(fieldSet, bulkCount);
				internalFilter.runFilter(filterList, fieldSet);
				if(externalFilter.getUseJniFilter()){
					if(externalFilter.doUseWatchman())
						externalFilter.runWatchman(filterList, fieldSet, new File(new File(requestInfo.collectionHomeDirectory, "filter"), requestInfo.watcherId));
					else
						externalFilter.jniFilter(filterList,fieldSet);
				}else{
					File workingDirectory = new File(new File(requestInfo.collectionHomeDirectory, "filter"), requestInfo.watcherId);
					externalFilter.runFilter(filterList, fieldSet, workingDirectory);
				}
				
			} catch (IOException e) {
				IRException ne = new IRException(IRException.ERROR, "Cannot process a document at attach file filtering.", e);
				Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(ne));
			}
		}
	}

	/**
	 * Only the first bulkCount rows are written; rows past that are leftovers from earlier
	 * batches.
	 */
	private long writeDocuments(DbWatcherFileWriter insertFile, String[][] fieldSet, int bulkCount) throws IOException {
		for (int i = 0; i < bulkCount; i++) {
			writeDocument(insertFile, fieldSet[i]);
		}

		// The length is read before checkSize; collect uses it as the end offset of this batch
		// within the current file sequence.
		long last = insertFile.getLength();
		insertFile.checkSize();
		return last;
	}

	/**
	 * Builds one FileFilteringInfo per line of each attachment field, recording the row, field and
	 * meta indices.
	 */
	private List<FileFilteringInfo> makeFilterFileList(String[][] fieldSet, int bulkCount) {
		int nAttach = useFileFilterIndex.length;
		List<FileFilteringInfo> filterFileList = new ArrayList<FileFilteringInfo>();
		for (int i = 0; i < nAttach; i++) {
			int index = useFileFilterIndex[i];
			int metaIndex = filterMetaIndex[i];
			for (int j = 0; j < bulkCount; j++) {
				// The original value is kept in content before the field is set to an empty
				// string, so the file names are not written out as field text.
				String content = fieldSet[j][index];
				if (fieldSet[j][index] != null) {
					fieldSet[j][index] = "";
				}
				// The check below runs after the blanking, so the meta field becomes "" when the
				// attachment field had a value and null when it was null.
				if (metaIndex >= 0) {
					fieldSet[j][metaIndex] = (fieldSet[j][index] == null ? null : "");
				}
				// Example: "a.doc\n\n b.pdf " yields three entries with file names "a.doc", null
				// and "b.pdf"; an empty string yields one entry with a null name, and null yields
				// none.
				while (content != null) {
					int pos = content.indexOf('\n');
					String filename = null;
					if (pos == -1) {
						content = content.trim();
						if (content.length() != 0)
							filename = content;
						content = null;
					} else {
						String line = content.substring(0, pos).trim();
						content = content.substring(pos + 1);
						if (line.length() != 0)
							filename = line;
					}
					filterFileList.add(new FileFilteringInfo(j, index, metaIndex, filename));
				}
			}
		}
		return filterFileList;
	}

	/**
	 * Returns counts derived from the ID set. If getUpdatedIdList gives 10 IDs and the query
	 * returns 25 rows, 7 of whose IDs are in the set, then 3 remain, so modified = 7, deleted = 3
	 * and inserted = 25 - 7 = 18.
	 */
	public DbWatcherResult collect(CollectRequestInfo requestInfo) throws SQLException, IOException, InterruptedException, IRException {
		int inserted = 0;
		int modified = 0;
		int deleted = 0;

		setDataSource(requestInfo.dataSource);

		preCollect(requestInfo);

		// The set is kept in a field because next removes entries from it while rows are read.
		updatedIdList = getUpdatedIdList(requestInfo);
        
		deleted = updatedIdList.size();
		
		Connection con = null;
		Statement stmt = null;
		ResultSet resultSet = null;
		DbWatcherExtension extension = null;
		DbWatcherFileWriter insertFile = null;
		Writer deletedFile = null;
		String fileEncoding = requestInfo.encoding;
		// A positive fileSize is taken as megabytes, with an "M" suffix, and converted by
		// UnitUtil; otherwise DEFAULT_FILE_SIZE applies.
		int fileSize = (requestInfo.fileSize > 0 ? UnitUtil.toInt(requestInfo.fileSize+"M") : DEFAULT_FILE_SIZE);

		if(fileEncoding == null) {
			fileEncoding = DEFAULT_ENCODING;	//파일 인코딩이 명시되지 않았으므로 default로 설정
		}
		
		// Only a PipeCollectRequestInfo enables segment reporting; collectBuffer stays 0 otherwise
		// and is never read.
		boolean usePipe = false;
		boolean completed = false;
		long collectBuffer = 0;
		if (requestInfo instanceof PipeCollectRequestInfo) {
			usePipe = true;
			collectBuffer = ((PipeCollectRequestInfo) requestInfo).collectBuffer;
		}
		try {
			// extension 관련
			if (requestInfo.extensionClass != null && !requestInfo.extensionClass.equals("")) {
				// The extension is created by reflection and started before the connection opens;
				// it is stopped in the finally block even when a later step fails.
				try {
					Object obj = Class.forName(requestInfo.extensionClass).newInstance();
					if (!(obj instanceof DbWatcherExtension)) {
						throw new SQLException("Specified class is not instance of DbWatcherExtension : " + requestInfo.extensionClass);
					}
					extension = (DbWatcherExtension) obj;
					extension.start(this);
				} catch (InstantiationException e) {
					throw new SQLException("Cannot Instantiate specified class : " + requestInfo.extensionClass + " " + e.getMessage());
				} catch (IllegalAccessException e) {
					throw new SQLException("Illegal access  : " + requestInfo.extensionClass + " " + e.getMessage());
				} catch (ClassNotFoundException e) {
					throw new SQLException("Class not found : " + requestInfo.extensionClass + " " + e.getMessage());
				}
			}

			// connection 얻는 부분
			con = createConnection();
			// For drivers flagged in setDataSource, autocommit is switched off even outside
			// transaction mode; releaseConnection commits only in transaction mode.
			if(con.getAutoCommit()){
				if(this.isNotSupportAutocommitDriver){
					con.setAutoCommit(false);
				}
			}
			
			// statement 얻는 부분
			stmt = con.createStatement();
			// A fetch size of 0 leaves the driver default; a flagged driver always gets
			// Integer.MIN_VALUE, though the log line shows the requested value.
			if(requestInfo.fetchSize != 0){
				if(this.isNotSupportFetchSizeDriver){
					stmt.setFetchSize(Integer.MIN_VALUE);
				}else{
					stmt.setFetchSize(requestInfo.fetchSize);
				}
				
				System.out.println("[" + requestInfo.watcherId + "] " + "Fetch size of RDBMS is specified to ["+ requestInfo.fetchSize +"].");
			}
			
			// result set 얻고 field mapper 를 얻는 부분
			resultSet = stmt.executeQuery(requestInfo.mainSqlQuery);
			// Column readers must exist before setFieldMapper resolves column names against them.
			setResultSetColumn(resultSet.getMetaData());
			setFieldMapper(requestInfo, extension);

			// file
			String[][] fieldSet = new String[requestInfo.bulkFactor][documentFieldSize];
			int bulkCount = 0;
			insertFile = new DbWatcherFileWriter(requestInfo.insertFilename, fileEncoding, fileSize);
			int count = 0;

			System.out.println("[" + requestInfo.watcherId + "] " + "Collection Documents starts...");

			int preSequence = 0;
			long preOffset = 0;
			long preLength = 0;
			// preSequence, preOffset and preLength describe the pending segment that has been
			// written but not yet reported.
			if (usePipe) {
				PipeIndexManager.getInstance().setEncoding(requestInfo.watcherId, requestInfo.encoding);
			}

			long startTime = System.currentTimeMillis();
			// next fills fieldSet[bulkCount] directly, so a full batch is processed as soon as
			// bulkCount reaches bulkFactor.
			while (next(resultSet, fieldSet[bulkCount])) {
				count++;
				bulkCount++;
				if (bulkCount >= requestInfo.bulkFactor) {
					filterDocuments(requestInfo, fieldSet, bulkCount);
					modifyDocuments(fieldSet, bulkCount);

					if (!usePipe) {
						writeDocuments(insertFile, fieldSet, bulkCount);
					} else {
						// The sequence and offset are read before writing, so curLength is exactly
						// the bytes this batch added.
						int curSequence = insertFile.getCurrentFileSequence();
						long curOffset = insertFile.getLength();
						long last = writeDocuments(insertFile, fieldSet, bulkCount);
						long curLength = last - curOffset;

						// When the file sequence has moved on, the pending segment of the old file
						// is reported and the counters restart at offset 0 of the new file.
						if (changedFile(preSequence, curSequence)) {
							PipeIndexManager.getInstance().addCollectInfo(requestInfo.watcherId, preSequence, preOffset, preLength, false);
							preOffset = 0;
							preLength = 0;
							preSequence = curSequence;
							this.usedMemory = 0;
						}

						// Example: with collectBuffer 1000 and each batch estimated at 600, the
						// first batch only adds its length to preLength, and the second reaches
						// 1200 and reports offset 0 with both lengths, then moves preOffset past
						// them.
						this.usedMemory += SizeUtil.sizeOf(fieldSet, bulkCount);

						if (this.usedMemory >= collectBuffer) {
							PipeIndexManager.getInstance().addCollectInfo(requestInfo.watcherId, curSequence, preOffset, preLength + curLength, false);
							preOffset = curOffset + curLength;
							preLength = 0;
							this.usedMemory = 0;
						} else {
							preLength += curLength;
						}

						preSequence = curSequence;
					}

					bulkCount = 0;
				}

				// count is compared after the increment, so progress is reported at 10000, 20000
				// and so on.
				if (count % UPDATE_RATE == 0) {

					long endTime = System.currentTimeMillis();

					IndexingStatus indexingStatus;
					// Only an exact FullCollectDbWatcher turns a cancel into IRWarning; other
					// subclasses ignore the IRException and keep collecting.
					try {
						indexingStatus = IndexingStatus.getInstance(requestInfo.collectionID);
						indexingStatus.addAndCheckCancel(2, UPDATE_RATE, System.currentTimeMillis());
					} catch (IRException e) {
						if (this.getClass().getName().equals(FullCollectDbWatcher.class.getName()))
							throw new IRWarning("An indexing job (collecting) is cancelled by the user.");
					}

					if (Thread.currentThread().isInterrupted()) {
						throw new InterruptedException("DbWatcher is interrupted.");
					}

					System.out.println("[" + requestInfo.collectionID + "/" + "Collect] " + "[" + requestInfo.watcherId + "] " + "[" + (count) + "] "
							+ "documents are collected. [" + ((endTime - startTime) / (1000 * 60)) + "mins " + ((endTime - startTime) / 1000 % 60) + "secs elapsed]");
				}
			}
			// Handles the last partial batch; when bulkCount is 0 nothing is filtered or written,
			// but a final segment is still reported in pipe mode.
			filterDocuments(requestInfo, fieldSet, bulkCount);
			modifyDocuments(fieldSet, bulkCount);

			if (!usePipe) {
				writeDocuments(insertFile, fieldSet, bulkCount);
			} else {
				int curSequence = insertFile.getCurrentFileSequence();
				long curOffset = insertFile.getLength();
				long last = writeDocuments(insertFile, fieldSet, bulkCount);
				long curLength = last - curOffset;

				// The final report carries true; if the file changed, the old file's pending
				// segment is closed first and the last batch goes as its own segment.
				if (changedFile(preSequence, curSequence)) {
					PipeIndexManager.getInstance().addCollectInfo(requestInfo.watcherId, preSequence, preOffset, preLength, false);
					PipeIndexManager.getInstance().addCollectInfo(requestInfo.watcherId, curSequence, curOffset, curLength, true);
				} else {
					PipeIndexManager.getInstance().addCollectInfo(requestInfo.watcherId, curSequence, preOffset, preLength + curLength, true);
				}
			}

			System.out.println("[" + requestInfo.collectionID + "/" + "Collect] " + "[" + requestInfo.watcherId + "] " + "[" + (count) + "] "
					+ "Documents are finally collected.");

			// Reports the rows left over since the last full UPDATE_RATE step; 25000 rows gives
			// two reports of 10000 in the loop and 5000 here.
			IndexingStatus indexingStatus;
			try {
				indexingStatus = IndexingStatus.getInstance(requestInfo.collectionID);
				indexingStatus.addAndCheckCancel(2, count % UPDATE_RATE, System.currentTimeMillis());
			} catch (IRException e) {
				if (this.getClass().getName().equals(FullCollectDbWatcher.class.getName()))
					throw new IRWarning("An indexing job (collecting) is cancelled by the user.");
			}

			int collectCount = count;

			// delete 파일에 쓰는 부분
			count = updatedIdList.size();
			// The delete file is written only when a name is given, but the deleted count below is
			// computed either way.
			if (requestInfo.deleteFilename != null && !requestInfo.deleteFilename.equals("" )) {
				deletedFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(requestInfo.deleteFilename), fileEncoding));
				writeDeletedList(deletedFile);
			}
			
			// deleted still holds the set's starting size here, so the difference is the number of
			// IDs the query returned.
			modified = deleted-count;
			deleted = count;
			inserted = collectCount-modified;

			System.out.println("[" + requestInfo.collectionID + "/" + "Collect] " + "[" + requestInfo.watcherId + "] " + collectCount + " documents are collected. " + count + " documents are deleted.");
			postCollect(requestInfo);
			// completed is set only after postCollect succeeds, so errors thrown while closing
			// resources are raised only when the collect itself succeeded.
			completed = true;
		} finally {
			// Nested finally blocks make each close run even if an earlier one throws. IO and SQL
			// errors from closing are dropped only when the body has thrown, so its exception is
			// not replaced.
			try {
				try {
					if (extension != null) {
						extension.stop();
					}
				} finally {
					try {
						try {
							ConnectionFactory.release(resultSet, stmt, null);
						} finally {
							releaseConnection(con);
						}
					} finally {
						try {
							if(insertFile != null) {
								insertFile.close();
							}
						} finally {
							if(deletedFile != null) {
								deletedFile.close();
							}
						}
					}
				}
			} catch(IOException ige) {
				if (completed)
					throw ige;
			} catch(SQLException sqlex) {
				if (completed)
					throw sqlex;
			}
		}

		// Reached only after every resource in the finally block has been closed.
		return new DbWatcherResult(inserted, modified, deleted);
	}

	private boolean changedFile(int preSequence, int curSequence) {
		if (preSequence != curSequence)
			return true;

		return false;
	}

	/**
	 * Modifiers run field by field over the current batch's rows and replace each value with the
	 * modifier's result.
	 */
	private void modifyDocuments(String[][] fieldSet, int bulkCount) {
		for (int mIndex : modifiers) {
			FieldModifier modifier = fieldModifier[mIndex];
			for (int j = 0; j < bulkCount; j++) {
				fieldSet[j][mIndex] = modifier.modify(fieldSet[j][mIndex]);
			}
		}
	}

	/**
	 * Called after the driver is loaded and before the updated-ID list is requested.
	 */
	abstract protected void preCollect(CollectRequestInfo requestInfo) throws SQLException;

	/**
	 * The returned set is modified in place by next, so it must be a mutable set of ID strings as
	 * produced by the ID field.
	 */
	abstract protected Set<String> getUpdatedIdList(CollectRequestInfo requestInfo) throws SQLException;

	/**
	 * Called after both files are written and before collect marks itself completed, so a failure
	 * here still suppresses errors from closing.
	 */
	abstract protected void postCollect(CollectRequestInfo requestInfo) throws SQLException;

	/**
	 * Holds the counts worked out at the end of collect.
	 */
	public class DbWatcherResult {
		public final int inserted;
		public final int modified;
		public final int deleted;

		public DbWatcherResult(int inserted, int modified, int deleted) {
			this.inserted = inserted;
			this.modified = modified;
			this.deleted = deleted;
		}
	}

	/**
	 * Types 1 and 5 use FullCollectDbWatcher, 2 and 4 use AutoIncrementalDbWatcher, and 3 uses
	 * ManualIncrementalDbWatcher; any other value throws SQLException before a connection is made.
	 */
	public static DbWatcherResult executeDbWatcher(CollectRequestInfo requestInfo) throws SQLException, IOException, InterruptedException, IRException {

		DbWatcher watcher = null;

		switch (requestInfo.collectType) {
		case 1:
		case 5:
			watcher = new FullCollectDbWatcher(requestInfo);
			break;
		case 2:
			watcher = new AutoIncrementalDbWatcher(requestInfo);
			break;
		case 3:
			watcher = new ManualIncrementalDbWatcher(requestInfo);
			break;
		case 4:
			watcher = new AutoIncrementalDbWatcher(requestInfo);
			break;
		default:
			throw new SQLException("Unknown DBWatcher type  : " + requestInfo.collectType);
		}

		return watcher.collect(requestInfo);
	}

	/**
	 * Returns the request given to the constructor, which may differ from the one passed to
	 * collect.
	 */
	public CollectRequestInfo getCollectRequestInfo() {
		return this.collectRequestInfo;
	}
}
