/*
 * Adds recommendation entries for keywords to the recommend dictionary, per collection and
 * profile, and reports how many entries were added and how many already existed. The request
 * carries parallel arrays read at the same index: collections, profiles, ways, keywords and
 * recommends, where entry i of each describes one batch. A batch's keywords are newline separated,
 * and its recommends hold one tab-separated line per keyword. When the broker reports child ids
 * for a collection, each newly stored entry is also written to every child that lacks it. The
 * counts come back in request order together with the echoed collections and profiles.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.recommend;

import com.seldatix.ir.common.database.entity.profile.recommend.Recommend;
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

public class ExtRestMessageAddRecommend extends ExtNetMessage{

    /**
     * Builds a new message of this same type rather than returning this one.
     */
    public Transmitable getInstance() {
        return new ExtRestMessageAddRecommend();
    }

    /**
     * Wraps the handling in an ExtFailOverRunnable bound to this message; the work is done in
     * runReal.
     */
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {

            @Override
            public void runReal() throws InterruptedException, IRException {
                DataT data = (DataT)ExtRestMessageAddRecommend.this.m_ExtRequest;
                // The five arrays are read at the same index i below, so profiles, ways, keywords
                // and recommends need at least as many elements as collections.
                Transmitable[] collectionsT = ((ArrayT) data.get( "collections" )).value;
                Transmitable[] profilesT = ((ArrayT) data.get( "profiles" )).value;
                Transmitable[] waysT = ((ArrayT) data.get( "ways" )).value;
                Transmitable[] keywordsT = ((ArrayT) data.get( "keywords" )).value;
                Transmitable[] recommendsT = ((ArrayT) data.get( "recommends" )).value;

                String[] collections = TransmitableUtil.toStringArray(collectionsT);
                String[] profiles = TransmitableUtil.toStringArray(profilesT);
                int[] ways = TransmitableUtil.toIntArray(waysT);
                String[] keywords = TransmitableUtil.toStringArray(keywordsT);
                String[] recommends = TransmitableUtil.toStringArray(recommendsT);

                Connection conn = null;
                // One count per batch, sized by collections because the outer loop runs over
                // collections.
                IntegerT[] insertCnts = new IntegerT[collections.length];
                IntegerT[] duplicateCnts = new IntegerT[collections.length];
                try {
                    conn = ConnectionFactory.getConnection();

                    for ( int i = 0; i < collections.length; i++ ) {
                        int insertCnt = 0;
                        int duplicateCnt = 0;

                        String collection = collections[i];
                        String profile = profiles[i];
                        int way = ways[i];
                        // Keywords lose trailing empty strings while recommends keep them (limit
                        // -1): for "a\nb\n" and "x\n\n" this gives keywords [a, b] and recommends
                        // [x, "", ""], so recommend[j] stays aligned with keyword[j]. An empty
                        // line splits on tab to one empty string, so such a keyword is stored with
                        // a single empty recommendation.
                        String[] keyword = keywords[i].split("\n");
                        String[] recommend = recommends[i].split("\n", -1);

                        boolean isVirtual = false;
                        boolean isUnion = false;
                        String[] integratedInfo = null;

                        // A non-null result marks the collection as virtual; its child ids are
                        // copied into integratedInfo and receive the same writes as the parent.
                        String[] childIds =
                                BrokerManager.getInstance().getChildIds(collection);

                        if(childIds!=null) {
                            integratedInfo = new String[childIds.length];
                            for(int j = 0; j <childIds.length; j++) {
                                integratedInfo[j] = new String(childIds[j]);

                            }
                            isUnion = BrokerManager.getInstance().getBrokerInfo(
                                    collection).useUnion();
                            isVirtual = true;
                        } else {
                            // A plain collection gets an empty child list, and isVirtual stays
                            // false, so no child writes happen.
                            integratedInfo = new String[0];
                        }

                        for(int j = 0; j < keyword.length ; j++){
                            String[] recommendList = recommend[j].split("\t");
                            Recommend dbRecommend = null;

                            // The existing entry for the keyword decides between insert and
                            // duplicate when way is 1.
                            dbRecommend = RecommendDB.get(conn, collection, profile, keyword[j]);

                            // Way 1 stores the keyword with its tab-separated recommendations only
                            // when no entry exists; an existing entry is left as it is and counted
                            // as a duplicate. A way other than 1 or 2 writes nothing and counts
                            // nothing.
                            if(way == 1){
                                if(dbRecommend == null ){
                                    RecommendDB.put(conn, collection, profile, keyword[j], recommendList.length, recommendList);
                                    if ( isVirtual ) {
                                        // Each child gets the entry only if it has none for this
                                        // keyword; child writes never change the counts.
                                        for ( int v = 0; v < integratedInfo.length; v++ ) {
                                            if ( RecommendDB.get(conn, integratedInfo[v], profile, keyword[j]) == null ) {
                                                RecommendDB.put(conn, integratedInfo[v], profile, keyword[j], recommendList.length, recommendList);
                                            }
                                        }
                                    }
                                    insertCnt++;
                                } else {
                                    duplicateCnt++;
                                }
                            }else if(way == 2){
                                // Way 2 treats the keyword and its recommendations as one group in
                                // which each member recommends all the others: keyword a with line
                                // "b\tc" gives the group [a, b, c].
                                String[] keywordList = new String[recommendList.length+1];

                                keywordList[0] = keyword[j];

                                for(int k = 1; k < keywordList.length; k++){
                                    keywordList[k] = recommendList[k-1];
                                }

                                // For each member k the candidate list is the group without
                                // position k, in the original order, so the example stores a→[b,
                                // c], b→[a, c], c→[a, b].
                                for(int k = 0; k < keywordList.length;k++){
                                    String singleKeyword = keywordList[k];
                                    String[] listKeyword = new String[keywordList.length-1];
                                    int count = 0;
                                    for(int l = 0; l < keywordList.length;l++){
                                        if(l!=k){
                                            listKeyword[count] = keywordList[l];
                                            count++;
                                        }
                                    }
                                    // Each group member is counted on its own, so one keyword line
                                    // can add up to group-size entries; members already stored
                                    // count as duplicates and are not overwritten.
                                    if(RecommendDB.get(conn, collection, profile,  singleKeyword)==null){
                                        RecommendDB.put(conn, collection, profile, singleKeyword, listKeyword.length, listKeyword);
                                        if ( isVirtual ) {
                                            for ( int v = 0; v < integratedInfo.length; v++ ) {
                                                if ( RecommendDB.get(conn, integratedInfo[v], profile, singleKeyword) == null ) {
                                                    RecommendDB.put(conn, integratedInfo[v], profile, singleKeyword, listKeyword.length, listKeyword);
                                                }
                                            }
                                        }
                                        insertCnt++;
                                    }else{
                                        duplicateCnt++;
                                    }
                                }
                            }
                        }

                        // Counts are stored at the batch's own index, matching the order of the
                        // echoed collections and profiles.
                        insertCnts[i] = new IntegerT(insertCnt);
                        duplicateCnts[i] = new IntegerT(duplicateCnt);
                    }

                    // The reply echoes the request's collections and profiles values so each count
                    // can be matched to its batch.
                    DataT responseData = new DataT(4);
                    responseData.put("added", new ArrayT(insertCnts));
                    responseData.put("duplicated", new ArrayT(duplicateCnts));
                    responseData.put("collections", data.get( "collections" ));
                    responseData.put("profiles", data.get( "profiles" ));

                    ExtResponse response = new ExtResponse(1,responseData);

                    ExtRestMessageAddRecommend.this.send(response);
                } catch (SQLException e) {
                    // Only an SQLException takes this path: the caller gets result -1 with a fixed
                    // message, a timestamped line goes to standard output, and the exception is
                    // rethrown wrapped in IRException.
                    ExtResponse response = new ExtResponse(-1,
                            new ErrorMessage("Sql Exception during Add Recommend List."));
                    ExtRestMessageAddRecommend.this.send(response);

                    System.out
                            .println(new StringBuilder("[ExtRestMessageAddRecommend] Add Recommend : Cannot Add Recommend List.")
                                    .append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"))
                                    .toString());

                    throw new IRException(IRException.ERROR,
                            "Add Recommend : Cannot Add Recommend List.", e);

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
