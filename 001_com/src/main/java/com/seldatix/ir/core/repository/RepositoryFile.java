/*
 * Stores one collection's documents in an append-only data file. Documents are buffered until a
 * segment of documentPerSegment entries fills; the SegmentFactory then serializes the whole
 * segment, and its offset and size go into the segment allocation table. Reads of finished
 * segments go through a MemoryCache that calls back into loadPage and releasePage, while the
 * unfinished working segment is served straight from the in-memory buffer. The instance is its own
 * read/write lock: writers take wl and readers take rl. Counters and buffered documents are saved
 * to the info file by flush and close, and init restores them when an existing repository is
 * opened.
 */
package com.seldatix.ir.core.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.RepositorySettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.Segment;
import com.seldatix.ir.core.repository.document.SegmentFactory;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.structure.MemoryCache;
import com.seldatix.ir.core.structure.MemoryCacheManager;
import com.seldatix.ir.core.structure.MemoryCacheNoReadLock;
import com.seldatix.ir.core.structure.MemoryCacheReadLock;
import com.seldatix.ir.core.structure.paged.PagedFileManager;
import com.seldatix.ir.core.structure.paged.PagedObject;
import com.seldatix.ir.util.common.vector.WritableByteVector;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RepositoryFile extends ReentrantReadWriteLock implements PagedFileManager {

	private static final long serialVersionUID = 3904963070684837433L;

	/** Data File Header Size */
    protected static final int FILE_HEADER_SIZE = 20;

    protected static final long FILE_HEADER_MAGIC = -4730375744532112626L;

    /** Data File Capacity */
    protected static final int FILE_CAPACITY = 1073741824;

    /** Document Schema */
    protected final DocumentSchema schema;

    /** Field Setting information from Document Schema */
    protected final FieldSetting[] fieldSetting;

    /** Repository Setting information in Collection Setting */
    protected final RepositorySettingType setting;

    /** Segment Allocation Table File */
    protected final File satFile;

    /** Repository Info File */
    protected final RepositoryInfoFile infoFile;

    /** Segment Allocation Table */
    protected SegmentAllocationTable sat;

    /** Data File */
    protected VirtualRandomAccessFile fd;

    /** Path Name for Data File (Document File) */
    protected final String prefix;

    /** Segment Factory (for compression) */
    protected final SegmentFactory factory;

    /** Memory Cache for Repository File (Document File) Segment */
    protected MemoryCache cache;

    /** Memory Cache Manager for Document File writing part */
    protected MemoryCacheManager cacheManager;

    /** Local Write/Read Lock */
    protected Lock wl, rl;

    /** Write Position of Repository File (Document File) */
    protected long writePosition;

    /** WritableByteVector for writing Repository File */
    protected WritableByteVector writeVector;

    /** Documents Count */
    protected int lastDocNumber;

    /** Documents count per Segment */
    protected int documentPerSegment;

    /** Invisible(still writing) Documents */
    protected Document[] writingDocument;

    /** Current Working Segment in Repository */
    protected int workingSegment;

    /**
     * Replaced by the setting stored in the info file whenever readInfoFile runs, so after an
     * existing repository is opened it can differ from the setting passed to the constructor.
     */
    protected CollectionSettingType collectionSetting;

    /** Collection ID */
    protected String collectionID;

    /**
     * Derives the schema, compression factory and file names from the collection setting, creates
     * the base directories, then opens or creates the files in init; the readLock flag chooses a
     * cache that takes read locks or one that does not.
     */
    public RepositoryFile(CollectionSettingType cs, boolean create, String baseDir, boolean readLock)
            throws IRException {

        collectionSetting = cs;

        collectionID = collectionSetting.getId();

        setting = cs.getRepositorySetting();

        schema = new DocumentSchema(cs);

        factory = new SegmentFactory(schema, setting.getCompressType());

        fieldSetting = schema.getFields();

        new java.io.File(cs.getBaseDirectory()).mkdirs();

        new java.io.File(baseDir).mkdirs();

        // baseDir is joined without adding a separator, so baseDir "base/" and id "news" give
        // "base/news.repository", with ".sat" and ".info" appended for the other two files.
        prefix = baseDir + cs.getId() + ".repository";

        satFile = new File(prefix + ".sat");

        infoFile = new RepositoryInfoFile(new File(prefix + ".info"));
        writeVector = new WritableByteVector();

        if (readLock)
            cache = new MemoryCacheReadLock(this);
        else
            cache = new MemoryCacheNoReadLock(this);

        // The manager is the shared instance from getInstance; flush removes the cache from it and
        // registers it again, and close removes it for good.
        cacheManager = MemoryCacheManager.getInstance();
        // Both locks belong to this object itself, since the class extends ReentrantReadWriteLock.
        wl = writeLock();
        rl = readLock();

        // init runs last because it needs prefix, satFile, infoFile and the cache set up above.
        init(create);
    }

    /**
     * Initialize RepositoryFile and SAT
     * 
     * @param create
     * @throws IRException
     */
    protected void init(boolean create) throws IRException {

        // Holding wl keeps readers from seeing the counters, SAT and data file half set up; the
        // lock is reentrant, so clear can call init while it already holds it.
        wl.lock();
        try {

            // A new repository starts empty with eight documents per segment; an existing one
            // takes its counters and pending buffer from the info file, so that file must be
            // readable.
            if (create) {
                lastDocNumber = 0;
                documentPerSegment = 8;
                writingDocument = new Document[documentPerSegment];
            } else {
                readInfoFile();
            }

            sat = new SegmentAllocationTable(satFile, create, true);

            // The working segment is the one the next document falls into; for example, 21
            // documents at 8 per segment give segment 2, with slots 0 to 4 already buffered.
            workingSegment = lastDocNumber / documentPerSegment;

            // The data file is opened with FILE_CAPACITY as its capacity, and its total size then
            // becomes the append position for new segments.
            fd = new VirtualRandomAccessFile(prefix, create, FILE_CAPACITY);

            // Set new Write Position
            writePosition = fd.getTotalSize();

        } catch (IOException e) {
            // IO failures are reported against the data file prefix, while an IRException from the
            // info file or the SAT is reported against the SAT path.
            throw new IRException(IRException.ERROR, "Cannot open RepositoryFile : " + prefix,
                    ProfileKey.getKey(collectionID), e);

        } catch (IRException e) {
            throw new IRException(IRException.ERROR, "Cannot open RepositoryFile : "
                    + satFile.getAbsolutePath(), ProfileKey.getKey(collectionID), e);
        } finally {
            wl.unlock();
        }
    }

    /**
     * Copies every persisted value into this object, including the collection setting and the
     * array of buffered documents, which replaces the current writingDocument array.
     */
    protected void readInfoFile() throws IRException {
        infoFile.read();
        this.documentPerSegment = infoFile.getDocumentPerSegment();
        this.lastDocNumber = infoFile.getLastDocNumber();
        this.collectionSetting = infoFile.getSetting();
        this.writingDocument = infoFile.getWritingDocument();
    }

    /**
     * Mirror of readInfoFile; the info file is rewritten as a whole each time.
     */
    private void writeInfoFile() throws IRException {
        infoFile.setDocumentPerSegment(documentPerSegment);
        infoFile.setLastDocNumber(lastDocNumber);
        infoFile.setSetting(collectionSetting);
        infoFile.setWritingDocument(writingDocument);
        infoFile.write();
    }

    /**
     * Stores only the new setting in the info file object, writes it, then re-reads the file, so
     * the counters and buffered documents here are reset to the values the info file last stored.
     */
    public void reloadInfoFile(CollectionSettingType settting) throws IRException {
        // Update setting information in collection setting
        infoFile.setSetting(settting);
        infoFile.write();

        // Read information from file and set repository fields
        readInfoFile();
    }

    /**
     * Repository Source Name
     */
    public String getName() {
        return "DocumentFile : " + prefix;
    }

    /**
     * Last Document Number from Repository
     */
    public int docNumber() {
        return lastDocNumber;
    }

    /**
     * This method should be called whenever the repository object is not used
     * anymore. It will save the state of the underlying data structure in a way
     * that it can be reloaded when the repository is created again.
     * 
     * @throws IRException
     */
    public void close() throws IRException {

        // The cache is detached and closed first; the write lock and the cache's file lock are
        // then held while the data file, SAT and info file are finalized.
        cacheManager.remove(cache);

        cache.close();

        wl.lock();
        cache.fileLock();
        try {
            try {
                fd.close();
                sat.save();
                writeInfoFile();
            } finally {
                // The factory is closed even if closing the data file or saving the SAT or info
                // file fails.
                factory.close();
            }
        } catch (IOException e) {
            throw new IRException(IRException.ERROR, "An Exception is occurred during"
                    + " closing RepositoryFile.", ProfileKey.getKey(collectionID), e);
        } finally {
            cache.fileUnlock();
            wl.unlock();
            // References are dropped, so any later use of this object fails on the null fields.
            cache = null;
            fd = null;
            sat = null;
        }
    }

    /**
     * Flush Memory Cache and write to File
     * 
     * @throws IRException
     */
    public void flush() throws IRException {

        // Unlike close, the data file stays open; the cache is closed and reinitialized, and it is
        // registered with the manager again in finally even when saving fails.
        cacheManager.remove(cache);
        cache.close();

        wl.lock();
        cache.fileLock();
        try {
            sat.save(); // Save updated sat
            writeInfoFile();
            cache.initialize(); // Initialize Memory Cache

        } finally {
            cache.fileUnlock();
            wl.unlock();
            cacheManager.regist(cache);
        }
    }

    /**
     * Clear and initialize Repository
     * 
     * @throws IRException
     */
    public void clear() throws IRException {

        wl.lock();
        cache.fileLock();
        try {

            // The cache is emptied before the files are reset, so that no segment read from the
            // old content is served afterwards.
            cache.clear(); // Clear Memory Cache List.

            // All the content in repository file will be deleted.
            fd.close();
            // init(true) reopens the SAT and data file in create mode and resets the counters and
            // buffer, so all stored documents are discarded.
            init(true);

        } catch (IOException e) {
            throw new IRException(IRException.ERROR, "An Exception is occurred during"
                    + " clearing RepositoryFile.", ProfileKey.getKey(collectionID), e);
        } finally {
            cache.fileUnlock();
            wl.unlock();
        }
    }

    /**
     * update document field
     * 
     * @param doc
     * @param newDoc
     * @throws IRException
     */
    protected void updateDocumentField(Document doc, Document newDoc) throws IRException {

        // Merges newDoc into doc field by field: a null field in newDoc keeps the old value, and
        // the ID field and any field not marked mutable are never overwritten, so a document's key
        // cannot change through an update.
        int idIndex = schema.getIdIndex();
        for (int i = 0; i < fieldSetting.length; i++) {

            byte[] newField = newDoc.getField(i);
            if (newField != null) {

                if ((idIndex != i) && fieldSetting[i].isMutable()) // ID cannot
                    // be changed
                    doc.setField(i, newField);
            }
        }
    }

    /**
     * writing Segment
     * 
     * @param segNum
     * @param document
     * @return
     * @throws IRException
     */
    protected long writeNewSegment(int segNum, Document[] document) throws IRException {

        // Segments are appended at the end of the file only.
        try {

            // segNum must be at least sat.last(); a smaller number would fall inside the range of
            // segments already written.
            if (segNum < sat.last())
                throw new IOException("Cannot insert between segments(append only) : " + segNum);

            // Rewinds the shared buffer so the factory writes from offset 0 over the previous
            // segment's bytes.
            if (writeVector.vector != null)
                writeVector.init(writeVector.vector, 0, writeVector.vector.length);
            // create returns the number of serialized bytes, which becomes the segment size
            // recorded in the SAT.
            int size = factory.create(segNum, document, writeVector);

            fd.position(writePosition);
            fd.write(writeVector.vector, writeVector.start, writeVector.length);

            sat.append(segNum, writePosition, size);

            // Returns the start offset; for example, writePosition 1000 and size 300 record (1000,
            // 300) and move the append position to 1300.
            long wrotePos = writePosition;
            writePosition += size;

            return wrotePos;

        } catch (IOException e) {
            throw new IRException(IRException.ERROR, "Cannot write segment : " + segNum,
                    ProfileKey.getKey(collectionID), e);
        }
    }

    /**
     * Read segment from data file
     * 
     * @param segNum
     * @return
     * @throws IRException
     */
    private Segment readSegment(int segNum) throws IRException {

        // 1. read segment size and position
        long pos = sat.getPosition(segNum);
        int size = sat.getSize(segNum);

        try {

            // A negative position or a non-positive size means the SAT holds no valid entry for
            // this segment.
            if ((pos < 0) || (size <= 0))
                throw new IOException("Invalid segment position and size : " + segNum);

            /*********** Read data from data file into WritableByteVector *************/
            WritableByteVector readVector = new WritableByteVector();

            // Each read gets its own buffer of exactly size bytes.
            if ((readVector.vector == null) || (readVector.vector.length < size)) {
                byte[] vector = new byte[size];
                readVector.init(vector, 0, size);
            }

            // Initialize index for writing
            readVector.init(readVector.vector, 0, size);

            fd.read(readVector.vector, 0, size, pos);

            // The factory decodes the raw bytes into a Segment according to the compress type it
            // was created with.
            return factory.reconstruct(segNum, readVector);

        } catch (IOException e) {
            // Both failure kinds are wrapped with the segment number, position and size, to locate
            // the bad entry.
            throw new IRException(IRException.ERROR, "Cannot read segment : segment ID = " + segNum
                    + ", position = " + pos + ", size = " + size, ProfileKey.getKey(collectionID), e);
        } catch (IRException e) {
            throw new IRException(IRException.ERROR, "Cannot read segment : segment ID = " + segNum
                    + ", position = " + pos + ", size = " + size, ProfileKey.getKey(collectionID), e);
        }
    }

    /**
     * Update segment from data file
     * 
     * @param doc
     * @throws IRException
     */
    private void updateSegment(Segment doc) throws IRException {

        // Writes back only the fixed-size part of a cached segment, in place at its recorded
        // position, so the segment's length and SAT entry stay unchanged.
        int segNum = doc.getSegmentNo();

        try {

            // Invalid segment ID
            if (segNum >= sat.last())
                throw new IOException("Invalid segment ID : " + segNum);

            // 1. read segment size and position
            long pos = sat.getPosition(segNum);
            int size = sat.getSize(segNum);

            if ((pos < 0) || (size <= 0))
                throw new IOException("Invalid segment position and size : " + segNum);

            // Skips the first FILE_HEADER_SIZE (20) bytes both in the buffer and in the file:
            // bytes 20 to 20+fixedSize of the segment vector go to pos+20.
            int fixedPosition = FILE_HEADER_SIZE;
            int fixedSize = doc.getFixedSize();

            fd.position(pos + fixedPosition);
            fd.write(doc.getVector(), fixedPosition, fixedSize);

        } catch (IOException e) {
            throw new IRException(IRException.ERROR, "Cannot update segment : " + segNum,
                    ProfileKey.getKey(collectionID), e);
        }
    }

    /**
     * Called by the cache on a miss; page numbers are segment numbers.
     */
    public PagedObject loadPage(int pagenum) throws IRException {
        return readSegment(pagenum);
    }

    /**
     * Called by the cache when it drops a segment; only a dirty segment is written back, and it is
     * then marked clean so the same change is not written twice.
     */
    public void releasePage(int pagenum, PagedObject obj) throws IRException {
        Segment segment = (Segment) obj;
        if (segment.isDirty()) {
            updateSegment((Segment) obj);
            segment.setDirty(false);
        }

        obj = null;
    }

    public void reduce() throws IRException {

        try {
            // Runs the cache's reduction as prepare, reduce and done, in that order, and wraps any
            // failure with the collection's profile key.
            cache.prepareReduce();
            cache.reduce();
            cache.doneReduce();
        } catch (IRException e) {
            throw new IRException(IRException.ERROR, "Cannot reduce memory cache.",
                    ProfileKey.getKey(collectionID), e);
        }
    }

    public long size() throws IOException {
        // Total bytes in the data file, which is also where the next segment will be appended.
        return fd.getTotalSize();
    }

    public DocumentSchema getSchema() {
        return schema;
    }

    public MemoryCache getCache() {
        return cache;
    }

    public RepositoryInfoFile getInfoFile() {
        return infoFile;
    }

    /**
     * Add Document into RepositoryFile
     */
    public void addDocument(Document d) throws IRException {

        // readyInsert and forceDone bracket the insert with the cache manager; forceDone runs in
        // finally, so the pair is completed even on failure.
        cacheManager.readyInsert();

        wl.lock();

        try {

            // Slot in the working segment; for example, lastDocNumber 15 at 8 per segment gives
            // slot 7, the last one.
            int pos = lastDocNumber % documentPerSegment;

            writingDocument[pos] = d;

            // Filling the last slot writes the segment, moves on to the next one and clears the
            // buffer, so getDocument returns null for numbers of the new segment not yet added.
            if ((pos + 1) == documentPerSegment) {

                // Segment is full: write it out and start a new one
                writeNewSegment(workingSegment, writingDocument);
                workingSegment++;
                for (int i = 0; i < documentPerSegment; i++) {
                    writingDocument[i] = null;
                }
            }

            // Incremented only after a successful segment write; on failure the count stays the
            // same, and the next add fills the same slot.
            lastDocNumber++;

        } catch (IRException e) {
            // The message shows the number the document would have received.
            throw new IRException(IRException.ERROR, "Cannot add document : " + prefix
                    + ", Document Number : " + lastDocNumber, ProfileKey.getKey(collectionID), e);
        } finally {

            wl.unlock();
            cacheManager.forceDone();
        }

    }

    /**
     * Get Document from RepositoryFile
     */
    public Document getDocument(int docNo) throws IRException {

        // Negative numbers give null rather than an exception.
        if (docNo < 0)
            return null;

        rl.lock();
        try {
            // For example, docNo 19 at 8 per segment is slot 3 of segment 2.
            int segNumber = docNo / documentPerSegment;
            int pos = docNo % documentPerSegment;

            // Numbers beyond the working segment were never added; within it, an empty slot gives
            // null, and a buffered document is returned as a copy so callers cannot change the
            // buffer.
            if (segNumber > workingSegment)
                return null;
            else if (segNumber == workingSegment) {
                Document writing = writingDocument[pos];
                return writing == null ? null : writing.copy();
            }

            else {
                // Finished segments come through the cache, which calls loadPage on a miss.
                Segment segment = (Segment) cache.getPage(segNumber);

                return factory.readDocument(segment, pos);
            }

        } catch (IRException e) {
            throw new IRException(IRException.ERROR, "Cannot add document : " + prefix
                    + ", Document Number : " + docNo, ProfileKey.getKey(collectionID), e);
        } finally {
            rl.unlock();
        }
    }

    /**
     * Update document at RepositoryFile
     */
    public void updateDocument(int docNo, Document d) throws IRException {

        cacheManager.readyInsert();

        wl.lock();
        try {
            int segNumber = docNo / documentPerSegment;
            int pos = docNo % documentPerSegment;

            // docNo must be below lastDocNumber, because the segment check alone would accept
            // empty slots of the working segment.
            if (segNumber > workingSegment || docNo >= lastDocNumber)
                throw new IRException(IRException.ERROR, "Document does not exist : " + docNo,
                        ProfileKey.getKey(collectionID));

            // Buffered documents are changed in place and reach disk when their segment is written
            // or the info file is saved.
            if (segNumber == workingSegment)
                updateDocumentField(writingDocument[pos], d);

            else {

                // For a written segment, the document is decoded, merged and encoded back into the
                // cached segment; the file changes only when releasePage finds the segment dirty.
                Segment segment = (Segment) cache.getPage(segNumber);
                Document doc = factory.readDocument(segment, pos);

                updateDocumentField(doc, d);

                factory.updateDocument(segment, pos, doc);

            }

        } catch (IRException e) {
            throw new IRException(IRException.ERROR, "Cannot update document : " + prefix
                    + ", Document Number : " + docNo, ProfileKey.getKey(collectionID), e);
        } finally {
            wl.unlock();
            cacheManager.forceDone();
        }
    }

}
