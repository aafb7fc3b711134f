/*
 * Gives click-document-ranking feedback a single shared logger, with its date pattern and one
 * file-name suffix for each processing stage. The rotate, inter, final and admin-final suffixes
 * keep the files of each stage apart.
 */
package com.seldatix.ir.server.log.feedback;

public class ClickDocumentRankingLogFileManager extends FeedbackDataLogger<ClickDocumentRankingFeedback>
{

    private static final String ROTATE_PRE = ".rotate.clkrank";
    private static final String INTER_PRE = ".inter.clkrank";
    private static final String FINAL_PRE = ".final.clkrank";
    private static final String ADMIN_FINAL_PRE = ".admin.clkrank";

    /**
     * Created eagerly, so every caller of getInstance gets this same object.
     */
    private static final ClickDocumentRankingLogFileManager instance = new ClickDocumentRankingLogFileManager();

    private ClickDocumentRankingLogFileManager()
    {
        // Date pattern for timestamps, down to the second.
        super("yyyy-MM-dd-HH-mm-ss");
    }

    public static ClickDocumentRankingLogFileManager getInstance()
    {
        return instance;
    }

    public String getRotatePre()
    {
        return ROTATE_PRE;
    }

    public String getInterPre()
    {
        return INTER_PRE;
    }

    public String getFinalPre()
    {
        return FINAL_PRE;
    }

    public String getAdminFinalPre()
    {
        return ADMIN_FINAL_PRE;
    }

}
