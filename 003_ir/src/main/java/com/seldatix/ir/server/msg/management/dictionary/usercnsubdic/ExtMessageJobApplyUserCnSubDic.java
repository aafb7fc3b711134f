/*
 * Builds the system UserCnSub dictionary from the database, pushes it to every known server, and
 * marks the rows as applied only after all servers answer. runReal loads the rows and turns each
 * entry's list into a tab-joined value with makeValue. It wraps the dictionary in a DataT and
 * hands it to sendDictionaries. sendDictionaries registers one future per server, sends each
 * server a UserCnSubDicApplyReqMsg, waits for the replies and writes the job result row. It also
 * raises errorCnt, which runReal's finally block reads to choose between the finished notice and
 * the failure line.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercnsubdic;

import com.seldatix.ir.common.database.entity.profile.usercnsubdic.UserCnSubDic;
import com.seldatix.ir.common.database.handler.dictionary.UserCnSubDicDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.UserCnSubDictionary;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.noticelog.DictionaryNoticeLogger;
import com.seldatix.ir.server.msg.DictionaryFailOverRunnable;
import com.seldatix.ir.util.common.CharBuffer;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

/**
 * A dictionary-apply job whose only work is the runnable from extractNxRunnable; getInstance
 * returns a new empty instance of the same type.
 */
public class ExtMessageJobApplyUserCnSubDic extends ExtDBMessage {

    @Override
    public Transmitable getInstance() {
        return new ExtMessageJobApplyUserCnSubDic();
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        // Each call creates a new runnable with its own errorCnt, so runnables from separate calls
        // never share failure counts.
        return new DictionaryFailOverRunnable() {
            // Raised by sendDictionaries once per server whose future lacks a positive errorCode;
            // runReal's finally block logs success only while it is still zero.
            int errorCnt = 0;

            @Override
            public void runReal() throws InterruptedException, IRException {
                boolean success = false;
                System.out.println("Applying UserCnSub Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                Connection conn = null;
                try {
                    // The check comes before any connection is opened, so a failing check throws
                    // without touching the database.
                    if (!isFeasible("")) {
                        throw new IRException(IRException.ERROR, "Some servers do not respond well.");
                    }

                    conn = ConnectionFactory.getConnection();

                    int start = 0;
                    int scale = 0;

                    // Build the system dictionary
                    int subdicCount = UserCnSubDicDB.getCount(conn);
                    // getCount and getList are separate queries on the same connection; the
                    // dictionary is constructed with the count and then filled from the list.
                    UserCnSubDic[] cnSubNs = UserCnSubDicDB.getList(conn, UserCnSubDicDB.KEYWORD);
                    UserCnSubDictionary dictionary = new UserCnSubDictionary(subdicCount);
                    for (UserCnSubDic cnSub : cnSubNs) {                        
                    	String keyword = cnSub.getKeyword();
                        char[] value = makeValue(cnSub.getCnSubDicList());
                        // Each keyword is added with the whole tab-joined value, given as the
                        // range from 0 to value.length.
                        dictionary.add(keyword, value, 0, value.length);                     
                    }

                    // send message to server;
                    Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
                    // Copying the set into an array makes index i name the same server in gids and
                    // in the future and JobInfo arrays inside sendDictionaries.
                    GlobalIdentifier[] gids = new GlobalIdentifier[serverlist.size()];
                    int i = 0;
                    for (GlobalIdentifier gid : serverlist) {
                        gids[i] = gid;
                        i++;
                    }
                    DataT sendData = new DataT(1);
                    // The receiving side replaces its system UserCnSub dictionary only when
                    // isSystem is true; this one DataT instance goes to every destination.
                    sendData.put("isSystem", new BooleanT(true));
                    sendData.put("dictionary", dictionary);
                    success = sendDictionaries(gids, sendData);

                    // updateApply is reached only when every server succeeded; after any failure
                    // it is skipped, and the failing servers are already recorded in the job
                    // result.
                    if (success) {
                        // set apply
                        UserCnSubDicDB.updateApply(conn);

                        String dest = "[System]";
                        System.out.println("UserCnSubDic applied. " + dest);
                    }
                } catch (SQLException e) {
                    // Any SQLException from counting, listing or updateApply becomes an
                    // IRException; the finally block still closes the connection and prints the
                    // failure line.
                    throw new IRException(IRException.ERROR, "Apply UserCnSubDic : Cannot get list of UserCnSubDic.");
                } finally {
                    if (conn != null) {
                        try {
                            conn.close();
                        } catch (SQLException ignore) {
                        }
                    }
                    // success stays false if an exception escapes before sendDictionaries returns,
                    // so both conditions are needed for the notice log.
                    if (success && errorCnt == 0) {
                        System.out.println("Applying UserCn SubNoun Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                        DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger("", "", DictionaryNoticeLogger.DicType.USERSUBCNDIC);
                        noticeLogger.logNotice();
                    } else {
                        System.out.println("Applying UserCn SubNoun Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    }
                }
            }

            // Joins the keywords with tab separators
            private char[] makeValue(String[] keywords) {
                CharBuffer buf = new CharBuffer();
                for (int i = 0; i < keywords.length; i++) {
                    String keyword = keywords[i];
                    buf.append(keyword);
                    // No tab follows the last element, so ["a","b","c"] gives a, tab, b, tab, c,
                    // and an empty array gives an empty char array.
                    if (i != keywords.length - 1)
                        buf.append('\t');
                }
                return buf.toCharArray();
            }

            // Returns true only if every destination's future has a positive errorCode after the
            // wait; the job result row is written on both paths.
            private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
                int destinations = gids.length;
                FutureData[] futureList = new FutureData[destinations];
                JobInfo[] jobInfoList = new JobInfo[destinations];
                Message[] futureDataList = new Message[destinations];

                // put future
                for (int i = 0; i < destinations; i++) {
                    futureList[i] = new FutureData("UserCnSubDictionary", i);
                    // addFuture returns the id that JobInfo pairs with this job's id; the reply
                    // carries that JobInfo back so it can reach this future.
                    int futureId = addFuture(futureList[i]);
                    jobInfoList[i] = new JobInfo(getJobID(), futureId);
                }

                // send requests
                for (int i = 0; i < destinations; i++) {
                    final GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                    UserCnSubDicApplyReqMsg reqMsg = new UserCnSubDicApplyReqMsg(source, gids[i], jobInfoList[i], data);
                    // All requests are queued before the wait starts, so one timeout covers every
                    // server.
                    Dispatcher.putMessageIfAvailable(reqMsg);
                }
                // Waits at most 30 * 60 * 1000 = 1,800,000 ms, or 30 minutes; a future without a
                // positive errorCode after that counts as a failed server below.
                FutureData.take(futureList, 30 * 60 * 1000L);

                // get result
                String errorStream = "Servers ";
                for (int i = 0; i < destinations; i++) {
                    // With servers g1 and g2 both failing, errorStream becomes "Servers [g1] [g2]
                    // " and the stored text ends with ", Failed at 2 servers.".
                    if (futureList[i].errorCode() > 0) {
                        futureDataList[i] = futureList[i].extractData();
                    } else {
                        errorCnt++;
                        errorStream += "[" + gids[i] + "] ";
                    }
                }

                if (errorCnt > 0) {
                    // On failure the row is written with 'D' and 'B'; on success, below, with 'D'
                    // and 'A'.
                    ExtMessageJobApplyUserCnSubDic.this.putResult2DB(ExtMessageJobApplyUserCnSubDic.this.jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");
                    return false;
                }

                ExtMessageJobApplyUserCnSubDic.this.putResult2DB(ExtMessageJobApplyUserCnSubDic.this.jobId, 'D', 'A', "success");
                return true;
            }

            // Does nothing; the outcome is reported in sendDictionaries and runReal.
            @Override
            public void finalizeRun() throws InterruptedException, IRException {
            }

        };
    }

}
