/*
 * Serves a page of stored documents from a collection's repository. runReal reads the collection
 * ID and field IDs from the request, clamps the requested range to the document count, and
 * validates it with acceptable. It then reads each document's chosen fields into char arrays
 * alongside a per-document deleted flag. The result is sent back in a RepositoryDocListResMsg as a
 * DataT with a "resultSet" entry and a "delList" entry. A rejected request still gets a reply,
 * with an empty result and an empty delList.
 */
package com.seldatix.ir.server.servers.msg.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.repository.IndexedRepositoryReqT;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.core.repository.TotalRepositoryFile;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.provider.DirectSequencialDocumentProvider;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.core.structure.MemoryIntSet;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;

public class RepositoryDocListReqMsg extends NxMessage {

    public RepositoryDocListReqMsg() {
    }

    /**
     * Body layout is slot 0 the IndexedRepositoryReqT, slot 1 the start document ID, and slot 2
     * the page length.
     */
    public RepositoryDocListReqMsg(GlobalIdentifier source,
            GlobalIdentifier destination, JobInfo jobInfo,
            IndexedRepositoryReqT repositoryReq, int start, int length) {
        super(source, destination, jobInfo);
        this.body = new Message(3);
        this.body.set(0, repositoryReq);
        this.body.setInt(1, start);
        this.body.setInt(2, length);
    }

    public FailOverRunnable extractNxRunnable() {

        return new FailOverRunnable() {

            // Always sends exactly one reply, either a filled page or an empty result, to the node
            // that sent the request.
            public void runReal() throws InterruptedException, IRException {
                
                IndexedRepositoryReqT repositoryReq = (IndexedRepositoryReqT) RepositoryDocListReqMsg.this.body.get(0);
                
                String collectionID = repositoryReq.getCollectionID();
                String[] schemaIDs = repositoryReq.getSchemaIDs();
                
                int start = ((IntegerT) RepositoryDocListReqMsg.this.body.get(1)).value;
                int length = ((IntegerT) RepositoryDocListReqMsg.this.body.get(2)).value;
                
                RepositoryManager repositoryManager = CoreService.getInstance().getCollectionService(collectionID).getRepository();
                
                // The document count acts as the exclusive upper bound of valid document IDs.
                int lastDocId = repositoryManager.getNumDocuments();
                
                // Clamps length to the documents left. With lastDocId=100, start=90 and length=20,
                // length becomes 10. With start=120, length becomes -20, which acceptable then
                // rejects.
                if (start >= 0 && length > lastDocId - start) {
                    length = lastDocId - start;
                }
                
                // validation
                if (acceptable(start, length, lastDocId, schemaIDs)) {

                    TotalRepositoryFile repoFile = repositoryManager.getRepositoryService().getRepositoryFile();
                    
                    DocumentSchema schema = repositoryManager.getRepositoryService().getSchema();

                    MemoryIntSet delList = repositoryManager.getDeletedList();

                    // Positions and settings are looked up once per requested field so the
                    // per-document loop only indexes arrays.
                    int[] schemaIdcs = new int[schemaIDs.length];

                    FieldSetting[] fieldSettings = new FieldSetting[schemaIDs.length];

                    for (int i = 0; i < schemaIDs.length; i++) {
                        schemaIdcs[i] = schema.indexOf(schemaIDs[i]);
                        fieldSettings[i] = schema.get(schemaIDs[i]);
                    }

                    // The provider walks documents in the range from start up to, but not
                    // including, start+length.
                    SequencialDocumentProvider docProvider = new DirectSequencialDocumentProvider(repoFile, start, start + length);

                    Document doc = null;

                    // Buffers are sized for the full requested length; the provider may return
                    // fewer documents, and the surplus is trimmed below.
                    char[][][] resultDocuments = new char[length][schemaIDs.length][];
                    boolean[] flagDelList = new boolean[length];

                    int docs;
                    for (docs = 0; docs < docProvider.size(); docs++) {
                        doc = docProvider.next();

                        for (int j = 0; j < schemaIDs.length; j++) {
                            // Each field value is stored as its own char array, in the order of
                            // the requested field IDs.
                            String contents = doc.getString(fieldSettings[j], schemaIdcs[j]);
                            resultDocuments[docs][j] = new char[contents.length()];
                            System.arraycopy(contents.toCharArray(), 0, resultDocuments[docs][j], 0, contents.length());
                        }

                        // The deleted list is keyed by absolute document ID, so the page offset is
                        // added back. Deleted documents are still returned, only flagged.
                        flagDelList[docs] = delList.get(start + docs);

                    }
                    
                    // Shrinks both arrays to the number of documents actually read, so row count
                    // and delList length both equal docs.
                    if (docs < length) {

                        char[][][] newResultDocuments = new char[docs][schemaIDs.length][];
                        boolean[] newFlagDelList = new boolean[docs];

                        for (int i = 0; i < docs; i++) {
                            for (int j = 0; j < schemaIDs.length; j++) {
                                newResultDocuments[i][j] = new char[resultDocuments[i][j].length];
                                System.arraycopy(resultDocuments[i][j], 0, newResultDocuments[i][j], 0, resultDocuments[i][j].length);
                            }
                            newFlagDelList[i] = flagDelList[i];
                        }

                        resultDocuments = newResultDocuments;
                        flagDelList = newFlagDelList;

                    }
                    
                    Result result = new Result();

                    result.setErrorCode(0);
                    result.setResultFieldSize(schemaIDs.length);
                    result.setResultDocument(resultDocuments);
                    // The total is the repository's document count, not the page size, so the
                    // caller can page through it.
                    result.setTotalResultSize(lastDocId);

                    ResultSet results = new ResultSet(1);
                    results.addResult(result);

                    DataT resData = new DataT(2);
                    
                    resData.put("resultSet", results);
                    
                    // Deleted flags are wrapped as BooleanT so they can travel inside the ArrayT
                    // message type.
                    BooleanT[] delListBoolT = new BooleanT[docs];
                    
                    for(int i=0; i<docs; i++) {
                        delListBoolT[i] = new BooleanT(flagDelList[i]);
                    }
                    
                    ArrayT delListArT = new ArrayT(delListBoolT);
                    resData.put("delList", delListArT);
                    
                    // Source and destination are swapped so the reply returns to the requester.
                    RepositoryDocListResMsg resMsg = new RepositoryDocListResMsg(RepositoryDocListReqMsg.this.destination,
                            RepositoryDocListReqMsg.this.source, RepositoryDocListReqMsg.this.jobInfo, resData);
                    Dispatcher.putMessageIfAvailable(resMsg);
                    
                } else {
                    
                    // A rejected request still reports error code 0, with no documents, no field
                    // size and an empty delList.
                    Result result = new Result();

                    result.setErrorCode(0);

                    ResultSet results = new ResultSet(1);
                    results.addResult(result);

                    DataT resData = new DataT(2);
                    
                    resData.put("resultSet", results);
                    resData.put("delList", new ArrayT());
                    
                    RepositoryDocListResMsg resMsg = new RepositoryDocListResMsg(RepositoryDocListReqMsg.this.destination,
                            RepositoryDocListReqMsg.this.source, RepositoryDocListReqMsg.this.jobInfo, resData);
                    Dispatcher.putMessageIfAvailable(resMsg);
                    
                }
                
            }

            public void finalizeRun() throws InterruptedException, IRException {
            }

        };

    }

    public Transmitable getInstance() {
        return new RepositoryDocListReqMsg();
    }

    // validation method
    public boolean acceptable(int start, int length, int lastDocId,
            String[] schemaIDs) {
        // The checks reject a negative start or length, a start past the last document, a range
        // running past the end, and a missing or empty field list. start == lastDocId with length
        // 0 passes and yields an empty page.
        if (start < 0 || length < 0)
            return false;
        if (start > lastDocId)
            return false;
        if (length > lastDocId - start)
            return false;
        if (schemaIDs == null || schemaIDs.length <= 0)
            return false;
        return true;
    }

}
