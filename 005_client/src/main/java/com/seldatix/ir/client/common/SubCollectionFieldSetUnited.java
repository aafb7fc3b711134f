/*
 * Captures, for each sub collection of a union, the IDs of its schema, index, filter, sort, group
 * and category settings and carries them as a Transmitable message. The constructor reads them
 * from setting objects, serialize and deserialize move them in one fixed layout, and contain
 * checks membership against them. The two arrays run in parallel: fieldIDs[i] belongs to
 * collectionIDs[i] and fieldIDs[i][t] to TYPES[t].
 */
package com.seldatix.ir.client.common;

import com.seldatix.ir.common.setting.collection.CategorySettingType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.common.setting.collection.GroupSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.SchemaSettingType;
import com.seldatix.ir.common.setting.collection.SortSettingType;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The field sets of the sub collections of a union collection, gathered in one message: for each
 * collection the IDs of its schema, index, filter, sort, group and category settings.
 */
public class SubCollectionFieldSetUnited extends Transmitable {

	private static final long serialVersionUID = 1L;

	/**
	 * Field types, in the order of the second index of fieldIDs.
	 */
	public static final String[] TYPES = new String[] { "Schema", "Index", "Filter", "Sort", "Group", "Category" };

	private String[] collectionIDs;
	/**
	 * Indexed by collection, type and position; fieldIDs[0][1] holds the index setting IDs of the
	 * first collection.
	 */
	private String[][][] fieldIDs;

	/**
	 * Leaves both arrays null, so isNull is true until deserialize fills them.
	 */
	public SubCollectionFieldSetUnited() {
	}

	/**
	 * collectionSettings holds the collection setting objects, in the order of collectionIDs.
	 */
	public SubCollectionFieldSetUnited(String[] collectionIDs, Object[] collectionSettings) {
		this.collectionIDs = collectionIDs;
		// Only the outer array is sized here; each inner array takes the length of its own list,
		// so rows can differ in length.
		this.fieldIDs = new String[collectionIDs.length][][];
		for (int i = 0; i < collectionIDs.length; i++) {
			CollectionSettingType cs = (CollectionSettingType) collectionSettings[i];
			List schemas = cs.getSchemaSetting();
			List indexes = cs.getIndexSetting();
			List filters = cs.getFilterSetting();
			List sorts = cs.getSortSetting();
			List groups = cs.getGroupSetting();
			List categories = cs.getCategorySetting();

			// The slot numbers follow TYPES, so reordering TYPES without these blocks would pair
			// type names with the wrong IDs.
			String[][] ids = new String[TYPES.length][];
			ids[0] = new String[schemas.size()];
			for (int j = 0; j < ids[0].length; j++) ids[0][j] = ((SchemaSettingType) schemas.get(j)).getId();
			ids[1] = new String[indexes.size()];
			for (int j = 0; j < ids[1].length; j++) ids[1][j] = ((IndexSettingType) indexes.get(j)).getId();
			ids[2] = new String[filters.size()];
			for (int j = 0; j < ids[2].length; j++) ids[2][j] = ((FilterSettingType) filters.get(j)).getId();
			ids[3] = new String[sorts.size()];
			for (int j = 0; j < ids[3].length; j++) ids[3][j] = ((SortSettingType) sorts.get(j)).getId();
			ids[4] = new String[groups.size()];
			for (int j = 0; j < ids[4].length; j++) ids[4][j] = ((GroupSettingType) groups.get(j)).getId();
			ids[5] = new String[categories.size()];
			for (int j = 0; j < ids[5].length; j++) ids[5][j] = ((CategorySettingType) categories.get(j)).getId();
			fieldIDs[i] = ids;
		}
	}

	/**
	 * IDs of the given type ("Index", "Filter", ...; case ignored) in the collection, or null for an
	 * unknown collection or type.
	 */
	private String[] getFieldIDs(String collectionID, String type) {
		for (int i = 0; i < collectionIDs.length; i++) {
			// Collection IDs match case-sensitively, unlike type names, and the first entry with
			// the ID decides.
			if (!collectionIDs[i].equals(collectionID)) continue;
			for (int t = 0; t < TYPES.length; t++) {
				if (TYPES[t].equalsIgnoreCase(type)) return fieldIDs[i][t];
			}
		}
		return null;
	}

	public boolean contain(String collectionID, String type, String fieldID) {
		String[] ids = getFieldIDs(collectionID, type);
		if (ids == null) return false;
		for (int i = 0; i < ids.length; i++) {
			// Field IDs match exactly: contain(c, "index", "Title") is false when only title was
			// captured, although the type name matches Index.
			if (ids[i].equals(fieldID)) return true;
		}
		return false;
	}

	public boolean isNull() {
		return collectionIDs == null;
	}

	/**
	 * Collection count, then per collection its ID and, per type, a count and the IDs.
	 */
	public void serialize(OutputStream out) throws IOException {
		DataOutputStream dos = new DataOutputStream(out);
		// For one collection with two schema IDs and no other settings this writes int 1, the ID,
		// int 2, two strings, then five int 0s. StringT writes straight to out while counts go
		// through dos, which has no buffer of its own, so they stay in order.
		dos.writeInt(collectionIDs.length);
		for (int i = 0; i < collectionIDs.length; i++) {
			StringT.write(out, collectionIDs[i]);
			for (int t = 0; t < TYPES.length; t++) {
				dos.writeInt(fieldIDs[i][t].length);
				for (int j = 0; j < fieldIDs[i][t].length; j++) {
					StringT.write(out, fieldIDs[i][t][j]);
				}
			}
		}
		dos.flush();
	}

	public void deserialize(InputStream in) throws IOException {
		// Reads in serialize's order; StringT reads straight from in, which lines up with dis
		// because DataInputStream reads only the bytes it is asked for.
		DataInputStream dis = new DataInputStream(in);
		int size = dis.readInt();
		collectionIDs = new String[size];
		fieldIDs = new String[size][TYPES.length][];
		for (int i = 0; i < size; i++) {
			collectionIDs[i] = StringT.read(in);
			for (int t = 0; t < TYPES.length; t++) {
				fieldIDs[i][t] = new String[dis.readInt()];
				for (int j = 0; j < fieldIDs[i][t].length; j++) {
					fieldIDs[i][t][j] = StringT.read(in);
				}
			}
		}
	}

	public Transmitable getInstance() {
		return new SubCollectionFieldSetUnited();
	}
}
