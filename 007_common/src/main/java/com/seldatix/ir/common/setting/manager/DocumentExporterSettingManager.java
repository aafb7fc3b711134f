/*
 * Reads an exporter setting file whose root is a DocumentExporterType and turns its mapping
 * entries into a DocumentSyntax. It can be opened from a repository directory plus file name or
 * from one full path; both go straight to the SettingHandler constructors, with no fallback for a
 * missing file. The cast in getMappingList is where this class assumes the root type, and toSyntax
 * reads the mappings through it.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.database.migrate.document.DocumentSyntax;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.exporter.DocumentExporterType;
import com.seldatix.ir.common.setting.exporter.Mapping;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.util.List;

public class DocumentExporterSettingManager extends SettingHandler {
    
	public DocumentExporterSettingManager() {
	}

	private DocumentExporterSettingManager(String settingRepository,
			String settingFile) throws IRException {
		super(settingRepository, settingFile);
	}

	private DocumentExporterSettingManager(String fullPath) throws IRException {
		super(new File(fullPath));
	}

	public static DocumentExporterSettingManager readFromFile(
			String settingRepository, String settingFile) throws IRException {
		return new DocumentExporterSettingManager(
				settingRepository, settingFile);
	}

	/**
	 * The path is handed to java.io.File as is, so a relative path resolves against the working
	 * directory.
	 */
	public static DocumentExporterSettingManager readFromFile(String fullPath) throws IRException {
		return new DocumentExporterSettingManager(
				fullPath);
	}

	public List getMappingList() {
		DocumentExporterType exporterType = (DocumentExporterType) getSettingObject();
		return exporterType.getMapping();
	}

	/**
	 * Builds two parallel arrays in mapping order: idArray[i] gets the document id, and
	 * tupleArray[i] gets the database field and type. For example, one mapping (title, TITLE,
	 * VARCHAR) gives idArray {"title"} and tupleArray {{"TITLE","VARCHAR"}}; no mappings give two
	 * empty arrays.
	 */
	public DocumentSyntax toSyntax() {

		List list = getMappingList();

		String idArray[] = new String[list.size()];
		String tupleArray[][] = new String[list.size()][2];

		for (int i = 0; i < list.size(); i++) {
			Mapping mapping = (Mapping) list.get(i);
			idArray[i] = mapping.getDocID();
			tupleArray[i][0] = mapping.getDbField();
			tupleArray[i][1] = mapping.getDbType();
		}

		return new DocumentSyntax(idArray, tupleArray);
	}
	public String getPackageName() {
		return "com.seldatix.ir.common.setting.exporter";
	}
	public Transmitable getInstance() {
		return new DocumentExporterSettingManager();
	}
	/**
	 * Loads testdata/documentExporter.xml relative to the working directory and prints each id,
	 * field and type on its own line. It then builds a DocumentSyntax from the arrays and discards
	 * it.
	 */
	public static void main(String[] args) throws IRException {
		String path = "testdata/documentExporter.xml";
		DocumentExporterSettingManager manager = DocumentExporterSettingManager.readFromFile(path);
		
        List list = manager.getMappingList();
       
        String idArray[] = new String[list.size()];
        String tupleArray[][] = new String[list.size()][2];
        
        for(int i = 0; i < list.size(); i++)
        {
        	Mapping mapping = (Mapping)list.get(i);
        	idArray[i] = mapping.getDocID();
        	tupleArray[i][0] = mapping.getDbField();
        	tupleArray[i][1] = mapping.getDbType();
        }
        
        for(int i = 0; i < idArray.length; i++)
        {
        	System.out.println(idArray[i]);
        	System.out.println(tupleArray[i][0]);
        	System.out.println(tupleArray[i][1]);
        }
        
        new DocumentSyntax(idArray, tupleArray);
	}
}
