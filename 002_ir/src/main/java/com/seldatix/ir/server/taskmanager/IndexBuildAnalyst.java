/*
 * Classifies index-related messages. Static tables map each message class name to a category
 * string, and each category to a one-character type code. The external and scheduled or request
 * variants of one operation share a category. getTaskUniqueKey joins the category with a property
 * built from the collection id, plus the document ids for document add and delete. Two messages
 * for the same operation on the same target therefore yield the same key.
 */
package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.msg.index.IndexMsg;
import com.seldatix.ir.server.msg.management.indexdb.ExtMessageDocumentAdd;
import com.seldatix.ir.server.msg.management.indexdb.ExtMessageDocumentDel;
import com.seldatix.ir.server.msg.management.indexdb.ExtMessageIndexBuildAdd;
import com.seldatix.ir.server.msg.management.indexdb.ExtMessageIndexBuildAll;
import com.seldatix.ir.server.msg.management.indexdb.ExtMessageIndexBuildUpdate;
import com.seldatix.ir.server.msg.management.indexdb.ExtMessageIndexChange;
import com.seldatix.ir.server.msg.management.indexdb.ExtMessageIndexRebuild;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAddDocReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAddScheduleReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAllScheduleReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildChangeReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildDelDocReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildUpdateScheduleReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexRebuildReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexRebuildScheduleReqMsg;

import java.util.HashMap;

public class IndexBuildAnalyst {

    public static final char TYPE_CHNG = 'E';
    public static final char TYPE_UPDATE = 'U';
    public static final char TYPE_ADD = 'I';
    public static final char TYPE_ALL = 'F';
    public static final char TYPE_REBUILD = 'R';
    public static final char TYPE_DOC_DEL = 'D';
    public static final char TYPE_DOC_ADD = 'A';

    /**
     * Returned when a class has no category, and so no type.
     */
    public static final char TYPE_UNKNOWN = (char) 0;

    public static final String CAT_CHNG = "IndexBuildAllChange";
    public static final String CAT_DOC_DEL = "DocumentDel";
    public static final String CAT_DOC_ADD = "DocumentAdd";
    public static final String CAT_ALL = "IndexBuildAll";
    public static final String CAT_REBUILD = "IndexRebuild";
    public static final String CAT_ADD = "IndexBuildAdd";
    public static final String CAT_UPDATE = "IndexBuildUpdate";

    /**
     * Keyed by exact class name, so a subclass of a listed class finds no entry.
     */
    private static final HashMap<String, String> CATEGORY = new HashMap<String, String>();
    private static final HashMap<String, Character> TYPE = new HashMap<String, Character>();

    static {
        putCategory(ExtMessageIndexBuildAll.class, CAT_ALL);
        putCategory(ExtMessageIndexRebuild.class, CAT_REBUILD);
        putCategory(ExtMessageIndexBuildAdd.class, CAT_ADD);
        putCategory(ExtMessageIndexBuildUpdate.class, CAT_UPDATE);
        putCategory(ExtMessageDocumentAdd.class, CAT_DOC_ADD);
        putCategory(ExtMessageDocumentDel.class, CAT_DOC_DEL);
        putCategory(ExtMessageIndexChange.class, CAT_CHNG);
        putCategory(IndexBuildAllScheduleReqMsg.class, CAT_ALL);
        putCategory(IndexRebuildScheduleReqMsg.class, CAT_REBUILD);
        putCategory(IndexRebuildReqMsg.class, CAT_REBUILD);
        putCategory(IndexBuildAddScheduleReqMsg.class, CAT_ADD);
        putCategory(IndexBuildUpdateScheduleReqMsg.class, CAT_UPDATE);
        putCategory(IndexBuildAddDocReqMsg.class, CAT_DOC_ADD);
        putCategory(IndexBuildDelDocReqMsg.class, CAT_DOC_DEL);
        putCategory(IndexBuildChangeReqMsg.class, CAT_CHNG);

        // Each of the seven categories gets one type code.
        TYPE.put(CAT_DOC_ADD, TYPE_DOC_ADD);
        TYPE.put(CAT_DOC_DEL, TYPE_DOC_DEL);
        TYPE.put(CAT_ALL, TYPE_ALL);
        TYPE.put(CAT_ADD, TYPE_ADD);
        TYPE.put(CAT_UPDATE, TYPE_UPDATE);
        TYPE.put(CAT_CHNG, TYPE_CHNG);
        TYPE.put(CAT_REBUILD, TYPE_REBUILD);
    }

    /**
     * Only IndexMsg classes can be registered.
     */
    private static void putCategory(Class<? extends IndexMsg> clazz, String category) {
        CATEGORY.put(clazz.getName(), category);
    }

    protected static String getTaskCategory(NxMessage message) {
        // A non-IndexMsg gives ""; an IndexMsg of an unlisted class gives null.
        if (message instanceof IndexMsg) {
            return CATEGORY.get(message.getClass().getName());
        }
        return "";
    }


    protected static String getTaskProperty(NxMessage task) {
        // The document checks must come before the IndexMsg check, since both document classes are
        // IndexMsg too and would otherwise yield only the collection id. Example: collection "c1"
        // with document ids "a" and "b" gives "c1ab".
        if (task instanceof ExtMessageDocumentAdd)  {
            StringBuilder taskProperty = new StringBuilder();
            ExtMessageDocumentAdd message = (ExtMessageDocumentAdd)task;
            taskProperty.append(message.getCollectionID());
            String[] docIds = message.getDocIds();
            for (int i = 0; i < docIds.length; i++) {
                taskProperty.append(docIds[i]);
            }
            return taskProperty.toString();
        } else if (task instanceof ExtMessageDocumentDel) {
            StringBuilder taskProperty = new StringBuilder();
            ExtMessageDocumentDel message = (ExtMessageDocumentDel)task;
            taskProperty.append(message.getCollectionID());
            String[] docIds = message.getDocIds();
            for (int i = 0; i < docIds.length; i++) {
                taskProperty.append(docIds[i]);
            }
            return taskProperty.toString();
        } else if (task instanceof IndexMsg) {
            IndexMsg message = (IndexMsg)task;
            return message.getCollectionID();
        }

        return "";
    }

    public static char getTaskType(NxMessage message) {
        // For an unlisted class CATEGORY returns null; HashMap allows a null key but holds none
        // here, so the result is TYPE_UNKNOWN.
        Character tt = TYPE.get(CATEGORY.get(message.getClass().getName()));
        if (tt == null) {
            return TYPE_UNKNOWN;
        }
        return tt.charValue();
    }

    protected static String getTaskUniqueKey(NxMessage message) {
        // String.valueOf turns a null category into "null". Example: an ExtMessageIndexRebuild or
        // an IndexRebuildReqMsg for collection "c1" both give "IndexRebuildc1".
        return new StringBuilder(String.valueOf(getTaskCategory(message))).append(getTaskProperty(message)).toString();
    }


}
