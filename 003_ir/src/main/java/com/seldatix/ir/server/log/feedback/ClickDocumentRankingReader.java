/*
 * Reads click-document-ranking feedback files for the intermediate merge, and supplies an empty
 * feedback object for each record the base reader needs.
 */
package com.seldatix.ir.server.log.feedback;

import java.io.File;

public class ClickDocumentRankingReader extends FeedbackLogReader<ClickDocumentRankingFeedback>
{

    public ClickDocumentRankingReader(File file)
    {
        super(file);
    }

    protected ClickDocumentRankingFeedback create()
    {
        return new ClickDocumentRankingFeedback();
    }
}
