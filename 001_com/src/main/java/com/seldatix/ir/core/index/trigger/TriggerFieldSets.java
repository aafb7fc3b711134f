/*
 * Splits a tab-separated list of trigger field entries and parses each one with
 * TriggerFieldSet.from. It then builds a name index that maps each field name to its position in
 * that list. contains and getIndex query the index, while size and getField read the list by the
 * same positions.
 */
package com.seldatix.ir.core.index.trigger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.FieldNameTrieIndex;
import com.seldatix.ir.util.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * n개의 필드를 파싱한다
 */
public class TriggerFieldSets {
	private static final String DELIM = "\t";

	private final List<TriggerFieldSet> value;
	private final FieldNameTrieIndex nameIndex;

	public TriggerFieldSets(String fields) {
		List<TriggerFieldSet> triggerFieldSets = new ArrayList<TriggerFieldSet>();
		
		if(!StringUtil.isEmpty(fields)) {
			for (String field : fields.split(DELIM)) {
				triggerFieldSets.add(TriggerFieldSet.from(field));
			}
		}
		
		this.value = triggerFieldSets;
		this.nameIndex = makeNameIndex();
	}

	private FieldNameTrieIndex makeNameIndex() {
		FieldNameTrieIndex nameIndex = new FieldNameTrieIndex();
		int i = 0;
		for (TriggerFieldSet tf : value) {
			try {
				// i++ is evaluated before put runs, so an entry whose put fails is only logged,
				// but later entries keep indices equal to their list positions.
				nameIndex.put(tf.getFieldName(), i++);
			} catch (IRException e) {
				e.printStackTrace();
			}
		}
		return nameIndex;
	}
	
	public boolean contains(String fieldName) {

		// The index reports a name that is not present as a negative value.
		if (nameIndex.get(fieldName.toCharArray()) >= 0)
			return true;
		return false;

	}

	public int getIndex(char[] fieldName) {
		return nameIndex.get(fieldName);
	}
	
	
	
	public boolean isEmpty() {
		return value.isEmpty();
	}

	public int size() {

		return value.size();

	}

	public TriggerFieldSet getField(int idx) {

		return value.get(idx);

	}
}
