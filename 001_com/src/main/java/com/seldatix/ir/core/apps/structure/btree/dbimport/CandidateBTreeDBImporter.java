/*
 * Reads every leaf key of a B-tree term file and stores each as a Candidate row for one
 * collection, index and term type. The type comes from the file extension through typeMap, and
 * both constructors reject extensions that are not in it. importBtree first deletes existing rows
 * for the collection and type, then opens a CandidateDB inserter. It walks the tree depth-first,
 * pushes Candidates in batches of bulkFactor, and pushes any remainder at the end. The inserter
 * field is shared between importBtree and importAll, so importAll must run only while the inserter
 * is open.
 */
package com.seldatix.ir.core.apps.structure.btree.dbimport;

import com.seldatix.commons.type.EnumerationUtil;
import com.seldatix.ir.common.database.entity.Candidate;
import com.seldatix.ir.common.database.handler.CandidateDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.index.term.TermDerivativeType;
import com.seldatix.ir.core.structure.btree.BTreeBucket;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CandidateBTreeDBImporter extends BTreeRepository {
	private static final long serialVersionUID = -9158371832806353010L;

	/**
	 * Maps the name of each supported term derivative type to its numeric type; NOUNSEQ gets 2.
	 */
	private static HashMap<String, Integer> typeMap = new HashMap<String, Integer>();

	static {
		// UKALL은 identifier가 1
		int i = 1;
		typeMap.put(TermDerivativeType.UKALL.getName(), i++);
		typeMap.put(TermDerivativeType.NOUNSEQ.getName(), i++);
	}

	private int bulkFactor = 1000;
	private CandidateDB DB = new CandidateDB();

	private String collectionID;
	private String indexID;
	private List<Candidate> candidateList = new LinkedList<Candidate>();
	private CandidateDB.Inserter inserter;
	private int count = 0;
	private int myType = -1;

	public CandidateBTreeDBImporter(String baseDir, CollectionSettingType cs, String indexID, String extension)
			throws IRException {
		// The path is baseDir directly followed by "full/", so baseDir must end with a separator:
		// baseDir "/c/", indexID "title" and extension "e" give "/c/full/title.e".
		super(new StringBuilder(String.valueOf(baseDir)).append("full/").append(indexID).append(".").append(extension).toString(),
				false, UnitUtil.toInt(cs.getBTreePageSize()));

		myType = getTypeByExtension(extension);
		if (myType < 0)
			throw new IRException("No support to this type of extension");

		this.collectionID = cs.getId();
		this.indexID = indexID;
	}

	public CandidateBTreeDBImporter(String btreefile, String collectionName, String indexID) throws IRException {
		super(btreefile, false);

		// The extension is the text after the last dot; a name without a dot yields the whole
		// name, which then has to match a typeMap key.
		String extension = btreefile.substring(btreefile.lastIndexOf(".") + 1);
		myType = getTypeByExtension(extension);
		if (myType < 0)
			throw new IRException("No support to this type of extension");

		this.collectionID = collectionName;
		this.indexID = indexID;
	}

	private int getTypeByExtension(String ext) {
		Integer type = typeMap.get(ext);
		return type == null ? -1 : type.intValue();
	}

	public void importBtree() throws IRException {

		Connection conn = null;

		try {
			conn = ConnectionFactory.getConnection();
			// With auto-commit on, the delete and each pushed batch are committed on their own
			// rather than as one transaction.
			conn.setAutoCommit(true);

			// Removes existing rows for this collection and type before the new ones are inserted.
			DB.deleteByCollection(conn, collectionID, myType);

			inserter = DB.getInserter();
			inserter.open(conn);

			count = 0;
			importAll(load(rootNum));
			if (!candidateList.isEmpty())
				inserter.push(EnumerationUtil.enumerate(candidateList.toArray()));

			candidateList.clear();
			inserter.close();
			// Nulled after closing so the finally block only closes an inserter left open by a
			// failure.
			inserter = null;

		} catch (SQLException e) {
			e.printStackTrace();
			throw new IRException(e.getMessage());
		} finally {
			if (inserter != null) {
				try {
					inserter.close();
				} catch (Exception ignore) {
				}
				inserter = null;
			}
			if (conn != null)
				ConnectionFactory.release(conn);
		}
	}

	private void importAll(BTreeBucket page) throws IRException {
		ByteVector key = new ByteVector();
		ByteVector data = new ByteVector();
		BTreeBucket currentPage;

		if (!page.getLeaf()) { // inner page.
			for (int i = 0; i < page.getEntries(); i++) {
				page.readEntry(i, key, data);
				currentPage = load(VectorUtil.readInt(data.vector, data.start));
				importAll(currentPage);
			}
		} else { // leaf page.
			try {
				for (int i = 0; i < page.getEntries(); i++) {
					page.readEntry(i, key, data);

					// The key bytes are turned into chars to form the term text.
					String term = new String(VectorUtil.byteToChar(key.vector, key.start, key.length));

					synchronized (candidateList) {

						candidateList.add(new Candidate(collectionID, "*", indexID, term, myType));

						count++;

						// Pushes every 1000 terms; count keeps running across all leaf pages, so a
						// batch can span page boundaries.
						if (count % bulkFactor == 0) {
							inserter.push(EnumerationUtil.enumerate(candidateList.toArray()));
							candidateList.clear();
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
				throw new IRException(e.getMessage());
			}
		}
	}

	@Override
	public void close() throws IRException {
		super.close();
	}

	/**
	 * Command-line entry taking the B-tree file path, collection name and index field name; the
	 * extension of the path selects the type.
	 */
	public static void main(String[] args) {
		if (args.length != 3) {
			System.out.println("[usage]: [btree file path] [collection name] [index field name]");
			System.out
					.println("**example parameter usage: /home/user/mariner3/servers/adminServer/collections/SAMPLE_BASE/index1/SAMPLE_BASE.ukall SAMPLE_BASE NAME");
			System.exit(1);
		}

		try {
			CandidateBTreeDBImporter importer = new CandidateBTreeDBImporter(args[0], args[1], args[2]);
			importer.importBtree();
			importer.close();
		} catch (IRException e) {
			e.printStackTrace();
		}
	}
}
