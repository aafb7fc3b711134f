/*
 * Serves an external request for the indexed form of one document's fields. runReal asks the
 * server holding the collection for the raw field values with a RawRepositoryReqMsg and waits on a
 * FutureData. Each field whose extractor name is non-empty is then run through lines and terms,
 * and the terms are joined with spaces; the other fields are copied unchanged. The reply is an
 * IndexedRepositoryResT, or a -100 error when the document does not exist.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.ext.body.repository.IndexedRepositoryReqT;
import com.seldatix.ir.common.msg.ext.body.repository.IndexedRepositoryResT;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.servers.msg.repository.RawRepositoryReqMsg;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageIndexedFields extends ExtNetMessage{

    @Override
    public Transmitable getInstance() {
        return new ExtMessageIndexedFields();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this){

            @Override
            public void runReal() throws IRException, InterruptedException{
                
                // The request body must be an IndexedRepositoryReqT. schemaIDs and extractors are
                // read in parallel by index below, so extractors needs at least as many entries as
                // schemaIDs.
                final String collectionID = ((IndexedRepositoryReqT)m_ExtRequest).getCollectionID();
                final String[] schemaIDs = ((IndexedRepositoryReqT)m_ExtRequest).getSchemaIDs();
                final String[] extractors  = ((IndexedRepositoryReqT)m_ExtRequest).getExtractors();
                final String docID = ((IndexedRepositoryReqT)m_ExtRequest).getDocID();
                
                GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                CollectionDestinationFactory.getInstance();
                GlobalIdentifier destination = CollectionDestinationFactory.getCollectionGid(collectionID);

                // The future is registered before dispatch, and its id travels in JobInfo so the
                // reply reaches it.
                FutureData future = new FutureData("RawRepositoryReqMsg", 0);
                int futureId = addFuture(future);
                JobInfo jobInfo = new JobInfo( getJobID(), futureId);
                
                RawRepositoryReqMsg message = new RawRepositoryReqMsg(source, destination, jobInfo, (IndexedRepositoryReqT)m_ExtRequest);
                Dispatcher.putMessageIfAvailable(message);
                future.take();
                Message data = future.extractData();
                
                ExtResponse response = null;
                
                // Boolean 0 of the reply says whether the document exists; when it is false, the
                // client gets -100 and the method returns early.
                IndexedRepositoryResT indexedRes = (IndexedRepositoryResT)(data.get(0));
                boolean exist = indexedRes.getBoolean(0);
                if( !exist ){
                    response = new ExtResponse(-100, new ErrorMessage("Cannot get indexed values of required document " + docID));
                    send(response);

                    return;
                }

                // Field values are taken in the same order as schemaIDs, so fieldValues[i] belongs
                // to extractors[i].
                char[][] fieldValues = indexedRes.getFieldValues();
                char[][] newValues = new char[fieldValues.length][];
                SingleCollectionSettingManager manager = null;
                
                // The collection's settings are loaded so that the factory can build extractors
                // configured for this collection.
                SettingKey settingKey = SettingKey.createCollectionKey( collectionID );
                manager = SingleCollectionSettingManager.readFromObject( SettingManagerClient.getInstance().getSetting( settingKey ) );
                
                // The line extractor and termBuffer are reused for every field; setInput points
                // them at new input each time.
                LineExtractor lineExtractor = new LineExtractor();
                CharVector termBuffer = new CharVector();
                
                for(int i=0; i<schemaIDs.length; i++){
                    // An empty extractor name means the raw value is copied as is.
                    if( !extractors[i].equals("") ){
                        TermExtractor termExtractor = TermExtractorFactory.createTermExtractor( extractors[i], manager, false );
                        
                        // strBuf is made once per field, not once per line, so each line rewrites
                        // newValues[i] with the text built so far. If line one yields x and y and
                        // line two yields z, newValues[i] becomes "x y" and then "x y z". A field
                        // with no lines leaves newValues[i] null.
                        StringBuffer strBuf = new StringBuffer("");
                        lineExtractor.setInput( fieldValues[i] );
                        CharVector line = new CharVector();
                        while( lineExtractor.next( line ) ){
                            termExtractor.setInput( line.vector, line.start, line.length, true );
                            
                            while( termExtractor.next( termBuffer ) ){
                                // terms longer than 128 chars are skipped
                                if( termBuffer.length <= 128 ){
                                    strBuf.append(termBuffer).append(' ');
                                }
                            }
                            
                            // trim drops the space appended after the last term.
                            String indexFieldName = strBuf.toString().trim();
                            newValues[i] = new char[indexFieldName.length()];
                            System.arraycopy( indexFieldName.toCharArray(), 0, newValues[i], 0, indexFieldName.length() );
                        }
                        
                    } else {
                        newValues[i] = new char[fieldValues[i].length];
                        System.arraycopy( fieldValues[i], 0, newValues[i], 0, fieldValues[i].length );
                    }
                }
                
                // A success reply carries code 0 and marks the document as existing.
                IndexedRepositoryResT newIndexedRes = new IndexedRepositoryResT( true, newValues );
                if(newValues != null)
                {                    
                    response = new ExtResponse(0, newIndexedRes);
                }    
                else{
                    response = new ExtResponse(-100, new ErrorMessage("Cannot get indexed values of required document " + docID));
                }
                
                // The reply is always sent with send, never with sendClose.
                send(response);
            }                
        };    
    }
}
