package com.seldatix.ir.core.apps.structure.btree.dbimport;

import com.seldatix.commons.type.EnumerationUtil;
import com.seldatix.ir.common.database.entity.spellcorrect.SpellCorrectDelete;
import com.seldatix.ir.common.database.entity.spellcorrect.SpellCorrectKeyword;
import com.seldatix.ir.common.database.handler.dictionary.SpellCorrectCandidateDB;
import com.seldatix.ir.common.database.handler.dictionary.SpellCorrectDeleteDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * Imports spell-correct keywords. args[0] is the collection id, args[1] the field, and args[2] is
 * "true" to wipe the collection first.
 */
public class SpellCorrectEntityBTreeDBImporter extends AbstractEntityBTreeDBImporter<SpellCorrectKeyword> {
	private static final long serialVersionUID = -9008136852597954305L;

	private SpellCorrectCandidateDB db;
	private SpellCorrectCandidateDB.Inserter inserter;

	private List<SpellCorrectDelete> deletedList = new LinkedList<SpellCorrectDelete>();

	private String collectionID;
	private String field;
	
	private boolean initDB;

	public SpellCorrectEntityBTreeDBImporter(String prefix, int pageSize, String[] args) throws IRException {
		super(prefix, pageSize, args);
		collectionID = args[0];
		field = args[1];
		// Boolean.valueOf is true only for "true", in any case. Any other text keeps existing
		// rows. Fewer than three args throws here.
		initDB = Boolean.valueOf(args[2]);
	}
	
	public int addEntity(ByteVector key, ByteVector data) {
		String term = new String(VectorUtil.byteToChar(key.vector, key.start, key.length));
		// Leaf data begins with the keyword's float weight.
		float weight = ByteUtil.readFloat(data.vector, data.start);
		
		// Terms on the delete list are skipped. Returning 0 keeps them out of the batch count.
		if (deletedList != null && deletedList.contains(new SpellCorrectDelete(collectionID, field, term))) {
			return 0;
		}
		
		SpellCorrectKeyword keyword = new SpellCorrectKeyword(collectionID, field, term, weight);
		entityList.add(keyword);
		return 1;
	}

	@Override
	public void initDbWorkers(Connection conn) {
		try {
			this.conn = conn;
			
			db = new SpellCorrectCandidateDB();
			// Existing candidates are deleted only when initDB is set. Otherwise new keywords are
			// added alongside them.
			if (initDB) {
				db.deleteCollection(conn, collectionID);
			}

			SpellCorrectDeleteDB deleteDb = new SpellCorrectDeleteDB();
			// The delete list is read once, before traversal, so deletions recorded during the
			// import are not seen.
			deletedList = deleteDb.list(conn, collectionID, field);
			
			inserter = db.getInserter();
			inserter.open(conn);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void closeDbInserter() {
		inserter.close();
	}

	@Override
	public int deleteDbEntities() throws SQLException {
		return db.deleteCollection(conn, collectionID);
	}

	@Override
	public int insertDbEntities() throws SQLException {
		return inserter.push(EnumerationUtil.enumerate(entityList.toArray()));
	}
}
