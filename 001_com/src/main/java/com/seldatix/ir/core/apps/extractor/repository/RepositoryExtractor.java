/*
 * Command-line tool that loads a collection's XML setting, opens its repository and writes
 * documents out through a DocumentManager into output files of a given size and encoding. main
 * picks the mode from the first argument. Type 1 builds the extractor with a start document id and
 * calls restoreAll, which walks internal ids and skips deleted ones. Any other type builds it with
 * a comma-separated id list and an optional field list and calls restoreDocument. Ids of documents
 * that fail during restoreAll are appended to a fail file in the output directory.
 */
package com.seldatix.ir.core.apps.extractor.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.repository.RepositoryService;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.io.DocumentManager;
import com.seldatix.ir.core.service.CollectionSequence;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.core.service.repository.RepositoryManagerFactory;
import com.seldatix.ir.core.structure.MemoryCacheChecker;
import com.seldatix.ir.core.structure.MemoryIntSet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class RepositoryExtractor {
	/**
	 * Type codes for the first argument. main compares only against EXTRACTOR_ALL, so any other
	 * number selects the id-list mode.
	 */
	public static final int EXTRACTOR_ALL = 1;
	public static final int EXTRACTOR_DOCUMENT = 2;

	/**
	 * Splits both the id list and the schema field list given on the command line.
	 */
	public static final String DELIMITER = ",";
	
	/**
	 * Each constructor fills one group: startDocId is read only by restoreAll, while ids and
	 * fieldsWant are read only by restoreDocument.
	 */
	private int startDocId;
	private String[] ids;
	private String[] fieldsWant;

	/**
	 * outDir gets a trailing "/" in the constructors so file names can be concatenated directly.
	 */
	private String outDir, collection;
	private int fileSize;
	private String encoding;

	private RepositoryManager repositoryManager;
	private CollectionSetting collectionSetting;
	private CollectionSequence sequence;

	private String collectionSettingDir;
	
	/**
	 * Name of the repository's id field, used by restoreAll to look up the external id of a
	 * document that failed to write.
	 */
	private String idField;

	public RepositoryExtractor() {
		
	}
	
	/**
	 * Constructor for full extraction. The collection name is upper-cased before building the
	 * setting path, e.g. "news" reads setting/NEWS/collectionSetting.xml.
	 */
	public RepositoryExtractor(String serverHomeDir, String collection, String outDir, int startDocId, int fileSize, String encoding) throws IRException {
		this.outDir = outDir + "/";
		this.collection = collection.toUpperCase();
		this.startDocId = startDocId;
		
		this.fileSize = fileSize;
		this.encoding = encoding;

		collectionSettingDir = serverHomeDir + "/setting/" + this.collection;

		collectionSetting = (CollectionSetting)loadSettingObject(collectionSettingDir + "/collectionSetting.xml",
				"com.seldatix.ir.common.setting.collection");

		// The sequence is read before the manager because the factory is given its status.
		sequence = new CollectionSequence(collectionSetting.getBaseDirectory(), false);

		repositoryManager = RepositoryManagerFactory.create(collectionSetting, false, sequence.getStatus(), false);
		idField = repositoryManager.getRepositoryService().getIdFieldName();
	}
	
	/**
	 * Constructor for id mode; fieldsWant is null when main received an empty or "null" field
	 * argument.
	 */
	public RepositoryExtractor(String serverHomeDir, String collection, String outDir, String[] fieldsWant, String[] ids, int fileSize, String encoding) throws IRException{
		this.outDir = outDir + "/";
		this.collection = collection.toUpperCase();
		this.fieldsWant = fieldsWant;
		this.ids = ids;
		
		this.fileSize = fileSize;
		this.encoding = encoding;

		collectionSettingDir = serverHomeDir + "/setting/" + this.collection;

		collectionSetting = (CollectionSetting)loadSettingObject(collectionSettingDir + "/collectionSetting.xml",
		                                                         "com.seldatix.ir.common.setting.collection");

		sequence = new CollectionSequence(collectionSetting.getBaseDirectory(), false);

		repositoryManager = RepositoryManagerFactory.create(collectionSetting, false, sequence.getStatus(), false);
		idField = repositoryManager.getRepositoryService().getIdFieldName();
	}

	@SuppressWarnings("unused")
	public boolean restoreDocument() {
		boolean status = false;
		Document document = null;
		RepositoryService repositoryService = null;
		DocumentManager documentManager = null;

		try {
			documentManager = new DocumentManager(collectionSetting,
													this.outDir, fieldsWant, fileSize,
													encoding);
			repositoryService = repositoryManager.getRepositoryService();
			char[][] fieldValue = null;

			System.out.println("[RepositoryExtractor] start..");

			for (int i = 0; i < ids.length; i++) {
				try{
					document = repositoryService.getDocument(ids[i].toCharArray());
					
					if(document != null){
						fieldValue = documentManager.getDocument(repositoryManager, document);
						documentManager.writeDocument(fieldValue);
					}
				}catch(Exception e) {
					System.out.println("[RepositoryExtractor] Cannot get Document, id value = " + ids[i]);
					e.printStackTrace();
				}
			}

			System.out.println("[RepositoryExtractor] end.");
			status = true;

		} catch (IOException e) {
			e.printStackTrace();
		} catch (IRException e) {
			e.printStackTrace();
		} finally {
			try {
				if (documentManager != null)
					documentManager.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		return status;
	}

	/**
	 * Writes every non-deleted document from startDocId up to but not including last. Returns true
	 * only if the loop reached last and the deleted count equals the deleted list's entry count.
	 * Example: start 0, last 10, two deleted ids, no null document: i ends at 10, deleted is 2,
	 * nEntry is 2, so the result is true.
	 */
	public boolean restoreAll() throws IRException, IOException {
		boolean status = false;

		int i = startDocId;
		int last = -1;
		int write = 0;
		int deleted = 0;
		int fail = 0;
		StringBuffer failIds = new StringBuffer();
		Document document = null;

		MemoryIntSet dellist = null;
		RepositoryService service = null;

		char[][] fieldValue = null;

		DocumentManager documentManager = null;

		try {
			dellist = repositoryManager.getDeletedList();
			service = repositoryManager.getRepositoryService();
			last = service.getLastDocumentId();

			System.out.println();
			System.out.println("[RepositoryExtractor] start.. [last document id = " + last + "] [start document id = " + startDocId + "]");
			System.out.println();
			
			
			documentManager = new DocumentManager(collectionSetting,
												this.outDir, fileSize,
												encoding);
			
			while (i < last) {
				document = service.getDocument(i);
				// A null document ends the walk early, which leaves i below last and makes the
				// result false.
				if (document == null) {
					break;
				}

				try {
					if (dellist.get(i)) {
						deleted++;
					} else {
						fieldValue = documentManager.getDocument(repositoryManager, document);
						documentManager.writeDocument(fieldValue);
						write++;
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					fail++;
					try {
						// Fetches just the id field so the failure can be reported by external id;
						// value[0] holds that field.
						char[][] value = repositoryManager.getDocument(i, new String[] {idField });
						failIds.append(String.valueOf(value[0])).append("\n");
					} catch (Exception e1) { 
						System.out.println("[RepositoryExtractor] Cannot get id value, docid = " + i);
					} 
				}

				i++;

				// The check runs after the increment, so the first report appears after id 4999
				// when starting from 0.
				if (i % 5000 == 0) {
					System.out.println("[RepositoryExtractor] " + i + " process.. [write = " + write + "] [deleted = " + deleted + "] [fail = " + fail + "]");
				}
			}
			
			System.out.println("[RepositoryExtractor] Extract a total of " + i + " documents. [write = " + write + "] [deleted = " + deleted + "] [fail = " + fail + "]");

		} finally {
			System.out.println();
			System.out.println("[RepositoryExtractor] end.. [total write = " + write + "] [total deleted = " + deleted + "] [total fail = " + fail + "]");
			
			if (documentManager != null)
				documentManager.close();

			writeFailDocuments(failIds.toString());
		}
		if (deleted == dellist.nEntry() && i == last)
			status = true;

		return status;
	}
	
	/**
	 * Writes to "fail_documents." plus the encoding name, e.g. "fail_documents.UTF-8". An existing
	 * file is appended to, and errors are printed rather than thrown.
	 */
	private void writeFailDocuments(String ids){
		BufferedWriter bw = null;
		
		try {
			File file = new File(outDir + "fail_documents." + encoding);
			boolean append = file.exists(); 
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file,append), encoding));

			// In append mode the earlier content stays, so a non-zero length means a previous run
			// wrote ids and a newline keeps the two lists apart.
			if(file.length() > 0) bw.write("\n");
			
			bw.write(ids.toString());

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unmarshals the XML file with a JAXB context built for the given package. A JAXBException
	 * becomes an IRException, which aborts the calling constructor.
	 */
	private Object loadSettingObject(String settingUri, String packageName) throws IRException {
		JAXBContext context = null;
		Object settingObject = null;

		try {
			context = JAXBContext.newInstance(packageName);

			Unmarshaller unmarshaller = context.createUnmarshaller();
			settingObject = unmarshaller.unmarshal(new File(settingUri));

		} catch (JAXBException e) {
			System.out.println("[RepositoryExtractor] Cannot read setting object : " + settingUri);

			throw new IRException(IRException.ERROR,
								"Cannot read setting object : " + settingUri,
								e);
		}

		return settingObject;
	}

	private static void usage(String[] args) {
		System.out.println("usage : [TYPE] [SERVER_HOME] [COLLECTION] [OUT_DIR] [FILE_SIZE] [ENCODING] [START_DOCID] [ID_VALUES] [SCHEMA_FIELDS]");
		
		for (int i = 0; i < args.length; i++) {
			System.out.println(" args" + i + " = " + args[i]);
		}
	}

	/**
	 * All nine arguments are required in both modes, so unused ones must still be given as
	 * placeholders. Parse errors and other exceptions or Errors are printed, and stopComponent is
	 * then skipped.
	 */
	public static void main(String[] args) {
		if (args.length < 9) {
			usage(args);
			System.exit(-1);
		}

		String type = args[0];
		String serverHomeDir = args[1];
		String collection = args[2];
		String outDir = args[3];
		String fileSize = args[4];
		String encoding = args[5];
		String startDocId = args[6];
		String idValues = args[7];
		String schemaFields = args[8];

		System.out.println("<TYPE> = " + type);
		System.out.println("<SERVER_HOME> = " + serverHomeDir);
		System.out.println("<COLLECTION> = " + collection);
		System.out.println("<OUT_DIR> = " + outDir);
		System.out.println("<FILE_SIZE> = " + fileSize);
		System.out.println("<ENCODING> = " + encoding);
		System.out.println("<START_DOCID> = " + startDocId);
		System.out.println("<ID_VALUES> = " + idValues);
		System.out.println("<SCHEMA_FIELDS> = " + schemaFields);
		System.out.println();

		boolean status = false;
		RepositoryExtractor repositoryExtractor = null; 

		try {
			MemoryCacheChecker.getInstance().startComponent();
			
			if(EXTRACTOR_ALL == Integer.parseInt(type)){
				repositoryExtractor =	new RepositoryExtractor(serverHomeDir, collection, outDir, Integer.parseInt(startDocId), Integer.parseInt(fileSize), encoding);
				status = repositoryExtractor.restoreAll();
			}else{
				// e.g. "A1,B2" gives the ids "A1" and "B2".
				String[] ids = idValues.split(DELIMITER);
				String[] fieldsWant = null;
				// An empty or "null" field argument leaves fieldsWant null. Otherwise the names
				// are upper-cased before splitting, e.g. "title,body" gives TITLE and BODY.
				if (!(schemaFields.equals("") || schemaFields.equalsIgnoreCase("null"))){
					schemaFields = schemaFields.toUpperCase();
					fieldsWant = schemaFields.split(DELIMITER);
				}

				repositoryExtractor = new RepositoryExtractor(serverHomeDir, collection, outDir, fieldsWant, ids, Integer.parseInt(fileSize), encoding);
				status = repositoryExtractor.restoreDocument();
			}

			MemoryCacheChecker.getInstance().stopComponent();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return;
	}
}
