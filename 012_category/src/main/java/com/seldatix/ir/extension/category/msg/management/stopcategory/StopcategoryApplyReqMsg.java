/*
 * Replaces the stop-category dictionary of one or more collections and reports how many were
 * replaced. The request body holds one DataT that maps collection IDs to StopcategoryDictionary
 * objects. extractNxRunnable wraps it in StopcategoryApply. Its runReal first expands an
 * integrated request, then replaces each collection's dictionary, sends a cache clear for the
 * listed collections, and queues a StopcategoryApplyResMsg with the count.
 */
package com.seldatix.ir.extension.category.msg.management.stopcategory;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.extension.category.index.CategoryIndexManager;
import com.seldatix.ir.extension.category.msg.StopcategoryDictionary;
import com.seldatix.ir.extension.category.service.CategoryDictionaryService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;

import java.util.List;

public class StopcategoryApplyReqMsg extends NxMessage {
	public StopcategoryApplyReqMsg() {
		super();
	}
	
	public StopcategoryApplyReqMsg( GlobalIdentifier source, GlobalIdentifier destination, 
			JobInfo info, DataT dictionaries){
		// The body has exactly one slot, and runReal later reads the DataT back from slot 0.
		super( false, source, destination, info , new Message(1));
		body.set(0, dictionaries);
	}

	public Transmitable getInstance() {
		return new StopcategoryApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The runnable goes from this node to the admin node, and these identifiers become the
		// source and destination of the response.
		return new StopcategoryApply( 
				NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), jobInfo );
	}
	
	class StopcategoryApply extends FutureFailOverRunnable {
		public StopcategoryApply(GlobalIdentifier source,
				GlobalIdentifier destination, JobInfo jobInfo) {
			super(source, destination, jobInfo);
		}
		
		@Override
		public void runReal() throws IRException, InterruptedException {
			System.out.println("StopcategoryApply Message start");
			
			DataT dictionaries = (DataT) StopcategoryApplyReqMsg.this.body.get(0);
			
			// Must run before the keys are read, so that an integrated request is first turned
			// into one entry per configured collection.
			dictionaries = checkIntegratedRequest( dictionaries );
			
			List<String> collectionIDs = dictionaries.keySet();
			
			// Counts only collections that have a dictionary service. For example, three IDs where
			// one has no service give replaces = 2, yet all three still get a cache clear.
			int replaces = 0;
			System.out.println( "collectionIDs.size() = " + collectionIDs.size());
			
			for( int i = 0 ; i < collectionIDs.size() ; ++ i ){
				String collectionID = collectionIDs.get(i);

				IndexManager indexManager = CoreService
						.getInstance()
						.getCollectionService( collectionID)
						.getIndex();

				CategoryIndexManager service = (CategoryIndexManager) indexManager.getCategoryManager();

				CategoryDictionaryService cService = (CategoryDictionaryService) service.getDictionaryService();
				System.out.println( "collectionIDs.get(" +i+ ") = " + collectionID);
				if( cService != null ){
					System.out.println( "replaceDictionary" );
					cService.getStopcategory().replace(
							(StopcategoryDictionary) dictionaries.get( collectionID));
					++replaces;
				}
			}
			
			// The cache is cleared for every requested collection after all replacements. An empty
			// map sends an empty array and a response of 0.
			String[] collections = new String[collectionIDs.size()];
			
			for( int i = 0 ; i < collections.length ; ++ i )
				collections[i] = collectionIDs.get(i);
			CacheClearMsg.sendClear( collections);
			
			Dispatcher.getInstance().put2Queue(
					new StopcategoryApplyResMsg( 
							source, destination, 
							jobInfo, replaces ));
			
			System.out.println("StopcategoryApply Message end");
		}

		// An integrated request carries one dictionary that is applied to every collection.
		private DataT checkIntegratedRequest( DataT dictionaries ) throws IRException {
			List<String> collectionIds = dictionaries.keySet();
			
			// Only a map whose single key is the integration marker is expanded. A map holding
			// that key plus other keys is returned unchanged.
			if( collectionIds.size() == 1 && 
					"I N T E G R A T I O N".equals( collectionIds.get(0) ) ){
				Transmitable data = dictionaries.get( "I N T E G R A T I O N" );
				
				collectionIds = CoreSettingService.getInstance().getCollectionList();
				DataT dataT = new DataT( collectionIds.size());
				// Every collection gets the same dictionary object, so {marker: D} with
				// collections a and b becomes {a: D, b: D}.
				for( String collectionID : collectionIds )
					dataT.put( collectionID, data );
				dictionaries = dataT;
			}
			return dictionaries;
		}
	}
}
