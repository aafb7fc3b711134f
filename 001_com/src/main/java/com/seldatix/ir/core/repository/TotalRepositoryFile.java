/*
 * Presents a full repository and an incremental one as one document numbering. Ids below
 * lastFullDocId live in the full file, and ids at or above it live in the incremental file,
 * shifted down by lastFullDocId. In service mode new documents go to the incremental part and
 * docNumber counts both parts; otherwise new documents go to the full part and only it is counted.
 * lastFullDocId is fixed at construction from the full file.
 */
package com.seldatix.ir.core.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.repository.document.Document;

import java.io.IOException;

public class TotalRepositoryFile {

	private RepositoryFile	full;
	private RepositoryFile	inc;
	private int				lastFullDocId;
	private boolean			isService;
	private boolean			create;

	public TotalRepositoryFile(CollectionSettingType cs, boolean create, boolean incCreate, String baseDir) throws IRException {
		this(cs, create, incCreate, baseDir, true);
	}

	public TotalRepositoryFile(CollectionSettingType cs, boolean create, boolean incCreate, String baseDir, boolean isService) throws IRException {
		this.full = new RepositoryFile(cs, create, CollectionFileNames.getFullRepositoryDir(baseDir), false);
		// Creating the full repository always recreates the incremental one as well.
		this.inc = new RepositoryFile(cs, create ? true : incCreate, CollectionFileNames.getIncRepositoryDir(baseDir), true);
		this.isService = isService;
		this.create = create;
		this.lastFullDocId = this.full.lastDocNumber;
	}

	public int getLastFullDocId() {
		return this.lastFullDocId;
	}

	public void addDocument(Document d) throws IRException {
		if (this.isService) {
			this.inc.addDocument(d);

		} else {
			this.full.addDocument(d);
		}
	}

	/**
	 * With lastFullDocId 1000, doc 999 reads full document 999 and doc 1005 reads incremental
	 * document 5.
	 */
	public Document getDocument(int docNo) throws IRException {
		// When lastFullDocId is 0 outside service mode, every read is sent to the full repository.
		if ((!this.isService && this.lastFullDocId == 0) || docNo < this.lastFullDocId) {
			return this.full.getDocument(docNo);
		} else {
			return this.inc.getDocument(docNo - this.lastFullDocId);
		}
	}

	/**
	 * Unlike getDocument, this has no special case for lastFullDocId 0, so every update then goes
	 * to the incremental part.
	 */
	public void updateDocument(int docNo, Document d) throws IRException {
		if (docNo >= this.lastFullDocId) {
			this.inc.updateDocument(docNo - this.lastFullDocId, d);
		} else {
			this.full.updateDocument(docNo, d);
		}
	}

	public int docNumber() {
		if (!this.isService) {
			return this.full.docNumber();
		} else {
			return this.full.docNumber() + this.inc.docNumber();
		}
	}

	public long size() throws IOException {
		return this.full.size() + this.inc.size();
	}

	public void close() throws IRException {
		this.full.close();
		this.inc.close();
	}

	public void clear() throws IRException {
		this.full.clear();
		this.inc.clear();
	}

	public void flush() throws IRException {
		// In service mode the full part is flushed only when this instance created it; the
		// incremental part is always flushed.
		if (!this.isService || this.create)
			this.full.flush();
		this.inc.flush();
	}

	public void flushFull() throws IRException {
		this.full.flush();
	}

	public void flushInc() throws IRException {
		this.inc.flush();
	}

	public void flushAll() throws IRException {
		flushFull();
		flushInc();
	}

	public RepositoryFile getFullRepository() {
		return this.full;
	}

	public RepositoryFile getIncRepository() {
		return this.inc;
	}

	public void reloadInfo(CollectionSettingType setting) throws IRException {
		this.full.reloadInfoFile(setting);
		this.inc.reloadInfoFile(setting);
	}
}
