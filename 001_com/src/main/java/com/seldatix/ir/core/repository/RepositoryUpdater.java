/*
 * Applies pending repository changes found in three watched directories under a base directory:
 * insert files are read as documents and added, update files are read and passed to the service's
 * update, and delete files give one key per line to remove. updateRepository runs these three
 * phases in that fixed order. It fills a RepositoryTimestamp with start and end times, the added
 * id range, and the updated and deleted ids, while each phase writes its counts to the supplied
 * IndexLog. The insert phase leaves its deleted-id list on the stamp, and the delete phase appends
 * to that same list.
 */
package com.seldatix.ir.core.repository;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.io.DocumentReader;
import com.seldatix.ir.core.repository.document.io.DocumentReaderFactory;
import com.seldatix.ir.core.repository.timestamp.RepositoryTimestamp;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.structure.IntList;
import com.seldatix.ir.core.util.io.InBufferLineReader;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RepositoryUpdater {

	private final RepositoryService			service;
	private final DocumentSchema			schema;
	private final FieldSetting[]			fieldSetting;

	private final String insertDirectory;
	private final String updateDirectory;
	private final String deleteDirectory;

	/**
	 * When true, a document that fails to parse is counted and skipped; when false, the first such
	 * failure aborts the phase and the whole update.
	 */
	private final boolean ignoreError;

	public RepositoryUpdater(RepositoryService service, String baseDirectory, boolean ignoreError) {
		this.service = service;
		this.schema = service.getSchema();
		this.fieldSetting = this.schema.getFields();
		this.ignoreError = ignoreError;

		this.insertDirectory = CollectionFileNames.getDBWatcherInsertDir(baseDirectory);
		this.updateDirectory = CollectionFileNames.getDBWatcherUpdateDir(baseDirectory);
		this.deleteDirectory = CollectionFileNames.getDBWatcherDeleteDir(baseDirectory);
	}

	/**
	 * startTime is taken before the insert phase and endTime after the delete phase. An
	 * IRException from any phase is rewrapped, and the summed error count is only printed, not
	 * returned.
	 */
	public RepositoryTimestamp updateRepository(IndexLog status) throws IRException, InterruptedException {
		// The insert loop repeats this set(3, ...) call with its running count every 10000
		// documents and once more at the end.
		IndexingStatus.getInstance(this.service.getName()).set(3, 0, System.currentTimeMillis());
		IndexingStatus.getInstance(this.service.getName()).setRepositoryStartTime(System.currentTimeMillis());
		IndexingStatus.getInstance(this.service.getName()).updateResentStatus();

		int error = 0;
		RepositoryTimestamp stamp = new RepositoryTimestamp();
		stamp.startTime = System.currentTimeMillis();

		try {
			// The order matters. The delete phase reuses the deletedDocs list that the insert
			// phase stores on the stamp, and its setDeleted adds to the count the insert phase
			// already set.
			error += addDocumentFromDirectory(this.insertDirectory, stamp, status);
			error += updateDocumentFromDirectory(this.updateDirectory, stamp, status);
			error += deleteDocumentFromDirectory(this.deleteDirectory, stamp, status);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot update repository.", e);
		}

		stamp.endTime = System.currentTimeMillis();

		System.out.println("Error count : " + error);
		return stamp;
	}

	/**
	 * Reads every non-.bak file under the directory and adds each document through the service.
	 * addStartDocId and addEndDocId record service.getLastDocumentId before and after the phase.
	 * Returns the number of documents skipped for read errors.
	 */
	private int addDocumentFromDirectory(String directory, RepositoryTimestamp stamp, IndexLog status) throws IRException, InterruptedException {

		stamp.addStartDocId = this.service.getLastDocumentId();

		List<File> fileList = createFileList(new File(directory));
		// Sorting by name makes the insert files apply in a predictable order; the update and
		// delete phases keep the listing order.
		fileList = FileUtil.sortWithName(fileList);

		// This list is passed to every addDocument call, then saved as stamp.deletedDocs, and its
		// size becomes the IndexLog deleted count.
		IntList deletedDocs = new IntList();

		int count = 0;
		int error = 0;
		for (int i = 0; i < fileList.size(); i++) {

			Reader r = null;
			try {
				FileInputStream fis = new FileInputStream(fileList.get(i));

				String extension = null;
				// For schema type 'L' the charset name comes from the schema mapping setting. For
				// 'D' and any other type it is the file's upper-case extension from FileUtil.
				char documentType = this.schema.getDocumentType();
				if (documentType == 'D') {
					extension = FileUtil.getUpperExtension(fileList.get(i));
				} else if (documentType == 'L') {
					extension = this.schema.getSchemaMappingSetting().getEncoding();
				} else {
					extension = FileUtil.getUpperExtension(fileList.get(i));
				}

				try {
					r = new InputStreamReader(fis, extension);
				} catch (UnsupportedEncodingException ue) {
					IRException ne = new IRException(IRException.ERROR, "Unsupported file encoding : " + fileList.get(i) + " (" + extension + ")", ue);
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(ne));
					fis.close();
					continue;
				}
				
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot add document.", e);
			}

			DocumentReader reader = DocumentReaderFactory.getDocumentReader(fileList.get(i).getAbsolutePath(), this.schema, r, false);

			try {
				while (true) {
					Document d = null;
					// With ignoreError set, a failed read is counted and the loop asks the same
					// reader for another document.
					try {
						d = reader.readDocument();
					} catch(IRException e) {
						if(this.ignoreError) {
							e.printStackTrace();
							error++;
							continue;
						}
						throw e;
					}

					// A null document means this file is exhausted.
					if (d == null)
						break;

					d.complete(this.fieldSetting);
					this.service.addDocument(d, deletedDocs);

					// Progress is published every 10000 documents counted across all files, so at
					// 10000 and 20000 but not at 15000. The final total is published after the
					// loop.
					if (++count % 10000 == 0){
						IndexingStatus.getInstance(this.service.getName()).set(3, count, System.currentTimeMillis());
						System.out.println("[" + this.service.getName() + "/" + "Repository" + "] " + "Repository Update[Insert] : " + count + " documents processed.");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				throw new IRException(IRException.ERROR, "Cannot add documents.", e);
			} finally {
				try {
					reader.close();

				} catch (IOException e) {
				}
			}
		}

		System.out.println("[" + this.service.getName() + "/" + "Repository" + "] " + "Repository Update completed : " + count + " documents.");
		IndexingStatus.getInstance(this.service.getName()).set(3, count, System.currentTimeMillis());
		stamp.addEndDocId = this.service.getLastDocumentId();
		stamp.deletedDocs = deletedDocs;
		status.setInsertCollected(count);
		status.setInserted(count);
		status.setDeleted(deletedDocs.size());
		return error;
	}

	/**
	 * Update phase. Each document goes to service.updateDocument, and only non-negative returned
	 * ids are kept in updatedDocs. Documents with a negative result are still counted. Ignored
	 * read errors are printed rather than stack-traced.
	 */
	private int updateDocumentFromDirectory(String directory, RepositoryTimestamp stamp, IndexLog status) throws IRException, InterruptedException {

		List<File> fileList = createFileList(new File(directory));
		IntList updatedDocs = new IntList();
		int error = 0;
		int count = 0;
		for (int i = 0; i < fileList.size(); i++) {

			Reader r = null;
			try {
				FileInputStream fis = new FileInputStream(fileList.get(i));

				String extension = null;
				char documentType = this.schema.getDocumentType();
				if (documentType == 'D') {
					extension = FileUtil.getUpperExtension(fileList.get(i));
				} else if (documentType == 'L') {
					extension = this.schema.getSchemaMappingSetting().getEncoding();
				} else {
					extension = FileUtil.getUpperExtension(fileList.get(i));
				}

				try {
					r = new InputStreamReader(fis, extension);
				} catch (UnsupportedEncodingException ue) {
					IRException ne = new IRException(IRException.ERROR, "Unsupported file encoding : " + fileList.get(i) + " (" + extension + ")", ue);
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(ne));
					fis.close();
					continue;
				}
				
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot update documents.", e);
			}

			// Same reader setup as the insert phase.
			DocumentReader reader = DocumentReaderFactory.getDocumentReader(fileList.get(i).getAbsolutePath(), this.schema, r, false);

			try {
				while (true) {
					Document d = null;
					
					try {
						d = reader.readDocument();
						
					} catch (IRException e) {
						if(this.ignoreError) {
							System.out.println(e);
							error++;
							continue;
						}
						
						throw e;
					}

					if (d == null)
						break;

					int docId = this.service.updateDocument(d);
					if (docId >= 0)
						updatedDocs.add(docId);

					if (++count % 10000 == 0)
						System.out.println("[" + this.service.getName() + "/" + "Repository" + "] " + "Repository Update[Update] : " + count + " documents processed.");

				}

			} catch (Exception e) {
				e.printStackTrace();
				throw new IRException(IRException.ERROR, "Cannot update documents.", e);
			} finally {
				try {
					reader.close();

				} catch (IOException e) {
				}
			}
		}
		// Both updated and collected counts include every document read, including those whose
		// update returned a negative id.
		status.setUpdated(count);
		status.setUpdateCollected(count);
		stamp.updatedDocs = updatedDocs;
		return error;
	}

	/**
	 * Delete phase. Each non-empty line of each file is passed as a key to service.deleteDocument,
	 * and the returned id is appended to the deleted list. Here the file's upper-case extension is
	 * always the charset name, whatever the schema's document type.
	 */
	private int deleteDocumentFromDirectory(String directory, RepositoryTimestamp stamp, IndexLog status) throws IRException, InterruptedException {

		List<File> fileList = createFileList(new File(directory));

		IntList deletedDocs = null;
		// Reusing the stamp's list merges the deletes with ids removed during the insert phase; a
		// fresh list is only made when no insert phase stored one.
		if (stamp.deletedDocs == null) {
			deletedDocs = new IntList();
		} else {
			deletedDocs = stamp.deletedDocs;
		}

		int error = 0;
		int count = 0;
		// One buffer is reused for every line of every file; nextLine refills it before each
		// deleteDocument call.
		CharVector cv = new CharVector();
		for (int i = 0; i < fileList.size(); i++) {

			Reader r = null;
			try {
				FileInputStream fis = new FileInputStream(fileList.get(i));
				String extension = FileUtil.getUpperExtension(fileList.get(i));
				
				try { 
					r = new InputStreamReader(fis, extension);
				} catch (UnsupportedEncodingException ue) {
					IRException ne = new IRException(IRException.ERROR, "Unsupported file encoding : " + fileList.get(i) + " (" + extension + ")", ue);
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(ne));
					fis.close();
					continue;
				}
				
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot delete documents.", e);
			}

			InBufferLineReader reader = new InBufferLineReader(r, 16384);

			try {

				while (reader.nextLine(cv)) {
					// Blank lines are skipped so they are not counted as deletes.
					if (cv.length == 0)
						continue;

					int docId = this.service.deleteDocument(cv);
					deletedDocs.add(docId);
					count++;
				}

			} catch (Exception e) {
				e.printStackTrace();
				throw new IRException(IRException.ERROR, "Cannot delete documents.", e);
			} finally {

				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		// The insert phase already set the deleted count, so this adds to it: 4 ids from inserts
		// plus 10 delete lines gives 14. Serviceable is the last id minus the delete-list entries,
		// so 1000 and 30 gives 970.
		status.setDeleted(status.getDeleted() + count);
		status.setDeleteCollected(count);
		status.setServiceable(this.service.getLastDocumentId() - this.service.getDelList().nEntry());
		stamp.deletedDocs = deletedDocs;
		return error;
	}

	private List<File> createFileList(File f) {
		List<File> fileList = new ArrayList<File>();

		createFileList0(fileList, f);
		return fileList;
	}

	/**
	 * Walks the tree depth-first and adds regular files, skipping any path ending in ".bak" in any
	 * letter case. A path that is neither a directory nor a file adds nothing.
	 */
	private void createFileList0(List<File> fileList, File f) {
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			for (int i = 0; i < files.length; i++) {
				createFileList0(fileList, files[i]);
			}

		} else {
			if (f.isFile()) {
				if (f.getPath().toLowerCase().endsWith(".bak")) {
					return;
				}
				fileList.add(f);
			}
		}
	}
}
