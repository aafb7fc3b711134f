/*
 * Writes documents in the tagged text format that DQDOCReader parses, spreading them over
 * size-limited files in an output directory. Each constructor fixes the field list (every schema
 * field or a caller-given subset), prepares the directory and opens a DocumentFileWriter.
 * getDocument fetches values in that field order from a RepositoryManager. writeDocument emits
 * them as one document block, returns the file length and starts a new file once the limit is
 * passed.
 */
package com.seldatix.ir.core.repository.document.io;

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

public class DocumentManager {

  private static final char[] OPEN_TAG = "(DQ_DOC\n".toCharArray();
  private static final char[] CLOSE_TAG = ")DQ_DOC\n".toCharArray();

  private static final String DEFAULT_ENCODING = "UTF-8";
  private static final int DEFAULT_FILE_SIZE = 100 * 1024 * 1024; // 100M

  /**
   * Holds one field's upper-cased name with its open and close tag lines built once, so
   * writeDocument does not rebuild them for each document.
   */
  public class DocumentField {

    final public String fieldName;
    final public char[] openTag;
    final public char[] closeTag;

    public DocumentField(String name) {
      this.fieldName = name.toUpperCase();
      this.openTag = new String("(" + fieldName + "\n").toCharArray();
      this.closeTag = new String(")" + fieldName + "\n").toCharArray();
    }
  };

  private DocumentFileWriter out;

  private CollectionSettingType collectionSetting;
  private DocumentField[] documentFields;
  private String[] schemaFields;

  private String baseDir;
  private String fileName;
  private String fileEncoding;
  private int fileSize;

  public DocumentManager(CollectionSettingType cSetting, int fileSize, String fileEncoding) throws IOException, IRException {
    this.collectionSetting = cSetting;
    this.baseDir = cSetting.getBaseDirectory() + "/data/rebuild/";
    this.fileEncoding = getFileEncoding(fileEncoding);
    // Example: base directory "/c/data/rebuild/", id "news" and encoding UTF-8 give
    // "/c/data/rebuild/news.UTF-8", which the writer numbers as news.0000.UTF-8, news.0001.UTF-8
    // and so on.
    this.fileName = baseDir + cSetting.getId() + "." + this.fileEncoding;
    this.fileSize = getFileSize(fileSize);
    initAll();
  }

  public DocumentManager(CollectionSettingType cSetting, String outDir, int fileSize, String fileEncoding) throws IOException, IRException {
    this.collectionSetting = cSetting;
    // outDir is joined to the file name with no separator, so it must end with one.
    this.baseDir = outDir;
    this.fileEncoding = getFileEncoding(fileEncoding);
    this.fileName = baseDir + cSetting.getId() + "." + this.fileEncoding;
    this.fileSize = getFileSize(fileSize);
    initAll();
  }

  public DocumentManager(CollectionSettingType cSetting, String outDir, String[] fieldsWant, int fileSize, String fileEncoding) throws IOException, IRException {
    this.collectionSetting = cSetting;
    this.baseDir = outDir;
    this.fileEncoding = getFileEncoding(fileEncoding);
    this.fileName = baseDir + cSetting.getId() + "." + this.fileEncoding;
    this.fileSize = getFileSize(fileSize);
    init(fieldsWant);
  }

  public char[][] getDocument(RepositoryManager manager, com.seldatix.ir.core.repository.document.Document d) throws IRException {
      return manager.getDocument(d, this.schemaFields);
  }

  public long writeDocument(char[][] fieldValue) throws IOException {

    out.write(OPEN_TAG);

    // fieldValue must be indexed like schemaFields, the order getDocument asks for. Each value
    // goes on its own line after one space, between the field's tag lines.
    for ( int i = 0; i < schemaFields.length; i++) {
      out.write( documentFields[i].openTag );
      out.write( (int)' ' );
      out.write( fieldValue[i] );
      out.write( (int)'\n' );
      out.write( documentFields[i].closeTag );
    }

    out.write(CLOSE_TAG);

    // Taking the length first flushes the writer, so checkSize sees the whole document on disk and
    // a file is only switched between documents.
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

  private void initAll() throws IOException, IRException {

    DocumentSchema schema = new DocumentSchema(this.collectionSetting);
    FieldSetting[] fieldSetting = schema.getFields();

    this.schemaFields = new String[fieldSetting.length];
    this.documentFields = new DocumentField[fieldSetting.length];

    for ( int i=0; i<fieldSetting.length; i++ ) {
      this.schemaFields[i] = fieldSetting[i].getName();
      this.documentFields[i] = new DocumentField( fieldSetting[i].getName() );
    }

    // An existing output directory is passed to FileUtil.deleteFiles before the first file is
    // created; a missing directory is created together with its parents.
    File rebuildDir = new File(baseDir);

    if (!rebuildDir.exists()) {
      rebuildDir.mkdirs();
    }
    else {
      FileUtil.deleteFiles(rebuildDir);
    }

    this.out = new DocumentFileWriter(this.fileName, this.fileEncoding, this.fileSize);
  }

  private void init(String[] fieldsWant) throws IOException, IRException {

    if ( fieldsWant == null ) {
      initAll();
      return;
    }

    // The caller's array itself becomes schemaFields, so the names written and requested are the
    // ones given, in that order.
    this.schemaFields = fieldsWant;
    this.documentFields = new DocumentField[fieldsWant.length];

    for ( int i=0; i < fieldsWant.length; i++ ) {
      this.schemaFields[i] = fieldsWant[i];
      this.documentFields[i] = new DocumentField( fieldsWant[i] );
    }

    File rebuildDir = new File(baseDir);

    if (!rebuildDir.exists()) {
      rebuildDir.mkdirs();
    }
    else {
      FileUtil.deleteFiles(rebuildDir);
    }

    this.out = new DocumentFileWriter(this.fileName, this.fileEncoding, this.fileSize);
  }

  private int getFileSize(int size) {
    // Sizes are given in megabytes: 50 becomes "50M" for UnitUtil.toInt, and zero or a negative
    // value selects the 100 MB default.
    return size > 0 ? UnitUtil.toInt( size + "M" ) : DocumentManager.DEFAULT_FILE_SIZE;
  }

  private String getFileEncoding(String encoding) {
    // A null or empty encoding falls back to UTF-8.
    return encoding != null && !encoding.equals("")? encoding : DocumentManager.DEFAULT_ENCODING;
  }
}
