/*
 * Builds joined documents from one basis document plus groups of support documents. The
 * constructor maps every output field position to its source: either a basis field, copied as it
 * is, or a support field tagged as varchar, multi-value or single-value. That tag decides how the
 * values from several support documents are merged. makeDocument walks this map once per output
 * document, fills each field and returns a JoinDocument.
 */
package com.seldatix.ir.core.repository.document;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.BasisCollectionType;
import com.seldatix.ir.common.setting.collection.ReferenceSchemaType;
import com.seldatix.ir.common.setting.collection.SupportCollectionType;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.VarcharField;
import com.seldatix.ir.util.common.VectorUtil;

import java.util.List;

public class JoinDocumentFactory {
	private final FieldSetting[] fs;
	private final JoinPosition[] referencePos;

	/**
	 * Describes the source of one output field: which collection kind, which support collection
	 * (-1 for the basis), the field position there, and how values are merged.
	 */
	static final class JoinPosition {
		static enum RefType {
			BASIS, SUPPORT
		}

		static enum FieldType {
			NON, MULTIPLE, VARCHAR
		}

		final RefType type;
		final int supportIdx;
		final int pos;
		final FieldType fieldType;

		JoinPosition(RefType type, int supportIdx, int pos, FieldType fieldType) {
			this.type = type;
			this.supportIdx = supportIdx;
			this.pos = pos;
			this.fieldType = fieldType;
		}
	}

	public JoinDocumentFactory(DocumentSchema schema, DocumentSchema basisSchema, DocumentSchema[] supportSchemas, BasisCollectionType basisType, List<SupportCollectionType> supportTypes) {
		fs = schema.getFields();
		// Every output field must be named by some reference, because makeDocument reads each
		// entry of this array.
		referencePos = new JoinPosition[fs.length];

		// 기준컬렉션 기준
		{
			List<ReferenceSchemaType> basisReference = basisType.getReference().getReferenceSchema();
			for (int i = 0; i < basisReference.size(); i++) {
				ReferenceSchemaType r = basisReference.get(i);
				int idx = schema.indexOf(r.getId());
				int pos = basisSchema.indexOf(r.getOriginalId());
				referencePos[idx] = new JoinPosition(JoinPosition.RefType.BASIS, -1, pos, JoinPosition.FieldType.NON);
			}
		}

		// 보조컬렉션 기준
		for (int i = 0; i < supportSchemas.length; i++) {
			List<ReferenceSchemaType> supportReference = supportTypes.get(i).getReference().getReferenceSchema();
			for (int j = 0; j < supportReference.size(); j++) {
				ReferenceSchemaType r = supportReference.get(j);
				int idx = schema.indexOf(r.getId());
				int pos = supportSchemas[i].indexOf(r.getOriginalId());
				FieldSetting fs = supportSchemas[i].getField(pos);

				// Varchar is tested before isMultiple, so a varchar field is always merged by
				// concatenation.
				if (fs instanceof VarcharField) {
					referencePos[idx] = new JoinPosition(JoinPosition.RefType.SUPPORT, i, pos, JoinPosition.FieldType.VARCHAR);
				} else if (fs.isMultiple()) {
					referencePos[idx] = new JoinPosition(JoinPosition.RefType.SUPPORT, i, pos, JoinPosition.FieldType.MULTIPLE);
				} else {
					referencePos[idx] = new JoinPosition(JoinPosition.RefType.SUPPORT, i, pos, JoinPosition.FieldType.NON);
				}
			}
		}
	}

	/**
	 * Basis values are shared with the basis document rather than copied; support values go to the
	 * merge routine chosen by fieldType.
	 */
	public JoinDocumentManager.JoinDocument makeDocument(DocumentSchema schema, Document basis, Document[][] supports) throws IRException {
		JoinDocumentManager.JoinDocument doc = new JoinDocumentManager.JoinDocument(schema);

		for (int i = 0; i < referencePos.length; i++) {
			JoinPosition position = referencePos[i];

			if (JoinPosition.RefType.BASIS == position.type) {
				byte[] value = basis.getField(position.pos);
				doc.setField(i, value);
			} else {
				Document[] docs = supports[position.supportIdx];

				if (JoinPosition.FieldType.NON == position.fieldType) {
					makeGeneralField(i, position, doc, docs);
				} else if (JoinPosition.FieldType.MULTIPLE == position.fieldType) {
					makeMultipleField(i, position, doc, docs);
				} else if (JoinPosition.FieldType.VARCHAR == position.fieldType) {
					makeVarcharField(i, position, doc, docs);
				} else {
					throw new IRException("Support field type error.[type=" + position.fieldType + "]");
				}
			}
		}

		return doc;
	}

	/**
	 * Concatenates the raw bytes of the field from every support document, regrowing the array
	 * once per document. Values of 3 and 4 bytes give a 7-byte field, and an empty group gives an
	 * empty array.
	 */
	private void makeVarcharField(int idx, JoinPosition position, Document joinDoc, Document[] docs) {
		int writePos = 0;

		byte[] value = new byte[0];
		for (int i = 0; i < docs.length; i++) {
			byte[] b = docs[i].getField(position.pos);

			int length = b.length;

			byte[] tmp = new byte[writePos + length];

			System.arraycopy(value, 0, tmp, 0, writePos);
			System.arraycopy(b, 0, tmp, writePos, length);

			writePos += b.length;
			value = tmp;
		}

		joinDoc.setField(idx, value);
	}

	/**
	 * Merges multi-value fields that each begin with a two-byte value count: the counts are summed
	 * and each body after offset 2 is appended, so fields holding 2 and 3 values yield a count of
	 * 5. The result has fs[idx].size() bytes, so the merged body must fit.
	 */
	private void makeMultipleField(int idx, JoinPosition position, Document joinDoc, Document[] docs) {
		int cnt = 0;
		int writePos = 2;
		byte[] value = new byte[fs[idx].size()];
		for (int i = 0; i < docs.length; i++) {
			byte[] b = docs[i].getField(position.pos);

			int length = b.length - 2;

			cnt += VectorUtil.readShortInt(b, 0);

			System.arraycopy(b, 2, value, writePos, length);
			writePos += length;
		}

		VectorUtil.writeShortInt(value, 0, cnt);
		joinDoc.setField(idx, value);
	}

	/**
	 * Packs each support document's whole value after a two-byte header holding the number of
	 * documents, so three documents give a count of 3 followed by their values in order. Bytes
	 * past the last value stay zero.
	 */
	private void makeGeneralField(int idx, JoinPosition position, Document joinDoc, Document[] docs) {
		int cnt = 0;
		int writePos = 2;
		byte[] value = new byte[fs[idx].size()];
		for (int i = 0; i < docs.length; i++) {
			byte[] b = docs[i].getField(position.pos);

			int length = b.length;

			cnt++;
			System.arraycopy(b, 0, value, writePos, length);
			writePos += length;
		}

		VectorUtil.writeShortInt(value, 0, cnt);
		joinDoc.setField(idx, value);
	}
}
