/*
 * Writes documents for a rebuild as tagged text into size-split files under the collection's
 * data/rebuild directory, one block per schema field in schema order. Construction resolves the
 * encoding and size limit, reads the schema, empties or creates the directory and opens the first
 * file through DocumentFileWriter. getDocument asks the repository manager for the schema's
 * fields. writeDocument returns the current file's length after each document, so callers can
 * track where it ends.
 */
package com.seldatix.ir.core.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.UnitUtil;

import java.io.File;
import java.io.IOException;

/**
 * 재인덱싱시에 사용하는 문서 파일 관리
 */
public class DocumentManager {

    /**
     * Each document is wrapped in these two lines; fields inside it use "(NAME" and ")NAME" lines.
     */
    private static final char[] OPEN_TAG = "(DQ_DOC\n".toCharArray();
    private static final char[] CLOSE_TAG = ")DQ_DOC\n".toCharArray();

    private static final String DEFAULT_ENCODING = "UTF-8";
    private static final int DEFAULT_FILE_SIZE = 100 * 1024 * 1024; // 100MB

    private CollectionSettingType collectionSetting;
    private DocumentFileWriter out;
    private DocumentField[] documentFields;
    private String[] schemaFields;

    private int fileSize;
    private String baseDir;
    private String fileName;
    private String fileEncoding;

    public DocumentManager(CollectionSettingType cSetting, int fileSize, String fileEncoding) throws IOException, IRException {
        this.collectionSetting = cSetting;
        baseDir = cSetting.getBaseDirectory() + "/data/rebuild/";
        this.fileEncoding = getFileEncoding(fileEncoding);
        // Example: collection id "news" with UTF-8 gives ".../data/rebuild/news.UTF-8", so the
        // writer creates "news.0000.UTF-8", "news.0001.UTF-8" and so on.
        fileName = baseDir + cSetting.getId() + "." + this.fileEncoding;
        this.fileSize = getFileSize(fileSize);
        init();
    }

    public char[][] getDocument(final RepositoryManager manager, final Document d) throws IRException {
        // schemaFields is passed so the manager is asked for the fields in schema order.
        return manager.getDocument(d, schemaFields);
    }

    /**
     * fieldValue needs at least one entry per schema field, in schema order. Each field is written
     * as its open tag line, a space, the value and a newline, then its close tag line.
     */
    public long writeDocument(char[][] fieldValue) throws IOException {
        out.write(OPEN_TAG);

        for (int i = 0; i < schemaFields.length; i++) {
            out.write(documentFields[i].openTag);
            out.write(' ');
            out.write(fieldValue[i]);
            out.write('\n');
            out.write(documentFields[i].closeTag);
        }

        out.write(CLOSE_TAG);
        // The length is taken, with a flush, before checkSize may switch files. It is therefore
        // the end offset of this document in the file holding it, and checkSize then sees the
        // flushed size.
        long length = out.getLength();
        out.checkSize();
        return length;
    }

    public long getLength() {
        return out.getLength();
    }

    public void close() throws IOException {
        out.close();
    }

    private void init() throws IOException, IRException {
        DocumentSchema schema = new DocumentSchema(collectionSetting);
        FieldSetting[] fieldSetting = schema.getFields();
        schemaFields = new String[fieldSetting.length];
        documentFields = new DocumentField[fieldSetting.length];

        for (int i = 0; i < fieldSetting.length; i++) {
            schemaFields[i] = fieldSetting[i].getName();
            documentFields[i] = new DocumentField(fieldSetting[i].getName());
        }

        // The directory is emptied before the writer opens, so files from an earlier rebuild are
        // removed and the new first file is not.
        File rebuildDir = new File(baseDir);
        if (!rebuildDir.exists()) {
            rebuildDir.mkdirs();
        } else {
            // rebuild 폴더 밑의 파일들을 지운다.
            FileUtil.deleteFiles(rebuildDir);
        }

        out = new DocumentFileWriter(fileName, fileEncoding, fileSize);
    }

    private int getFileSize(int size) {
        // A positive size is passed to UnitUtil with an "M" suffix; zero or a negative size
        // selects the default.
        return size > 0 ? UnitUtil.toInt(size + "M") : DEFAULT_FILE_SIZE;
    }

    private String getFileEncoding(String encoding) {
        // A null or empty encoding falls back to UTF-8.
        if (encoding == null || encoding.equals("")) {
            return DEFAULT_ENCODING;
        }

        return encoding;
    }

    public class DocumentField {

        public final String fieldName;
        public final char[] openTag;
        public final char[] closeTag;

        public DocumentField(String name) {
            // Tag names are upper-cased, e.g. field "title" gives "(TITLE" and ")TITLE" lines.
            fieldName = name.toUpperCase();
            openTag = new String("(" + fieldName + "\n").toCharArray();
            closeTag = new String(")" + fieldName + "\n").toCharArray();
        }
    }
}
