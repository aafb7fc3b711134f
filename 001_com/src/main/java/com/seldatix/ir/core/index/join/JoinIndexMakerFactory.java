/*
 * Picks the join index maker for an index type and for the collection's role. Group and filter
 * types get a basis or support variant. Sort has only a basis variant. Search and any other type
 * are rejected with an IRException.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.IndexService;
import com.seldatix.ir.core.index.IndexType;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.sort.SortInfoService;

public class JoinIndexMakerFactory {
	
	private static class FilterIndexMakerFactory {
		
		/**
		 * The casts assume that target and original are the service type matching the index type;
		 * any other service type fails with ClassCastException, not IRException.
		 */
		static JoinIndexMaker create(IndexService target, IndexService original, boolean isBasis) throws IRException {
			if ( isBasis ) {
				return new BasisFilterInfoMaker((FilterInfoService)target, (FilterInfoService)original);
			} else {
				return new SupportFilterInfoMaker((FilterInfoService)target, (FilterInfoService)original);
			}
		}
		
	}
	
	private static class GroupIndexMakerFactory {
		
		static JoinIndexMaker create(IndexService target, IndexService original, boolean isBasis) throws IRException {
			if ( isBasis  ) 
				return new BasisGroupInfoMaker((GroupInfoService)target, (GroupInfoService)original);
			else 
				return new SupportGroupInfoMaker((GroupInfoService)target, (GroupInfoService)original);
		}
		
	}
	
	/**
	 * Only a basis collection may carry sort data, so asking for a support sort maker throws
	 * instead of returning a maker.
	 */
	private static class SortIndexMakerFactory {
		
		static JoinIndexMaker create(IndexService target, IndexService original, boolean isBasis) throws IRException {
			if ( isBasis )
				return new BasisSortInfoMaker((SortInfoService)target, (SortInfoService)original);
			else 
				throw new IRException("Support collection cannot have sort info.");
		}
		
	}
	
	/**
	 * create index maker
	 * 
	 * @param indexType type of the index maker
	 * @param target destination
	 * @param original original data to be copied
	 */
	public static JoinIndexMaker create(IndexType indexType, IndexService target, IndexService original, boolean isBasis) throws IRException {
		// Search indexes cannot be rebuilt this way, so they are rejected before the type
		// dispatch.
		if ( IndexType.SEARCH == indexType ) throw new IRException("cannot create index maker. [type="+indexType+"]");
		
		if ( IndexType.GROUP == indexType ) return GroupIndexMakerFactory.create(target, original, isBasis);
		if ( IndexType.SORT == indexType ) return SortIndexMakerFactory.create(target, original, isBasis);
		if ( IndexType.FILTER == indexType ) return FilterIndexMakerFactory.create(target, original, isBasis);
		
		// Reached by any index type outside group, sort and filter, including null.
		throw new IRException("cannot create index maker. [type="+indexType+"]");
	}

}
