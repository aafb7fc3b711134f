/*
 * Describes how one schema field is fed from a database column, with flags for extension use, tag
 * removal, attachment filtering, ID status and filter meta fields. createFieldMappingInfo turns a
 * mapping list into an array of these, taking either every mapping or only those marked for field
 * update. Field and column names are stored upper-cased.
 */
package com.seldatix.ir.dbwatcher.info;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.dbwatcher.MappingType;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;

import java.util.List;

public class FieldMappingInfo {

	public String fieldName;
	public int fieldIndex;
	public String dbColumn;
	public boolean useExtension;
	public boolean removeTag;
	public boolean fileFiltering;
	public boolean isId;
	public boolean useFilterMetaField;
	public String filterMetaField;
	public boolean isFileMetaField;

	public FieldMappingInfo(String name, int index, String column, boolean extension,
			boolean removeTag, boolean fileFiltering, boolean id,
			boolean useFilterMetaField, String filterMetaField) {
		// isFileMetaField defaults to false.
		this(name, index, column, extension, removeTag, fileFiltering, id, useFilterMetaField, filterMetaField, false);
	}
	
	public FieldMappingInfo(String name, int index, String column, boolean extension,
			boolean removeTag, boolean fileFiltering, boolean id,
			boolean useFilterMetaField, String filterMetaField, boolean isFileMetaField) {

		// name must be non-null; column may be null and stays null.
		this.fieldName = name.toUpperCase();
		this.fieldIndex = index;
		if (column == null)
			this.dbColumn = null;
		else
			this.dbColumn = column.toUpperCase();
		this.useExtension = extension;
		this.removeTag = removeTag;
		this.fileFiltering = fileFiltering;
		this.isId = id;
		this.useFilterMetaField = useFilterMetaField;
		this.filterMetaField = filterMetaField;
		this.isFileMetaField = isFileMetaField;
	}
	
	/**
	 * Counts the needed entries in a first pass, then fills the array in a second pass, throwing
	 * IRException when a mapping names a field missing from the schema.
	 */
	public static final FieldMappingInfo[] createFieldMappingInfo(
			DocumentSchema schema, List<MappingType> mappingList,
			boolean isFieldUpdate) throws IRException {

		int n = 0;
		if (isFieldUpdate) {
			for (int i = 0; i < mappingList.size(); i++) {
				MappingType mapping = mappingList.get(i);
				// The lookup result is unused here; the missing-field check runs only in the
				// second loop.
				schema.get(mapping.getSchemaID());
				if (mapping.isUseFieldUpdate())
					n++;
			}
		} else {
			n = mappingList.size();
		}
		FieldMappingInfo[] info = new FieldMappingInfo[n];
		int c = 0;

		for (int i = 0; i < mappingList.size(); i++) {
			MappingType mapping = mappingList.get(i);
			FieldSetting fs = schema.get(mapping.getSchemaID());

			// This throws even for mappings that field-update mode would leave out.
			if (fs == null) {
				throw new IRException(
						IRException.ERROR,
						"Cannot create FieldMappingInfo : Specified field is not defined in schema setting : "
								+ mapping.getSchemaID());
			}

			// fieldIndex is i, the position in the full mapping list, not in the returned array;
			// for example, mappings [A, B*, C*] with only B and C marked for field update give an
			// array of length 2 whose fieldIndex values are 1 and 2.
			if (!isFieldUpdate || mapping.isUseFieldUpdate()) {
				info[c++] = new FieldMappingInfo(mapping.getSchemaID(), i,
						mapping.getDbField(), mapping.isUseExtension(),
						mapping.isRemoveHtmlTag(),
						mapping.isUseAttachFileFilter(), fs.isID(),
						mapping.isUseFilterMetaField(),
						mapping.getFilterMetaField(), mapping.isFileMetaField());
			}
		}
		return info;
	}
}
