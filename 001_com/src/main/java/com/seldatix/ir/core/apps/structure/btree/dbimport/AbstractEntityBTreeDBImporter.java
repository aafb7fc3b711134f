/*
 * Copies every leaf entry of a B-tree file into a database through subclass hooks. importBtree
 * opens a connection with auto-commit off and lets the subclass set up its workers. importAll then
 * walks the tree depth-first from the root page, handing each leaf key and data pair to addEntity.
 * Whenever the running count reaches a multiple of bulkFactor, the subclass inserts its pending
 * batch, the transaction commits and entityList is emptied. A final insert and commit handle the
 * remainder.
 */
package com.seldatix.ir.core.apps.structure.btree.dbimport;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.BTreeBucket;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractEntityBTreeDBImporter<T> extends BTreeRepository {
	private static final long serialVersionUID = 3733443223827835264L;

	/**
	 * Pending batch; it is cleared after each batch insert and commit, and again after the final
	 * commit.
	 */
	protected List<T> entityList = new LinkedList<T>();
	
	protected String[] args;
	/**
	 * Batch size: with addEntity returning 1 per entry, batch inserts fire at counts 100, 200 and
	 * so on.
	 */
	private int bulkFactor = 100;
	private int count = 0;

	protected Connection conn;

	public AbstractEntityBTreeDBImporter(String prefix, int pageSize, String[] args) throws IRException {
		super(prefix, false);
		this.args = new String[args.length];
		System.arraycopy(args, 0, this.args, 0, args.length);	
	}
	
	/**
	 * Returns how many items the entry added; the result is summed into count to decide when to
	 * flush.
	 */
	protected abstract int addEntity(ByteVector key, ByteVector data);
	
	protected abstract void initDbWorkers(Connection conn);
	
	protected abstract void closeDbInserter();
	
	protected abstract int deleteDbEntities() throws SQLException;

	protected abstract int insertDbEntities() throws SQLException;

	public void importBtree() throws IRException {

		conn = null;
		boolean inserterOpen = false;
		
		try {
			conn = ConnectionFactory.getConnection();
			// Auto-commit is off so that each batch is committed explicitly together with its
			// inserts.
			conn.setAutoCommit(false);

			initDbWorkers(conn);
			inserterOpen = true;
			
			count = 0;
			importAll(load(rootNum));
			if (!entityList.isEmpty()) {
				insertDbEntities();
			}
			conn.commit();

			entityList.clear();
			
			closeDbInserter();
			// Cleared so the finally block does not close the inserter a second time.
			inserterOpen = false;

		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (inserterOpen) closeDbInserter();
			if (conn != null) ConnectionFactory.release(conn);
		}
	}
	
	private void importAll(BTreeBucket page) throws IRException {
        ByteVector key = new ByteVector();
        ByteVector data = new ByteVector();	
        BTreeBucket currentPage;
        if (!page.getLeaf()) { // inner page.
            for (int i = 0; i < page.getEntries(); i++) {
                page.readEntry(i, key, data);
                // The first int of an inner entry's data is the page number of the child to load.
                currentPage = load(VectorUtil.readInt(data.vector, data.start));
                importAll(currentPage);
            }
        } else { // leaf page.
        	try {
        		for (int i = 0; i < page.getEntries(); i++) {
        			page.readEntry(i, key, data);

        			synchronized (entityList) {
        				count += addEntity(key, data);

        				if (count % bulkFactor == 0) {
        					insertDbEntities();
        					conn.commit();
        					entityList.clear();
        				}
        			}
        		}
        	} catch (Exception e) {
				e.printStackTrace();
				// IRException is rethrown as is; SQLException and any other failure are wrapped in
				// RuntimeException.
				if (e instanceof IRException) throw (IRException) e;
				throw new RuntimeException(e);
			}
        }	
	}

	public void close() throws IRException {
		super.close();
	}
}
