/*
 * Writes or reads the file "<collectionId>.syncInfo" in the collection's base directory, which
 * carries one batch of added, updated and deleted documents. An instance is either a writer
 * (create true) or a reader, and the methods for the other mode return null. writeDocs writes the
 * whole batch in one pass and closes the stream. A reader must call getAddDocs, then
 * getUpdatedDocs, then getDeleteDocs, because all three read in sequence from one stream; the
 * flags make an out-of-order call return null. The providers returned also read from that same
 * stream.
 */
package com.seldatix.ir.core.service.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.SchemaSetting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.provider.DocumentProvider;
import com.seldatix.ir.core.repository.provider.MirrorDocumentProvider;
import com.seldatix.ir.core.repository.provider.MirrorSequencialDocumentProvider;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.core.structure.IntList;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.io.VirtualFileInputStream;
import com.seldatix.ir.util.io.VirtualFileOutputStream;

import java.io.IOException;
import java.util.List;

public class MirrorSyncInfoFile {
	
	public static final String SYNCINFO_FILE_PREFIX = ".syncInfo";
	private boolean create;
	private String fileName;
	
	private VirtualFileOutputStream vfo;
	private VirtualFileInputStream vfi;
	
	private boolean getAddDocs = false;
	private boolean getUpdatedDocs = false;
	
	private CollectionSetting cs;
	
	public MirrorSyncInfoFile( CollectionSetting cs, boolean create) throws IOException{
		
		this.create = create;
		this.cs = cs;
		fileName = cs.getId() + SYNCINFO_FILE_PREFIX;
		
		if( create ){
			vfo = new VirtualFileOutputStream( cs.getBaseDirectory() + "/" + fileName );
		}else{
			vfi = new VirtualFileInputStream( cs.getBaseDirectory() + "/" + fileName );
		}
	}
	
	
	public String writeDocs(SequencialDocumentProvider addDocs, IntList updateDocList, 
			DocumentProvider updatedDocs, IntList deletedDocs) throws IOException, IRException {

		// A reader instance has no output stream, so it writes nothing.
		if( !create )
			return null;

		List<SchemaSetting> schema = cs.getSchemaSetting(); 
		
		int addDocSize = addDocs.size();
		int updatedDocSize = updatedDocs.size();		// updatedProvider의 Docs 수

		// File layout: the first added doc ID (int), the count of added docs (int), each added
		// document, the update ID list, then for each updated document a vb-int field count and,
		// per field, a vb-int length followed by its bytes, and finally the delete ID list.
		ByteUtil.writeInt(vfo, addDocs.firstDocID());
		ByteUtil.writeInt(vfo, addDocSize);
		for (int i = 0; i < addDocSize; i++) {
			Document d = addDocs.next();
			d.writeTo(vfo);
		}
		// in MirrorDocumentProvider, document number of updated is need
		updateDocList.writeTo(vfo);

		/////////////// do not write doc id
		for (int i = 0; i < updatedDocSize; i++) {
			Document d =  updatedDocs.next() ;
			
			// check document filed size
			ByteUtil.writeVbInt(vfo, d.size());
			
			for(int dd=0 ; dd < d.size() ; dd++ ){
				// in case MUTABLE or ID_FIELD
				if( schema.get(dd).isMutable() || schema.get(dd).isIdField() ){
					byte[] value = d.getField(dd) ;
					ByteUtil.writeVbInt(vfo, value.length);
					vfo.write(value); 
				}else{
					ByteUtil.writeVbInt(vfo, 0);
				}
			}
			
		}

		deletedDocs.writeTo(vfo);

		vfo.close();
		
		return fileName;
	}
	
	public SequencialDocumentProvider getAddDocs() throws IOException {

		if( create )
			return null;
		
		// Marks that the add section has been read, which getUpdatedDocs needs before it reads the
		// update list.
		getAddDocs = true;
		int firstDocID = ByteUtil.readInt(vfi);
		System.out.println("Add document start ID : " + firstDocID);
		
		int addDocSize = ByteUtil.readInt(vfi);
		System.out.println("Documents to add  : " + addDocSize);
		
		return new MirrorSequencialDocumentProvider( firstDocID, addDocSize, vfi);
	}
	
	public DocumentProvider getUpdatedDocs() throws IOException {
		
		// Returns null unless getAddDocs ran first, since the update list starts after the add
		// section.
		if( create || !getAddDocs )
			return null;
		
		getUpdatedDocs = true;
		IntList updateDocList = IntList.readFrom(vfi);
		return new MirrorDocumentProvider( updateDocList, vfi);
	}
	
	public IntList getDeleteDocs() throws IOException {
		
		// Returns null unless getUpdatedDocs ran first. The delete list is the last section in the
		// file.
		if( create || !getUpdatedDocs )
			return null;
		
		return IntList.readFrom(vfi);
	}
	
	public void close() throws IOException {
		// Closes only the stream that this instance's mode opened.
		if( create ){
			if( vfo != null )vfo.close();
		}else{
			if( vfi != null )vfi.close();
		}
	}

}
