/*
 * Bundles the installation-wide ExportBasicSummary with an array of per-collection summaries, and
 * streams them as the basic summary, a collection count, then each collection.
 */
package com.seldatix.ir.common.msg.ext.body.setting;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExportSummary extends Transmitable {
	/**
	 * Starts non-null so serialize can always write it; deserialize replaces it with a new
	 * instance.
	 */
	private ExportBasicSummary basic = new ExportBasicSummary();
	private ExportCollectionSummary collections[];

	public ExportBasicSummary getBasic() {
		return basic;
	}

	public void setBasic(ExportBasicSummary basic) {
		this.basic = basic;
	}

	public ExportCollectionSummary[] getCollections() {
		return collections;
	}

	public void setCollections(ExportCollectionSummary[] collections) {
		this.collections = collections;
	}

	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public void serialize(OutputStream out) throws IOException {
		basic.serialize(out);
		// A null array writes a count of 0, keeping the stream aligned. On read, a count of zero
		// or less leaves collections unchanged, which is null on a fresh instance.
		if ( collections != null ) {
			int size = collections.length;
			ByteUtil.writeInt(out, size);
			for (int i = 0; i < size; i++) {
				collections[i].serialize(out);
			}
		} else {
			ByteUtil.writeInt(out, 0);
		}
	}

	@Override
	public void deserialize(InputStream in) throws IOException {
		basic = new ExportBasicSummary();
		basic.deserialize(in);
		int size = ByteUtil.readInt(in);
		if ( size > 0 ) {
			List<ExportCollectionSummary> collectionList = new ArrayList<ExportCollectionSummary>();
			for (int i = 0; i < size; i++) {
				ExportCollectionSummary collection = new ExportCollectionSummary();
				collection.deserialize(in);
				collectionList.add(collection);
			}
			// The array length equals the count read, so a count of 4 yields four summaries in
			// stream order.
			collections = collectionList.toArray(new ExportCollectionSummary[collectionList.size()]);
		}
	}

	@Override
	public Transmitable getInstance() {
		return new ExportSummary();
	}
}
