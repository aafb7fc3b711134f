/*
 * Sets up a merge whose output goes to the admin final log of one collection and profile, and
 * opens that log's file for the given date; calling initialize again while working is set throws
 * IRException.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.common.exception.IRException;

import java.io.IOException;
import java.util.Date;

public class ClickDocumentRankingAdminFinalMerger extends ClickDocumentRankingInterMerger {
    @Override
    protected void initialize(Date date, String collection, String profile) throws IOException, IRException {
        if(working){
            throw new IRException("Already start to write feedback merge.");
        }
        working = true;
        fileManager = ClickDocumentRankingLogFileManager.getInstance().getAdminFinalManager(collection, profile);
        fileManager.openFile(date);
    }
}
