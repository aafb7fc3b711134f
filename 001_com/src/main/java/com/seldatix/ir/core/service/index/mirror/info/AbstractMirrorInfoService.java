/*
 * Base for mirror info services that turn each added document into byte terms and record their key
 * IDs. The constructor takes the info key set from the sync file and creates an empty termList and
 * key ID set. addDocument is a template: the subclass's addDocumentPre fills termList, then each
 * term gets its ID from the shared key set, the distinct IDs are written to the sync file, and
 * both buffers are cleared for the next document. Updates are unsupported, and getFieldIndex
 * locates a setting by type letter and id.
 */
package com.seldatix.ir.core.service.index.mirror.info;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.DocumentInfoSettingType;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.common.setting.collection.GroupSettingType;
import com.seldatix.ir.common.setting.collection.SortSettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.mirror.IntKeyByteValueList;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;
import com.seldatix.ir.core.service.index.mirror.RecycleIterator;
import com.seldatix.ir.core.service.index.mirror.VirtualByteKeySetFile;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractMirrorInfoService implements MirrorIndexService {
	/**
	 * Letters tagging the four kinds of collection setting that getFieldIndex can search.
	 */
	public static final char CHAR_GROUP = 'G';
	public static final char CHAR_SORT = 'S';
	public static final char CHAR_FILTER = 'F';
	public static final char CHAR_DINFO = 'D';
	
	protected String indexId;
	protected char infoFieldType;
	protected int infoFieldIndex;
	protected String filename;
	protected int nField;
	protected FieldSetting[] fieldSetting;
	protected int[] fieldIndex;

	protected byte[] workBuffer;
	protected int elemsize;
		
	protected boolean useSymbolMap;
	protected boolean useEngMap;
	protected boolean useHanjaMap;
	protected boolean useSpCharMap;
	protected SymbolTable symbolMap;
	protected final String collectionID;
	
	protected MirrorSyncIndexFile syncFile;

	protected CollectionSettingType collectionSetting;

	protected VirtualByteKeySetFile infoKeySet;

	/**
	 * Holds one document's key IDs; because it is a Set, an ID produced by two equal terms is
	 * written only once.
	 */
	protected Set<Integer> keyIdSet;
	
	protected IntKeyByteValueList termList;
	
	public AbstractMirrorInfoService(CollectionSettingType cs, DocumentSchema schema, MirrorSyncIndexFile syncFile) throws IRException {
		this.collectionSetting = cs;
		this.collectionID = cs.getId();
		this.syncFile = syncFile;
		this.infoKeySet = syncFile.getInfoKeySet();
		this.keyIdSet = new HashSet<Integer>(128);
		
		this.termList = new IntKeyByteValueList();
	}

	/**
	 * 문서를 통합정보에 추가한다.
	 * 추가되는 문서의 키 ID는 동기화 파일에 기록된다.
	 */
	@Override
	public void addDocument(Document d) throws IRException {
		// Must run first: subclasses fill termList here, and the loop below only reads it.
		addDocumentPre(d);
		
		ByteVector vector = new ByteVector();
		RecycleIterator<ByteVector> iter = this.termList.iterator();
		int termID = 0;
		while(iter.hasNext()) {
			iter.next(vector);
			termID = this.infoKeySet.getOrPut(vector.vector, vector.start, vector.length);
			this.keyIdSet.add(termID);
		}

		// Called once per document, even when termList was empty; both buffers are then cleared so
		// the next document starts from nothing.
		this.syncFile.writeTermIDs(this.keyIdSet);
		this.keyIdSet.clear();
		this.termList.clear();
	}
		
	/**
	 * 문서의 내용을 검색어로 가공한다.
	 */
	public abstract void addDocumentPre(Document d) throws IRException;
	
	/**
	 * 문서 변경은 지원하지 않는다.
	 */
	@Override
	public void updateDocument(int docid, Document d) throws IRException {
		// Throws the unchecked UnsupportedOperationException rather than an IRException.
		throw new UnsupportedOperationException();
	}

	/**
	 * 커널 내부의 통합정보 입력 서비스를 닫는다.
	 */
	public void close() throws IRException {
		// do nothing.
	}

	/**
	 * Returns the position of the first setting whose id equals indexId in the list chosen by
	 * type. For example, filters [price, date] with 'F' and "date" give 1. An unknown letter or no
	 * match gives -1.
	 */
	protected int getFieldIndex(char type, String indexId) {
		switch(type) {
		case CHAR_DINFO:
			List<DocumentInfoSettingType> dinfoList = collectionSetting.getDocumentInfoSetting();
			for(int i = 0; i < dinfoList.size(); i++) {
				DocumentInfoSettingType ist = dinfoList.get(i);
				if(indexId.equals(ist.getId())) {
					return i;
				}
			}			
			break;
		case CHAR_FILTER:
			List<FilterSettingType> fList = collectionSetting.getFilterSetting();
			for(int i = 0; i < fList.size(); i++) {
				FilterSettingType ist = fList.get(i);
				if(indexId.equals(ist.getId())) {
					return i;
				}
			}			
			break;
		case CHAR_GROUP:
			List<GroupSettingType> groupList = collectionSetting.getGroupSetting();
			for(int i = 0; i < groupList.size(); i++) {
				GroupSettingType ist = groupList.get(i);
				if(indexId.equals(ist.getId())) {
					return i;
				}
			}			
			break;
		case CHAR_SORT:
			List<SortSettingType> sortList = collectionSetting.getSortSetting();
			for(int i = 0; i < sortList.size(); i++) {
				SortSettingType ist = sortList.get(i);
				if(indexId.equals(ist.getId())) {
					return i;
				}
			}
			break;
		}
		
		return -1;
	}
}
