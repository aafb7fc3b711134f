/*
 * Holds one collection's part of an exported configuration: five descriptive strings, an array of
 * field definitions and an array of collecting settings. serialize writes them in a fixed order:
 * the five strings, a field count with that many field records, then a setting count with that
 * many setting records. deserialize reads the same sequence, so the two methods must change
 * together. Each nested record type writes and reads its string fields in one fixed order.
 */
package com.seldatix.ir.common.msg.ext.body.setting;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExportCollectionSummary extends Transmitable {
	private String collectionName;
	private String collectionDesc;
	private String collectionServer;
	private String collectModule;
	private String mirroring;
	/**
	 * Both arrays may be null. Null and empty are both written as count 0, and a count of 0 leaves
	 * the field as it was, which on a fresh instance means null.
	 */
	private ExportCollectionFieldInfo fieldInfos[];
	private ExportCollectingSettingInfo settingInfos[];

	@Override
	public boolean isNull() {
		return false;
	}

	public String getCollectionName() {
		return collectionName;
	}

	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}

	public String getCollectionDesc() {
		return collectionDesc;
	}

	public void setCollectionDesc(String collectionDesc) {
		this.collectionDesc = collectionDesc;
	}
	
	public String getCollectionServer() {
		return collectionServer;
	}

	public void setCollectionServer(String collectionServer) {
		this.collectionServer = collectionServer;
	}

	public String getCollectModule() {
		return collectModule;
	}

	public void setCollectModule(String collectModule) {
		this.collectModule = collectModule;
	}
	
	public String getMirroring() {
		return mirroring;
	}

	public void setMirroring(String mirroring) {
		this.mirroring = mirroring;
	}

	public ExportCollectionFieldInfo[] getFieldInfos() {
		return fieldInfos;
	}

	public void setFieldInfos(ExportCollectionFieldInfo[] fieldInfos) {
		this.fieldInfos = fieldInfos;
	}

	public ExportCollectingSettingInfo[] getSettingInfos() {
		return settingInfos;
	}

	public void setSettingInfos(ExportCollectingSettingInfo[] settingInfos) {
		this.settingInfos = settingInfos;
	}

	@Override
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, collectionName);
		ByteUtil.writeString(out, collectionDesc);
		ByteUtil.writeString(out, collectionServer);
		ByteUtil.writeString(out, collectModule);
		ByteUtil.writeString(out, mirroring);
		// Writing 0 for a null array keeps an int at this spot, so the reader stays aligned with
		// the setting records that follow.
		if ( fieldInfos != null ) {
			int size = fieldInfos.length;
			ByteUtil.writeInt(out, size);
			for (int i = 0; i < size; i++) {
				fieldInfos[i].serialize(out);
			}
		} else {
			ByteUtil.writeInt(out, 0);
		}
		if ( settingInfos != null ) {
			int size = settingInfos.length;
			ByteUtil.writeInt(out, size);
			for (int i = 0; i < size; i++) {
				settingInfos[i].serialize(out);
			}
		} else {
			ByteUtil.writeInt(out, 0);
		}
	}

	@Override
	public void deserialize(InputStream in) throws IOException {
		collectionName = ByteUtil.readString(in);
		collectionDesc = ByteUtil.readString(in);
		collectionServer = ByteUtil.readString(in);
		collectModule = ByteUtil.readString(in);
		mirroring = ByteUtil.readString(in);
		// The same local holds both counts, and the second is read only after every field record
		// is consumed; counts 2 and 1 read two field records, then one setting record.
		int size = ByteUtil.readInt(in);
		// A count of zero or less skips both the loop and the array assignment.
		if ( size > 0 ) {
			List<ExportCollectionFieldInfo> fieldList = new ArrayList<ExportCollectionFieldInfo>();
			for (int i = 0; i < size; i++) {
				ExportCollectionFieldInfo info = new ExportCollectionFieldInfo();
				info.deserialize(in);
				fieldList.add(info);
			}
			// The array length equals the count read.
			fieldInfos = fieldList.toArray(new ExportCollectionFieldInfo[fieldList.size()]);
		}
		size = ByteUtil.readInt(in);
		if ( size > 0 ) {
			List<ExportCollectingSettingInfo> settingList = new ArrayList<ExportCollectingSettingInfo>();
			for (int i = 0; i < size; i++) {
				ExportCollectingSettingInfo info = new ExportCollectingSettingInfo();
				info.deserialize(in);
				settingList.add(info);
			}
			settingInfos = settingList.toArray(new ExportCollectingSettingInfo[settingList.size()]);
		}
	}

	/**
	 * Returns a new empty instance of the same type rather than a copy of this one.
	 */
	@Override
	public Transmitable getInstance() {
		return new ExportCollectionSummary();
	}

	/**
	 * Field definition of eight strings: name, description, type, then five strings named for ID,
	 * index, sort, filter and group. All are held as text, so their values are not checked here.
	 */
	public static class ExportCollectionFieldInfo extends Transmitable {
		private String fieldName;
		private String desc;
		private String type;
		private String idField;
		private String indexField;
		private String sortField;
		private String filterField;
		private String groupField;

		@Override
		public boolean isNull() {
			return false;
		}

		public String getFieldName() {
			return fieldName;
		}

		public void setFieldName(String fieldName) {
			this.fieldName = fieldName;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getIdField() {
			return idField;
		}

		public void setIdField(String idField) {
			this.idField = idField;
		}

		public String getIndexField() {
			return indexField;
		}

		public void setIndexField(String indexField) {
			this.indexField = indexField;
		}

		public String getSortField() {
			return sortField;
		}

		public void setSortField(String sortField) {
			this.sortField = sortField;
		}

		public String getFilterField() {
			return filterField;
		}

		public void setFilterField(String filterField) {
			this.filterField = filterField;
		}
		
		public String getGroupField() {
			return groupField;
		}

		public void setGroupField(String groupField) {
			this.groupField = groupField;
		}

		/**
		 * Write order must match deserialize exactly; a new field has to be added at the same
		 * position in both.
		 */
		@Override
		public void serialize(OutputStream out) throws IOException {
			ByteUtil.writeString(out, fieldName);
			ByteUtil.writeString(out, desc);
			ByteUtil.writeString(out, type);
			ByteUtil.writeString(out, idField);
			ByteUtil.writeString(out, indexField);
			ByteUtil.writeString(out, sortField);
			ByteUtil.writeString(out, filterField);
			ByteUtil.writeString(out, groupField);
		}

		@Override
		public void deserialize(InputStream in) throws IOException {
			fieldName = ByteUtil.readString(in);
			desc = ByteUtil.readString(in);
			type = ByteUtil.readString(in);
			idField = ByteUtil.readString(in);
			indexField = ByteUtil.readString(in);
			sortField = ByteUtil.readString(in);
			filterField = ByteUtil.readString(in);
			groupField = ByteUtil.readString(in);
		}

		@Override
		public Transmitable getInstance() {
			return new ExportCollectionFieldInfo();
		}
	}

	/**
	 * Collecting setting of seven strings; fetch size and bulk factor are text as well, so any
	 * parsing happens outside this class.
	 */
	public static class ExportCollectingSettingInfo extends Transmitable {
		private String id;
		private String desc;
		private String fetchSize;
		private String bulkFactor;
		private String encoding;
		private String extensionName;
		private String attachedField;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getFetchSize() {
			return fetchSize;
		}

		public void setFetchSize(String fetchSize) {
			this.fetchSize = fetchSize;
		}

		public String getBulkFactor() {
			return bulkFactor;
		}

		public void setBulkFactor(String bulkFactor) {
			this.bulkFactor = bulkFactor;
		}

		public String getEncoding() {
			return encoding;
		}

		public void setEncoding(String encoding) {
			this.encoding = encoding;
		}

		public String getExtensionName() {
			return extensionName;
		}

		public void setExtensionName(String extensionName) {
			this.extensionName = extensionName;
		}

		public String getAttachedField() {
			return attachedField;
		}

		public void setAttachedField(String attachedField) {
			this.attachedField = attachedField;
		}

		@Override
		public boolean isNull() {
			return false;
		}

		/**
		 * Order is ID, description, fetch size, bulk factor, encoding, extension name, attached
		 * field; deserialize reads the same sequence.
		 */
		@Override
		public void serialize(OutputStream out) throws IOException {
			ByteUtil.writeString(out, id);
			ByteUtil.writeString(out, desc);
			ByteUtil.writeString(out, fetchSize);
			ByteUtil.writeString(out, bulkFactor);
			ByteUtil.writeString(out, encoding);
			ByteUtil.writeString(out, extensionName);
			ByteUtil.writeString(out, attachedField);
		}

		@Override
		public void deserialize(InputStream in) throws IOException {
			id = ByteUtil.readString(in);
			desc = ByteUtil.readString(in);
			fetchSize = ByteUtil.readString(in);
			bulkFactor = ByteUtil.readString(in);
			encoding = ByteUtil.readString(in);
			extensionName = ByteUtil.readString(in);
			attachedField = ByteUtil.readString(in);
		}

		@Override
		public Transmitable getInstance() {
			return new ExportCollectingSettingInfo();
		}
	}
}
