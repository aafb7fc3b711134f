/*
 * Combines a full and an incremental index, each stored as a B-tree dynamic repository plus a
 * stable posting repository, and routes work to them by mode. The constructor opens all four files
 * under the full and incremental index directories; subclasses supply the posting encoder and the
 * iterators that read postings. In service mode getDynamic and getStable return the incremental
 * pair, otherwise the full pair, while the range searches always query both and merge their
 * results. TotalSearchIndexFactory chooses the concrete subclass from the posting type.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.core.posting.IndexPostingType;
import com.seldatix.ir.core.posting.Posting;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

public abstract class AbstractTotalSearchIndex<T extends Posting> {

    protected BTreeRepository fullDynamic;
    protected BTreeRepository incDynamic;

    protected StablePostingRepository fullStable;
    protected StablePostingRepository incStable;

    protected boolean isService;
    protected boolean create;
    
    protected final StablePostingEncoder encoder;

    public AbstractTotalSearchIndex( final String baseDir, final boolean create, final boolean incCreate, final int pagesize
            , final String fileName, final boolean isService ) throws IRException {

        final String fullFilename = CollectionFileNames.getFullIndexDir( baseDir ) + fileName;
        final String incFilename = CollectionFileNames.getIncIndexDir( baseDir ) + fileName;

        fullDynamic = new BTreeRepository( fullFilename + ".dynamic", create, pagesize, false );
        // The incremental files are recreated whenever create is set, even if incCreate is false;
        // with create false, incCreate alone decides. The last argument is false for the full
        // repositories and true for the incremental ones.
        incDynamic  = new BTreeRepository( incFilename  + ".dynamic", ( create ? true : incCreate ), pagesize, true );

        fullStable = new StablePostingRepository( fullFilename + ".stable", create, false );
        incStable  = new StablePostingRepository( incFilename  + ".stable", (create ? true : incCreate), true );

        this.isService = isService;
        this.create = create;
        // getEncoder runs from this constructor before any subclass constructor body, so an
        // implementation must not depend on subclass instance fields, which are still unset at
        // this point.
        this.encoder = getEncoder();
    }

    protected abstract StablePostingEncoder getEncoder();
    
    protected abstract WeightedTermPostingIterator<T>  getFullIterator( ByteVector vector, int readType ) throws IRException;
    protected abstract WeightedTermPostingIterator<T>  getIncIterator( ByteVector vector, int readType ) throws IRException;
    public abstract WeightedTermPostingIterator<T>  getIterator( ByteVector vector, int readType ) throws IRException;

    public abstract TermPostingIterator getSimulationIterator( char[] term, ByteVector vector, int readType ) throws IRException ;
    
    public int getDataSizeLimit() {
    	return fullDynamic.getDataSizeLimit();
    }

    public void flush() throws IRException {

        // The full pair is flushed only when not in service mode or when this instance created the
        // files; in service mode on existing files only the incremental pair is written back.
        if (!isService || create) {

            fullDynamic.flush();
            fullStable.flush();
        }

        incDynamic.flush();
        incStable.flush();
    }


    public void close() throws IRException {

        fullDynamic.close();
        fullStable.close();

        incDynamic.close();
        incStable.close();
    }

    public void clear() throws IRException {

        fullDynamic.clear();
        fullStable.clear();

        incDynamic.clear();
        incStable.clear();
    }

    public BTreeRepository getDynamic() {

        // Service mode directs callers to the incremental B-tree and leaves the full one
        // untouched; getStable follows the same rule.
        if (isService) {

            return incDynamic;

        } else {

            return fullDynamic;
        }
    }

    public StablePostingRepository getStable() {

        if (isService) {

            return incStable;

        } else {

            return fullStable;
        }
    }

    public long dynamicSize() {

        // Sums both B-trees regardless of service mode.
        return fullDynamic.size() + incDynamic.size();
    }


    public long stableSize() {

        return fullStable.size() + incStable.size();
    }

    public BTreeRepository getFullDynamic() {

        return fullDynamic;
    }

    public StablePostingRepository getFullStable() {

        return fullStable;
    }

    public BTreeRepository getIncDynamic() {

        return incDynamic;
    }

    public StablePostingRepository getIncStable() {

        return incStable;
    }
    
	/**
	 * Searches the incremental B-tree first and then the full one, each into its own 260-byte
	 * buffer. If both find terms the results are merged into wb; if only one does, wb is pointed
	 * at that buffer; false means neither found any and wb is left as it was.
	 */
	public boolean findRangeTerms(byte[] term1, int offset1, int length1, byte[] term2, int offset2, int length2, ByteVector wb, int limitLength) throws IRException {

    	ByteVector incResult = new ByteVector(new byte[260], 0, 260);
    	ByteVector fullResult = new ByteVector(new byte[260], 0, 260);

    	if ( incDynamic.findRangeTerms( term1, offset1, length1, term2, offset2, length2, incResult, limitLength) ) {
    		
    		if ( fullDynamic.findRangeTerms( term1, offset1, length1, term2, offset2, length2, fullResult, limitLength) ) {
    			
    			mergeRangeTerms(incResult, fullResult, wb);
    			return true;
    		}
    		
    		wb.init(incResult.vector, incResult.start, incResult.length);
    		return true;
    	} else {
    		
    		if ( fullDynamic.findRangeTerms( term1, offset1, length1, term2, offset2, length2, fullResult, limitLength) ) {
    			
    			wb.init(fullResult.vector, fullResult.start, fullResult.length);
    			return true;
    		}
    	}
    	

    	return false;
    }
    
    /**
     * Joins two results that share a layout of a 4-byte count followed by term data, reading start
     * as the end of the data written after the count. The new array holds the summed count, then
     * the incremental data, then the full data. Example: inc count 2 with start 20 gives 16 data
     * bytes, full count 3 with start 12 gives 8; the result is 28 bytes with count 5.
     */
    private void mergeRangeTerms(ByteVector incResult, ByteVector fullResult, ByteVector wb) {
    	
    	int headSize= 4;
    	int incVectorSize = incResult.start - headSize;
    	int fullVectorSize = fullResult.start - headSize;
    	byte[] vector = new byte[headSize + incVectorSize + fullVectorSize];
    	
    	int pos= 0;
    	int size = VectorUtil.readInt(incResult.vector, pos) + VectorUtil.readInt(fullResult.vector, pos);
    	VectorUtil.writeInt(vector, pos, size);
    	pos += headSize;
    	
    	System.arraycopy(incResult.vector, headSize, vector, pos, incVectorSize);
    	pos += incVectorSize;
    	
    	System.arraycopy(fullResult.vector, headSize, vector, pos, fullVectorSize);
    	
    	wb.init(vector, 0, vector.length);
    }
    
	/**
	 * Same incremental-then-full order and merge rule as findRangeTerms, using the B-trees' date
	 * range search.
	 */
	public boolean findDateRangeTerms(byte[] term1, int offset1, int length1, byte[] term2, int offset2, int length2, ByteVector wb, int limitLength) throws IRException {

    	ByteVector incResult = new ByteVector(new byte[260], 0, 260);
    	ByteVector fullResult = new ByteVector(new byte[260], 0, 260);
    	
    	
    	if ( incDynamic.findDateRangeTerms( term1, offset1, length1, term2, offset2, length2, incResult, limitLength) ) {

    		if ( fullDynamic.findDateRangeTerms( term1, offset1, length1, term2, offset2, length2, fullResult, limitLength) ) {

    			mergeRangeTerms(incResult, fullResult, wb);
    			return true;
    		}

    		wb.init(incResult.vector, incResult.start, incResult.length);
    		return true;
    	} else {

    		if ( fullDynamic.findDateRangeTerms( term1, offset1, length1, term2, offset2, length2, fullResult, limitLength) ) {

    			wb.init(fullResult.vector, fullResult.start, fullResult.length);
    			return true;
    		}
    	}


    	return false;
	}
	
	/**
	 * Same lookup and merge pattern as findRangeTerms over findRangeTermList results;
	 * mergeRangeTerms relies on both using the count-plus-data layout.
	 */
	public boolean findRangeTermList(byte[] term1, int offset1, int length1, byte[] term2, int offset2, int length2, ByteVector wb, int limitLength) throws IRException {

    	ByteVector incResult = new ByteVector(new byte[260], 0, 260);
    	ByteVector fullResult = new ByteVector(new byte[260], 0, 260);


    	if ( incDynamic.findRangeTermList( term1, offset1, length1, term2, offset2, length2, incResult, limitLength) ) {

    		if ( fullDynamic.findRangeTermList( term1, offset1, length1, term2, offset2, length2, fullResult, limitLength) ) {

    			mergeRangeTerms(incResult, fullResult, wb);
    			return true;
    		}

    		wb.init(incResult.vector, incResult.start, incResult.length);
    		return true;
    	} else {

    		if ( fullDynamic.findRangeTermList( term1, offset1, length1, term2, offset2, length2, fullResult, limitLength) ) {

    			wb.init(fullResult.vector, fullResult.start, fullResult.length);
    			return true;
    		}
    	}


    	return false;
    }
	
    public static class TotalSearchIndexFactory {

        /**
         * Maps the posting type to a subclass; SENTENCE_POSITION and TERM_POSITION both give a
         * PositionProximityTotalSearchIndex, and any other value, including null, ends in an
         * IRException naming the type.
         */
        public static AbstractTotalSearchIndex<? extends Posting> create( final IndexPostingType indexType, final String baseDir, 
        		boolean create, boolean incCreate, final int pagesize, final String fileName, final boolean isService) throws IRException {

            if ( IndexPostingType.BASE == indexType ) {

                return new TotalSearchIndex( baseDir, create, incCreate, pagesize, fileName, isService );

            } else if ( IndexPostingType.BIT_SENTENCE == indexType ) {

                return new BitSentenceTotalSearchIndex( baseDir, create, incCreate, pagesize, fileName, isService );

            } else if ( IndexPostingType.SENTENCE_POSITION == indexType ) {

                return new PositionProximityTotalSearchIndex( baseDir, create, incCreate, pagesize, fileName, isService );

            } else if ( IndexPostingType.TERM_POSITION == indexType ) {

                return new PositionProximityTotalSearchIndex( baseDir, create, incCreate, pagesize, fileName, isService );
            }

            throw new IRException( new StringBuilder( "not defined index type. [type=" ).append( indexType ).append( "]" ).toString() );
        }
    }
    
}
