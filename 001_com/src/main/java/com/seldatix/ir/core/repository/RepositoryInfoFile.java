/*
 * Persists the repository's counters, buffered documents and collection setting to one file with
 * Java object serialization. The layout is documentPerSegment and lastDocNumber as ints, then the
 * Document array, then the setting wrapped in an XmlT when one is set. Callers either set the
 * fields and call write, or call read and then the getters; RepositoryFile does both through its
 * readInfoFile and writeInfoFile.
 */
package com.seldatix.ir.core.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class RepositoryInfoFile {

    private File file;
    private int lastDocNumber;
    private int documentPerSegment;
    private CollectionSettingType setting;
    private Document[] writingDocument;

    public RepositoryInfoFile(File file) {
        this.file = file;
    }

    public int getDocumentPerSegment() {
        return documentPerSegment;
    }

    public File getFile() {
        return file;
    }

    public int getLastDocNumber() {
        return lastDocNumber;
    }

    public CollectionSettingType getSetting() {
        return setting;
    }

    public void setSetting(CollectionSettingType setting) {
        this.setting = setting;
    }

    public Document[] getWritingDocument() {
        return writingDocument;
    }

    /**
     * Reads the fields in the same order write stores them; the document array needs its classes
     * at runtime, or ClassNotFoundException becomes a FATAL error.
     */
    public void read() throws IRException {

        try {
            FileInputStream fis = new FileInputStream(file);
            try {
            ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(fis));

            this.documentPerSegment = in.readInt();
            this.lastDocNumber = in.readInt();
            this.writingDocument = (Document[]) in.readObject();

            // Read Collection Setting
            try {
                // If reading the setting section throws IOException, setting becomes null instead
                // of the whole read failing, so files without a readable setting still open.
                XmlT xmlT = (XmlT) Transmitable.readFrom(in);

                if (xmlT != null)
                    setting = (CollectionSettingType) xmlT.getSettingObject();
                else
                    System.err.println("Stored null setting might be ignored.");

            } catch (IOException e) {
                // older version of repository info file has no setting and can be # of documents
                // or corrupted objects.

                System.err.println("Current repository info file seems made in old version or corrupted.");
                setting = null;
            }

            } finally {
                fis.close();
            }

        } catch (IOException e) {
            // setting may still be null here, and then no profile key is attached.
            throw new IRException(IRException.FATAL, "Cannot read repository information file : " + file,
                    setting == null ? null : ProfileKey.getKey(setting.getId()), e);
        } catch (ClassNotFoundException e) {
            throw new IRException(IRException.FATAL,
                    "Cannot read repository information file (Class not found): " + file,
                    setting == null ? null : ProfileKey.getKey(setting.getId()), e);
        }
    }

    public void setDocumentPerSegment(int documentPerSegment) {
        this.documentPerSegment = documentPerSegment;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setLastDocNumber(int lastDocNumber) {
        this.lastDocNumber = lastDocNumber;
    }

    public void setWritingDocument(Document[] writingDocument) {
        this.writingDocument = writingDocument;
    }

    /**
     * Truncates and rewrites the whole file on each call.
     */
    public void write() throws IRException {

        try {

            FileOutputStream fos = null;
            ObjectOutputStream out = null;

            try {
                // Write Repository Information
                fos = new FileOutputStream(file);
                out = new ObjectOutputStream(new BufferedOutputStream(fos));

                out.writeInt(documentPerSegment);
                out.writeInt(lastDocNumber);
                // The array goes out together with its buffered documents, so documents not yet in
                // a full segment survive a restart.
                out.writeObject(writingDocument);

                // Write Collection Setting
                if (setting != null)
                    new XmlT(setting, "com.seldatix.ir.common.setting.collection").writeTo(out);

                // Flushing the object and buffered streams before sync lets the fsync cover every
                // byte just written.
                out.flush();
                fos.getFD().sync();

            } finally {
                if (out != null)
                    out.close();
            }

        } catch (IOException e) {
            throw new IRException(IRException.FATAL, "Cannot write repository information file : "
                    + file, setting == null ? null : ProfileKey.getKey(setting.getId()), e);
        }
    }
}
