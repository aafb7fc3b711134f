/*
 * Supplies joined documents by ID through a memory cache that calls loadPage on a miss. Loading
 * resolves the basis ID through the join ID service and fetches that basis document. It then looks
 * up the matching support IDs in each join map table, fetches those documents from the support
 * repositories and passes everything to JoinDocumentFactory. close must come last, because it
 * nulls the cache and map tables that later calls rely on.
 */
package com.seldatix.ir.core.repository.document;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.JoinSettingType;
import com.seldatix.ir.common.setting.collection.SupportCollectionType;
import com.seldatix.ir.core.index.join.JoinMap;
import com.seldatix.ir.core.repository.RepositoryService;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.join.JoinIdService;
import com.seldatix.ir.core.service.join.JoinInfoManager;
import com.seldatix.ir.core.structure.MemoryCache;
import com.seldatix.ir.core.structure.MemoryCacheManager;
import com.seldatix.ir.core.structure.MemoryCacheNoReadLock;
import com.seldatix.ir.core.structure.paged.PagedFileManager;
import com.seldatix.ir.core.structure.paged.PagedObject;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.util.List;

public class JoinDocumentManager implements PagedFileManager {
	private JoinIdService idManager;
	private final JoinDocumentFactory factory;
	private DocumentSchema schema;
	private RepositoryService basisRepo;
	private RepositoryService[] supportRepo;
	private JoinMap[] mapTables;

	private MemoryCache cache;

	/**
	 * Support schemas are built from each support collection's current setting in list order, so
	 * supportRepo, the join map tables and the support settings must all share that order.
	 */
	public JoinDocumentManager(JoinSettingType jst, CollectionSettingType basisSetting, DocumentSchema schema, RepositoryService basisRepo, RepositoryService[] supportRepo, JoinInfoManager infoManager, boolean create, String baseDir)
			throws IRException {
		cache = new MemoryCacheNoReadLock(this);
		this.schema = schema;
		this.basisRepo = basisRepo;
		this.idManager = infoManager.getIdManager();
		List<SupportCollectionType> supportSetting = jst.getSupportCollection();

		int supportSize = supportSetting.size();
		DocumentSchema basisSchema = new DocumentSchema(basisSetting);
		DocumentSchema[] supportSchemas = new DocumentSchema[supportSize];

		this.supportRepo = supportRepo;
		this.mapTables = infoManager.getJoinRelationInfo().getMaps();
		for (int i = 0; i < supportSize; i++) {
			SupportCollectionType sSetting = supportSetting.get(i);

			CollectionService scs = CoreService.getInstance().getCollectionService(sSetting.getId());

			CollectionSetting rcs = scs.getSetting();

			supportSchemas[i] = new DocumentSchema(rcs);
		}

		factory = new JoinDocumentFactory(schema, basisSchema, supportSchemas, jst.getBasisCollection(), supportSetting);
	}

	public void close() throws IRException {
		MemoryCacheManager.getInstance().remove(cache);
		cache.close();
		cache = null;

		mapTables = null;
	}

	/**
	 * Runs the cache's three reduce steps in order and rewraps any failure at ERROR level.
	 */
	public void reduce() throws IRException {
		try {
			cache.prepareReduce();
			cache.reduce();
			cache.doneReduce();
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot reduce memory cache.", e);
		}
	}

	/**
	 * Negative IDs return null without touching the cache.
	 */
	public Document getDocument(int docId) throws IRException {
		if (docId < 0) {
			return null;
		}

		return (JoinDocument) cache.getPage(docId);
	}

	public PagedObject loadPage(int pagenum) throws IRException {
		return makeDocument(pagenum);
	}

	/**
	 * The page number is the join document ID, written as a four-byte key for looking up the map
	 * tables.
	 */
	public JoinDocument makeDocument(int pagenum) throws IRException {
		int basisId = idManager.getBasisId(pagenum);

		Document basisDoc = basisRepo.getDocument(basisId);
		Document[][] supportDoc = new Document[mapTables.length][];

		byte[] page = new byte[4];
		VectorUtil.writeInt(page, 0, pagenum);

		ByteVector result = new ByteVector();

		int i, j, n;

		for (i = 0; i < mapTables.length; i++) {
			mapTables[i].getMappingTable().find(page, result);

			// The result holds packed four-byte support IDs, so 12 bytes means three support
			// documents; no match leaves an empty group.
			int pos = result.start;
			n = result.length / 4;

			supportDoc[i] = new Document[n];

			for (j = 0; j < n; j++) {
				supportDoc[i][j] = supportRepo[i].getDocument(VectorUtil.readInt(result.vector, pos));
				pos += 4;
			}
		}

		return factory.makeDocument(schema, basisDoc, supportDoc);
	}

	/**
	 * Nothing to release, because joined documents are never dirty and are rebuilt on demand.
	 */
	public void releasePage(int pagenum, PagedObject obj) throws IRException {
	}

	public static final class JoinDocument extends Document implements PagedObject {

		private static final long serialVersionUID = 5293975757294976353L;

		public JoinDocument(DocumentSchema schema) {
			super(schema);
		}

		public boolean isDirty() {
			return false;
		}

		/**
		 * Reports the serialized byte count from writeSize instead of the field count.
		 */
		@Override
		public int size() {
			return writeSize();
		}
	}

	public String getName() {
		return "JoinDocumentManager";
	}

}
