/*
 * Stores variable-length records in fixed-size pages that are only appended to, and reads them
 * back by page, offset and length. The file opens with a 24-byte header (magic, page size, working
 * page, working offset, record count) followed by a copy of the page being filled, held in memory
 * as writingVector; completed page n sits at 24 + (n+1) * pagesize. Filled pages pass to a
 * MemoryCache, which calls loadPage and releasePage to move them between disk and memory. The
 * object is its own read-write lock: get takes the read lock, while append, getBulk, clear, flush
 * and close take the write lock.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.paged.PagedFileManager;
import com.seldatix.ir.core.structure.paged.PagedObject;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AppendOnlyPagedFile extends ReentrantReadWriteLock implements PagedFileManager
{

    private static final long serialVersionUID = -5863573594595141383L;

    private static final int FILE_HEADER_SIZE = 24;
    /**
     * readFileHeader rejects the file when its first 8 bytes differ from this value.
     */
    private static final long FILE_HEADER_MAGIC = 1250404570548017934L;

    /**
     * Default chunk size passed to VirtualRandomAccessFile: 1 << 30 = 1,073,741,824 bytes.
     */
    private static final int FILE_CAPACITY = 1 << 30;

    private VirtualRandomAccessFile fd;

    private final String prefix;
    private final int pagesize;

    private MemoryCache cache;
    private MemoryCacheManager cacheManager;

    /**
     * In-memory copy of the page currently being appended to; it is not put in the cache until it
     * fills, so reads of workingPage copy from here.
     */
    private byte[] writingVector;
    private int workingPage;
    private int workingOffset;


    /**
     * Number of records appended since creation or clear, persisted in the header.
     */
    private int currentSize;

    private Lock wl;
    private Lock rl;

    public AppendOnlyPagedFile( String name, boolean create, int pagesize ) throws IRException
    {

        this( name, create, pagesize, FILE_CAPACITY, true );
    }

    public AppendOnlyPagedFile( String name, boolean create, int pagesize, boolean readLock ) throws IRException
    {

        this( name, create, pagesize, FILE_CAPACITY, readLock );
    }

    public AppendOnlyPagedFile( String name, boolean create, int pagesize, int fileChunkSize ) throws IRException
    {

        this( name, create, pagesize, fileChunkSize, true );
    }

    /**
     * readLock picks a cache variant that takes a read lock or one that does not; create writes a
     * fresh header with all counters at zero, otherwise the stored header is validated and the
     * counters and working page restored.
     */
    public AppendOnlyPagedFile( String name, boolean create, int inPagesize, int fileChunkSize, boolean readLock ) throws IRException
    {

        this.prefix = name;
        this.pagesize = inPagesize;

        this.writingVector = new byte[ this.pagesize ];

        if ( readLock )
        {

            cache = new MemoryCacheReadLock( this );

        }
        else
        {

            cache = new MemoryCacheNoReadLock( this );

        }

        cacheManager = MemoryCacheManager.getInstance();

        wl = writeLock();
        rl = readLock();

        try
        {

            fd = new VirtualRandomAccessFile( prefix, create, fileChunkSize );

            if ( create )
            {
                
                workingPage = 0;
                workingOffset = 0;
                currentSize = 0;
                
                writeFileHeader();
            }
            else
            {
                this.readFileHeader();
            }
        }
        catch ( IRException e )
        {

            // On a header failure the file is closed before the exception is rethrown, so the
            // descriptor does not stay open.
            try
            {
                fd.close();
            }
            catch ( IOException ce )
            {
                // the original exception is reported below
            }
            throw e;
        }
        catch ( IOException e )
        {

            throw new IRException( new StringBuilder( "Cannot create AppendOnlyPagedFile instance : " ).append( prefix ).toString(), e );
        }
    }

    @Override
    public String getName()
    {

        return new StringBuilder( "AppendOnlyPagedFile : " ).append( prefix ).toString();
    }

    public long size()
    {

        // Counts the header, the working-page slot and every completed page. Example: pagesize
        // 4096 and workingPage 2 give 24 + 3 * 4096 = 12312 bytes.
        return (long) FILE_HEADER_SIZE + (long) ( workingPage + 1 ) * (long) pagesize;
    }

    public void clear() throws IRException
    {

        wl.lock();
        // Same order as flush and close: this object's write lock first, then the cache's file
        // lock.
        cache.fileLock();

        try
        {

            fd.clear();
            cache.clear();

            writingVector = new byte[ this.pagesize ];
            workingPage = 0;
            workingOffset = 0;
            currentSize = 0;

            writeFileHeader();

        }
        catch ( IOException e )
        {

            throw new IRException( new StringBuilder( "An Exception is occurred during clearing AppendOnlyPagedFile : " ).append( prefix ).toString(), e );

        }
        finally
        {

            cache.fileUnlock();
            wl.unlock();
        }
    }

    public void flush() throws IRException
    {

        // The cache is unregistered and closed before locking, then reinitialised and registered
        // again in finally, so it is back with the manager even if writing the header fails.
        cacheManager.remove( cache );
        cache.close();

        wl.lock();
        cache.fileLock();

        try
        {

            writeFileHeader();
            cache.initialize();

        }
        finally
        {

            cache.fileUnlock();
            wl.unlock();
            cacheManager.regist( cache );
        }
    }

    private void readFileHeader() throws IRException
    {

        ByteBuffer fileHeader = ByteBuffer.allocate( FILE_HEADER_SIZE );

        try
        {

            fileHeader.clear();
            fd.position( 0 );
            fd.read( fileHeader );
            fileHeader.flip();

            // A short read, such as from a file smaller than 24 bytes, fails here before any field
            // is parsed.
            if ( fileHeader.remaining() != FILE_HEADER_SIZE )
            {

                throw new IOException( "Cannot read file header." );
            }

            if ( fileHeader.getLong() != FILE_HEADER_MAGIC )
            {

                throw new IOException( "Illegal file header." );
            }

            // A page size differing from the one given to the constructor would misplace every
            // page offset, so it is an error.
            int headerPagesize = fileHeader.getInt();

            if ( this.pagesize != headerPagesize )
            {

                throw new IOException( new StringBuilder( "Illegal Pagesize expected = " ).append( pagesize ).append( ", actual = " ).append( headerPagesize ).toString() );
            }

            workingPage = fileHeader.getInt();
            workingOffset = fileHeader.getInt();
            currentSize = fileHeader.getInt();

            // The working page bytes follow the header, in the order writeFileHeader writes them.
            fd.read( writingVector );

        }
        catch ( IOException e )
        {

            throw new IRException( new StringBuilder( "Cannot read file header : " ).append( prefix ).toString(), e );
        }
    }

    /*
     * Synchronization : outter synchronized 
     */
    private void writeFileHeader() throws IRException
    {

        ByteBuffer fileHeader = ByteBuffer.allocate( FILE_HEADER_SIZE );

        try
        {

            fileHeader.clear();
            fileHeader.putLong( FILE_HEADER_MAGIC );
            fileHeader.putInt( this.pagesize );
            fileHeader.putInt( workingPage );
            fileHeader.putInt( workingOffset );
            fileHeader.putInt( currentSize );

            fileHeader.flip();

            fd.position( 0 );
            fd.write( fileHeader );
            // The working page is written with every header update, so after flush or close the
            // unfinished page is on disk right after the header.
            fd.write( writingVector );

        }
        catch ( IOException e )
        {

            throw new IRException( new StringBuilder( "Cannot write file header : " ).append( prefix ).append( ", pagesize = " ).append( pagesize ).append( ", workingPage = " ).append( workingPage ).append( ", workingOffset = " ).append( workingOffset ).toString(), e );
        }
    }

    public long append( byte[] data, int offset, int dlen ) throws IRException
    {

        // A record must fit in one page; records never span pages, which lets get read each one
        // from a single page.
        if ( dlen > pagesize )
        {

            throw new IRException( new StringBuilder( "Input data is bigger than pagesize : " ).append( dlen ).toString() );
        }

        cacheManager.readyInsert();
        
        wl.lock();
        try
        {

            // When the record does not fit in the rest of the working page, the page goes to the
            // cache marked dirty so it is written on release, and appending continues at offset 0
            // of a fresh page; the unused tail of the old page stays empty.
            if ( dlen + workingOffset > pagesize )
            {

                // write last page data on the cache.
                AppendOnlyPagedFilePage p = new AppendOnlyPagedFilePage( writingVector );
                p.dirty = true;

                cache.put( workingPage, p );

                writingVector = new byte[ this.pagesize ];

                workingPage++;
                workingOffset = 0;
            }

            // The returned position is logical, page * pagesize + offset, without the header.
            // Example: pagesize 100, workingOffset 90, dlen 20: 110 > 100 so the page rolls to 1
            // and 100 is returned.
            long wrotePosition = (long) workingPage * (long) pagesize + (long) workingOffset;

            System.arraycopy( data, offset, writingVector, workingOffset, dlen );

            workingOffset += dlen;

            currentSize++;

            return wrotePosition;

        }
        finally
        {
            
            wl.unlock();
            // Paired with readyInsert before the lock, and run in finally so it happens even if
            // the copy throws.
            cacheManager.forceDone();

        }
    }

    public boolean get( byte[] position, byte[] result ) throws IRException
    {

        // position holds three ints: page at 0, offset within the page at 4, length at 8.
        int page = VectorUtil.readInt( position, 0 );
        int pos = VectorUtil.readInt( position, 4 );
        int readLength = VectorUtil.readInt( position, 8 );

        if ( pos + readLength > pagesize )
        {

            throw new IRException( "Requested data is in page boundary." );
        }

        rl.lock();
        try
        {

            // false means the requested bytes have not been appended yet; completed pages are
            // fetched through the cache.
            if ( page > workingPage )
            {

                return false;

            }
            else if ( page == workingPage )
            {

                if ( pos + readLength > workingOffset )
                {

                    return false;
                }

                System.arraycopy( writingVector, pos, result, 0, readLength );

            }
            else
            {

                AppendOnlyPagedFilePage p = (AppendOnlyPagedFilePage) cache.getPage( page );

                byte[] vector = p.vector;

                System.arraycopy( vector, pos, result, 0, readLength );
            }

        }
        finally
        {

            rl.unlock();
        }

        return true;
    }

    /**
     * Copies entries from..to-1 back to back into result, which must hold the sum of their
     * lengths. All entries are checked first, so a false return or boundary exception happens
     * before anything is copied.
     */
    public boolean getBulk( int[] pages, int[] poses, int[] length, int from, int to, byte[] result ) throws IRException
    {

        int writePosition = 0;
        wl.lock();

        try
        {

            for ( int i = from; i < to; i++ )
            {

                int page = pages[ i ];
                int pos = poses[ i ];
                int readLength = length[ i ];

                if ( pos + readLength > pagesize )
                {

                    throw new IRException( "Requested data is in page boundary." );
                }

                if ( ( page > workingPage ) || ( pages[ i ] == workingPage && ( pos + readLength > workingOffset ) ) )
                {

                    return false;
                }
            }

            byte[] vector = null;
            PagedObject[] po = cache.getBulk( pages, from, to, workingPage );

            for ( int i = from; i < to; i++ )
            {

                int pos = poses[ i ];
                int readLength = length[ i ];

                // Entries on the working page are copied from writingVector rather than from po.
                if ( pages[ i ] == workingPage )
                {

                    vector = writingVector;

                }
                else
                {

                    AppendOnlyPagedFilePage p = (AppendOnlyPagedFilePage) ( po[ i ] );

                    vector = p.vector;

                }

                System.arraycopy( vector, pos, result, writePosition, readLength );
                writePosition += readLength;

            }

        }
        finally
        {

            wl.unlock();
        }

        return true;
    }

    /**
     * After close, cache and fd are null, so any further call on this instance fails.
     */
    public void close() throws IRException
    {

        cacheManager.remove( cache );
        cache.close();

        wl.lock();
        cache.fileLock();

        try
        {

            writeFileHeader();
            fd.close();

        }
        catch ( IOException e )
        {

            throw new IRException( new StringBuilder( "An Exception is occurred during closing AppendOnlyPagedFile : " ).append( prefix ).toString(), e );

        }
        finally
        {

            cache.fileUnlock();
            wl.unlock();

            cache = null;
            fd = null;
        }
    }

    // ========================================================================================================================
    // PagedFileManager
    // ========================================================================================================================

    @Override
    public PagedObject loadPage( int pagenum ) throws IRException
    {

        try
        {

            // Only completed pages have their own slot on disk; the working page is served from
            // writingVector, so asking for it or a later page is an error.
            if ( pagenum >= workingPage )
            {

                throw new IOException( new StringBuilder( "Illegal page number : maximum = " ).append( workingPage ).append( ", requested = " ).append( pagenum ).toString() );

            }

            // The +1 skips the slot after the header that holds the working page copy.
            long position = FILE_HEADER_SIZE + (long) ( pagenum + 1 ) * pagesize;

            byte[] vector = new byte[ pagesize ];

            fd.read( vector, position );

            return new AppendOnlyPagedFilePage( vector );

        }
        catch ( IOException e )
        {

            throw new IRException( new StringBuilder( "Cannot load page : " ).append( prefix ).append( ", pagenum = " ).append( pagenum ).toString(), e );
        }
    }

    @Override
    public void releasePage( int pagenum, PagedObject pp ) throws IRException
    {

        AppendOnlyPagedFilePage p = (AppendOnlyPagedFilePage) pp;

        // Only dirty pages, those handed over by append, are written back; clean pages need no
        // write.
        if ( p.dirty )
        {

            writePage( pagenum, p.vector );

            p.dirty = false;
        }
    }

    @Override
    public void reduce() throws IRException
    {
        
        try
        {

            cache.prepareReduce();
            cache.reduce();
            cache.doneReduce();
            
        }
        catch ( IRException e )
        {
            
            throw new IRException( "An Exception is occurred during reduce memory cache.", e );
        }
    }

    private void writePage( int pagenum, byte[] vector ) throws IRException
    {

        try
        {

            fd.position( FILE_HEADER_SIZE + ( (long) ( pagenum + 1 ) * (long) pagesize ) );
            fd.write( vector );

        }
        catch ( IOException e )
        {

            throw new IRException( new StringBuilder( "Cannot write page : " ).append( prefix ).append( "page = " ).append( pagenum ).toString(), e );
        }
    }

    // ========================================================================================================================

    static final class AppendOnlyPagedFilePage implements PagedObject
    {

        final byte[] vector;
        boolean dirty;

        AppendOnlyPagedFilePage( byte[] vector )
        {

            this.vector = vector;
            this.dirty = false;
        }

        @Override
        public int size()
        {

            return vector.length;
        }

        @Override
        public boolean isDirty()
        {

            return dirty;
        }
    }

    public MemoryCache getCache()
    {
        return cache;
    }

    public int getCurrentSize() 
    {
        return currentSize;
    }
    
}
