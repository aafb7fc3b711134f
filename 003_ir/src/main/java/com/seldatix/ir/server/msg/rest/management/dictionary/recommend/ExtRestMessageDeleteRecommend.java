/*
 * Deletes recommend dictionary entries for lists of keywords, batch by batch, from each collection
 * and profile named in the request, and from the child collections the broker reports for it.
 * Entry i of the collections, profiles and keywords arrays forms one batch, and its keywords
 * string is tab separated. The reply gives, per batch, how many keywords were passed to delete,
 * and echoes the collections and profiles. A database failure sends result -1, prints a
 * timestamped line and is rethrown as IRException, and the connection is closed in every case.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.recommend;

import com.seldatix.ir.common.database.handler.dictionary.RecommendDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtRestMessageDeleteRecommend extends ExtNetMessage{

    /**
     * Builds a new message of this same type rather than returning this one.
     */
    public Transmitable getInstance() {
        return new ExtRestMessageDeleteRecommend();
    }

    /**
     * Wraps the handling in an ExtFailOverRunnable bound to this message; the work is done in
     * runReal.
     */
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {

            @Override
            public void runReal() throws InterruptedException, IRException {
                DataT data = (DataT)ExtRestMessageDeleteRecommend.this.m_ExtRequest;
                Transmitable[] collectionsT = ((ArrayT) data.get( "collections" )).value;
                Transmitable[] profilesT = ((ArrayT) data.get( "profiles" )).value;
                Transmitable[] keywordsT = ((ArrayT) data.get( "keywords" )).value;

                String[] collections = TransmitableUtil.toStringArray(collectionsT);
                String[] profiles = TransmitableUtil.toStringArray(profilesT);
                String[] keywords = TransmitableUtil.toStringArray(keywordsT);

                boolean isVirtual = false;
                boolean isUnion = false;
                String[] integratedInfo = null;
                String[] childIds = null;

                // One count per batch, stored at the same index as the batch in the request
                // arrays.
                IntegerT[] removed = new IntegerT[collections.length];

                Connection conn = null;
                try {
                    conn = ConnectionFactory.getConnection();

                    // The loop runs over keywords and reads collections[i] and profiles[i], so
                    // those arrays need at least as many entries as keywords.
                    for ( int i = 0; i < keywords.length; i++ ) {
                        int rmCnt = 0;

                        String collection = collections[i];
                        String profile = profiles[i];
                        String keyword = keywords[i];

                        // "a\tb" removes a and b; trailing empty strings are dropped, so "a\t"
                        // yields only a.
                        String[] removeKeywordList = keyword.split("\t");

                        // A non-null result means the collection has children; their ids are
                        // copied into integratedInfo for the mirrored deletes below.
                        childIds =
                                BrokerManager.getInstance().getChildIds(collection);

                        if ( childIds != null ) {
                            integratedInfo = new String[childIds.length];
                            for ( int j = 0; j < childIds.length; j++ ) {
                                integratedInfo[j] = new String(childIds[j]);

                            }
                            isUnion = BrokerManager.getInstance().getBrokerInfo(
                                    collection).useUnion();

                            isVirtual = true;
                        } else {
                            // With no children the list is empty, so the child loop below runs
                            // zero times for this collection.
                            integratedInfo = new String[0];
                        }

                        // rmCnt goes up once per keyword passed to delete, whatever the delete
                        // finds, so "a\tb" reports 2.
                        for ( int j = 0; j < removeKeywordList.length; j++ ) {
                            RecommendDB.delete(conn, collection, profile, removeKeywordList[j]);
                            rmCnt++;
                        }

                        // Children are cleared after the parent, for every keyword in the batch,
                        // and these deletes are not counted.
                        if ( isVirtual ) {
                            for ( int j = 0; j < removeKeywordList.length; j++ ) {
                                for ( int v = 0; v < integratedInfo.length; v++ ) {
                                    RecommendDB.delete(conn, integratedInfo[v], profile, removeKeywordList[j]);
                                }
                            }
                        }

                        removed[i] = new IntegerT(rmCnt);
                    }

                    // The reply echoes the request's collections and profiles values next to the
                    // per-batch counts.
                    DataT responseData = new DataT(3);
                    responseData.put("deleted", new ArrayT(removed));
                    responseData.put("collections", data.get( "collections" ));
                    responseData.put("profiles", data.get( "profiles" ));

                    ExtResponse response = new ExtResponse(1,responseData);

                    ExtRestMessageDeleteRecommend.this.send(response);
                } catch (SQLException e) {
                    // On SQLException the caller gets result -1 with a fixed message, a
                    // timestamped line goes to standard output, and the exception is rethrown
                    // wrapped in IRException.
                    ExtResponse response = new ExtResponse(-1,
                            new ErrorMessage("Sql Exception during Delete Recommend List."));
                    ExtRestMessageDeleteRecommend.this.send(response);

                    System.out
                            .println(new StringBuilder("[ExtRestMessageDeleteRecommend] Delete Recommend : Cannot Delete Recommend List.")
                                    .append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"))
                                    .toString());

                    throw new IRException(IRException.ERROR,
                            "Delete Recommend : Cannot Delete Recommend List.", e);

                } finally {
                    // Closing runs on success and on failure; a close failure is only printed, so
                    // it cannot replace the original outcome.
                    if (conn != null) {
                        try {
                            conn.close();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }
}
