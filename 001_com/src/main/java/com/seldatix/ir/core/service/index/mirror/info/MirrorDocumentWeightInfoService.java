/*
 * Computes a weight for each document as the count of distinct terms across the index fields of a
 * document-info setting. The constructor resolves those fields in the schema, builds a term
 * extractor from the setting's index setting, and picks a symbol map from its eng, hanja and
 * special-char flags. addDocumentPre runs every field value through the symbol map, line splitting
 * and the extractor into termSet. It then encodes the set size with ByteUtil.writeInt into
 * workBuffer and adds those bytes as the document's single term. close also closes the extractor.
 */
package com.seldatix.ir.core.service.index.mirror.info;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.DocumentInfoSettingType;
import com.seldatix.ir.common.setting.collection.IndexFieldType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MirrorDocumentWeightInfoService extends AbstractMirrorDocumentInfoService {

	private final TermExtractor extractor;

	private final LineExtractor lineExtractor;

	private Set<String> termSet;

	public MirrorDocumentWeightInfoService(CollectionSettingType cs, 
			DocumentInfoSettingType s, DocumentSchema schema, MirrorSyncIndexFile syncFile) throws IRException {
		super(cs, schema, syncFile);
		
		indexId = s.getId();
		filename = "dinfo."+indexId;
		
		IndexSettingType indexSetting = s.getIndexSetting();
		nField = s.getSchemaFieldId().size();
		fieldSetting = new FieldSetting[nField];
		fieldIndex = new int[nField];
		// Each field id is looked up in the schema; an unknown one stops construction with an
		// ERROR naming it.
		for(int j = 0; j < nField; j++) {
			List<IndexFieldType> fields = indexSetting.getIndexField();
			fieldIndex[j] = schema.indexOf(fields.get(j).getId());
			if(fieldIndex[j] < 0) {
				throw new IRException(IRException.ERROR, "Field does not exist : "+fields.get(j).getId(), ProfileKey.getKey(collectionID));				
			} else {
				FieldSetting fs = schema.get(fields.get(j).getId());
				fieldSetting[j] = fs;
			}
		}
		
		this.lineExtractor = new LineExtractor();
		this.extractor = TermExtractorFactory.createTermExtractor(indexSetting.getExtractor(), indexSetting.getExtractorOption(), indexSetting.isUseExtractorSymbolMap());
		
		this.useEngMap = indexSetting.isUseEngMap();
		this.useHanjaMap = indexSetting.isUseHanjaMap();
		this.useSpCharMap = indexSetting.isUseSpCharMap();
		this.symbolMap = SymbolMapManager.getInstance().getSymbolMap(this.useEngMap, this.useHanjaMap, this.useSpCharMap);
		// A null symbol map means no mapping is configured, so symbol mapping is turned off.
		this.useSymbolMap = (this.symbolMap != null);
		
		// workBuffer receives the encoded weight copied in addDocumentPre, one int per document.
		this.elemsize = 4;
		this.workBuffer = new byte[elemsize];
		
		this.termSet = new HashSet<String>();
	}

	@Override
	public void addDocumentPre(Document d) throws IRException {
		int pos = 0;
		char[] value;
		char[][] values;
		for(int i = 0; i < nField; i++) {
			if(fieldSetting[i].isMultiple()) {
				values = d.getMultiChar(fieldSetting[i], fieldIndex[i]);
				for(int v = 0; v < values.length; v++) {
					if(useSymbolMap) {
						values[v] = symbolMap.get(values[v]);
					}
					indexString(extractor, values[v]);
				}
			} else {
				value = d.getChar(fieldSetting[i], fieldIndex[i]);
				if(useSymbolMap) {
					value = symbolMap.get(value);
				}
				indexString(extractor, value);
			}
		}

		// the document weight is the number of distinct terms
		byte[] value2	= ByteUtil.writeInt(termSet.size());
		// Example: fields yielding "seoul", "city", "seoul" leave 2 entries in termSet, so the
		// bytes of writeInt(2) are copied into workBuffer from position 0.
		for(int i = 0; i < value2.length; i++) {
			workBuffer[pos++] = value2[i];
		}
		
		// The weight is the document's only term, so addDocument maps it to a single key ID.
		this.termList.addByteTermNonCheck(this.workBuffer, 0, pos);
		
		// Cleared here because termSet spans all fields of one document; without this the count
		// would keep growing across documents.
		termSet.clear();
	}
	
	private CharVector termBuffer = new CharVector();
	
	/**
	 * Terms and remnants over 128 chars are left out of the count.
	 */
	private void indexString(TermExtractor extractor, char[] term) throws IRException {
		lineExtractor.setInput(term);
		CharVector line = new CharVector();
		while(lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length, true);
			while(extractor.next(termBuffer)) {
				// terms longer than 128 chars are skipped
				if(termBuffer.length > 128) {
					continue;
				}
				termSet.add(termBuffer.toString());
			}
			
			while(extractor.nextRemnant(termBuffer)) {
				if(termBuffer.length > 128) {
					continue;
				} 
				
				termSet.add(termBuffer.toString());
			}				
		}
	}

	@Override
	public void close() throws IRException {
		super.close();
		TermExtractorFactory.closeExtractor(extractor);
	}
}
