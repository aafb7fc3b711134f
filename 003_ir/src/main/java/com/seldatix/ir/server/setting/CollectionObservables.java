/*
 * Acts as one composite observer that passes each collection lifecycle event on to a fixed set of
 * observers chosen once, when the singleton is built. Every observer gets the same collection id.
 * The core services and status objects are always registered, an admin server adds
 * IndexPossibility, and with USE_DB enabled it also adds a fresh instance of each database
 * handler. The "Before" events and the plain events are separate calls, so whoever drives this
 * class decides their order.
 */
package com.seldatix.ir.server.setting;

import com.seldatix.ir.common.database.handler.CollectionCategoryDB;
import com.seldatix.ir.common.database.handler.FailQueryLogDB;
import com.seldatix.ir.common.database.handler.FullQueryLogDB;
import com.seldatix.ir.common.database.handler.IndexLogDB;
import com.seldatix.ir.common.database.handler.IndexingJobDB;
import com.seldatix.ir.common.database.handler.PopularQueryLogDB;
import com.seldatix.ir.common.database.handler.StatisticalQueryLogDB;
import com.seldatix.ir.common.database.handler.TestQueryDB;
import com.seldatix.ir.common.database.handler.dictionary.BannedWordDB;
import com.seldatix.ir.common.database.handler.dictionary.CategoryRankingDB;
import com.seldatix.ir.common.database.handler.dictionary.DocumentRankingDB;
import com.seldatix.ir.common.database.handler.dictionary.RankingModelDB;
import com.seldatix.ir.common.database.handler.dictionary.RecommendDB;
import com.seldatix.ir.common.database.handler.dictionary.RedirectDB;
import com.seldatix.ir.common.database.handler.dictionary.StopwordDB;
import com.seldatix.ir.common.database.handler.dictionary.ThesaurusDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.msg.status.RecommendSystemStatus;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.server.cache.SearchCacheManager;
import com.seldatix.ir.server.taskmanager.IndexPossibility;
import com.seldatix.ir.util.common.IrProperties;

import java.util.IdentityHashMap;
import java.util.Map;

public class CollectionObservables implements CollectionObservable {

	private static CollectionObservables instance;
	
	/**
	 * An IdentityHashMap used as an identity set: keys compare by reference and every value is
	 * true. Its iteration order is unspecified, so observers are not called in the order they are
	 * put here.
	 */
	private final Map<CollectionObservable, Boolean> observable = new IdentityHashMap<CollectionObservable, Boolean>();

	private CollectionObservables() {
		observable.put(CollectionDestinationFactory.getInstance(), true);
		observable.put(SearchCacheManager.getInstance(), true);
		observable.put(CoreService.getInstance(), true);
		observable.put(IndexingStatus.instance, true);
		observable.put(RecommendSystemStatus.instance, true);
		
		// Only an admin server registers IndexPossibility and the database handlers. On other
		// servers only the five entries above are notified.
		if(IrProperties.isAdmin()) {
			observable.put(IndexPossibility.getInstance(), true);
			
			// Each handler is a new instance owned only by this map, so the handler instances here
			// get events only through this class.
			if(IrProperties.USE_DB) {
				// Handler
				observable.put(new FailQueryLogDB(), true);
				observable.put(new PopularQueryLogDB(), true);
				observable.put(new FullQueryLogDB(), true);	
				observable.put(new StatisticalQueryLogDB(), true);
				
				observable.put(new BannedWordDB(), true);
				observable.put(new CategoryRankingDB(), true);
				observable.put(new CollectionCategoryDB(), true);
				observable.put(new DocumentRankingDB(), true);
				observable.put(new IndexingJobDB(), true);
				observable.put(new IndexLogDB(), true);
				observable.put(new RankingModelDB(), true);
				observable.put(new RecommendDB(), true);
				observable.put(new RedirectDB(), true);
				observable.put(new StopwordDB(), true);
				observable.put(new ThesaurusDB(), true);
				
				observable.put(new TestQueryDB(), true);
			}
		}
		
	}

	/**
	 * Synchronized lazy creation ensures that the constructor, and so the observer list, is built
	 * at most once per class loading.
	 */
	public static synchronized CollectionObservables getInstance() {
		if(instance == null) instance = new CollectionObservables();

		return instance;
	}

	/**
	 * Calls onAdd on every registered observer in map order. An exception from one observer
	 * propagates at once, so the observers after it in iteration are not called for this event.
	 */
	public void onAdd(String collection) throws IRException, InterruptedException {
		for (CollectionObservable ob : this.observable.keySet()) {
			ob.onAdd(collection);
		}
	}

	public void onModify(String collection) throws IRException, InterruptedException {
		for (CollectionObservable ob : this.observable.keySet()) {
			ob.onModify(collection);
		}
	}

	public void onRemove(String collection) throws IRException {
		for (CollectionObservable ob : this.observable.keySet()) {
			ob.onRemove(collection);
		}	
	}

	/**
	 * Unlike the other fan-outs this one declares no checked exception, which matches the
	 * observers' onAddBefore signatures.
	 */
	public void onAddBefore(String collection) {
		for (CollectionObservable ob : this.observable.keySet()) {
			ob.onAddBefore(collection);
		}	
	}

	public void onModifyBefore(String collection) throws IRException, InterruptedException {
		for (CollectionObservable ob : this.observable.keySet()) {
			ob.onModifyBefore(collection);
		}			
	}

	/**
	 * Uses the same fan-out as onRemove, and stops at the first observer that throws.
	 */
	public void onRemoveBefore(String collection) throws IRException {
		for (CollectionObservable ob : this.observable.keySet()) {
			ob.onRemoveBefore(collection);
		}
	}

}
