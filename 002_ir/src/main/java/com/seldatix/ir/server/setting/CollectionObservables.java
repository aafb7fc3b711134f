/*
 * Fans collection lifecycle events out to a fixed set of listeners. A lazily created singleton
 * registers them once in its constructor, and each of the six on... methods loops over the set and
 * forwards the same collection name to every member. The set always holds the destination factory,
 * search cache manager, core service and indexing status. Admin processes also add
 * IndexPossibility, and, when the DB setting is on, new instances of the database handlers.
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
     * IdentityHashMap keys by reference, so distinct instances count separately even if their
     * equals says otherwise. The Boolean values are always true and never read; only keySet is
     * used. Iteration order of an IdentityHashMap is unspecified, so listeners must not depend on
     * being called in any particular order.
     */
    private final Map<CollectionObservable, Boolean> observable = new IdentityHashMap<CollectionObservable, Boolean>();

    private CollectionObservables() {

        observable.put(CollectionDestinationFactory.getInstance(), true);
        observable.put(SearchCacheManager.getInstance(), true);
        observable.put(CoreService.getInstance(), true);
        observable.put(IndexingStatus.instance, true);

        // Both flags are read only once, when the singleton is built; changing them afterwards
        // neither adds nor removes listeners.
        if (IrProperties.isAdmin()) {
            observable.put(IndexPossibility.getInstance(), true);
            
            // Each database handler below is created new for this registry alone, so it is a
            // different object from any handler built elsewhere.
            if(IrProperties.USE_DB) {
            	// admin 에서만 작동되도록 등록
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
     * synchronized makes the null check and construction atomic, so concurrent first calls build
     * only one instance, at the cost of taking the lock on every call.
     */
    public static synchronized CollectionObservables getInstance() {
        if (instance == null) {
            instance = new CollectionObservables();
        }

        return instance;
    }

    @Override
    public void onAdd(String collectionName) throws IRException, InterruptedException {
        // An exception thrown by a listener ends the loop, so listeners not yet reached are not
        // told about the collection, and the exception propagates to the caller. The same holds
        // for every method below.
        for (final CollectionObservable ob : observable.keySet()) {
            ob.onAdd(collectionName);
        }
    }

    @Override
    public void onModify(String collectionName) throws IRException, InterruptedException {
        for (final CollectionObservable ob : observable.keySet()) {
            ob.onModify(collectionName);
        }
    }

    @Override
    public void onRemove(String collectionName) throws IRException {
        for (final CollectionObservable ob : observable.keySet()) {
            ob.onRemove(collectionName);
        }
    }

    @Override
    public void onAddBefore(String collectionName) {
        // onAddBefore declares no checked exceptions, so listeners here can fail only with
        // unchecked ones, which likewise stop the loop.
        for (final CollectionObservable ob : observable.keySet()) {
            ob.onAddBefore(collectionName);
        }
    }

    @Override
    public void onModifyBefore(String collectionName) throws IRException, InterruptedException {
        for (final CollectionObservable ob : observable.keySet()) {
            ob.onModifyBefore(collectionName);
        }
    }

    @Override
    public void onRemoveBefore(String collectionName) throws IRException {
        for (final CollectionObservable ob : observable.keySet()) {
            ob.onRemoveBefore(collectionName);
        }
    }

}
