/*
 * Carries a collection ID and its profile IDs as a Transmitable message. serialize writes the ID
 * string, an int count, and then one string per profile ID, and deserialize reads that sequence
 * back into the fields.
 */
package com.seldatix.ir.common.msg.collection;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CollectionInfo extends Transmitable {
    private String collectionID;
    private String[] profileIDs;
    public CollectionInfo() {
    }

    public CollectionInfo(String collectionID, String[] profileIDs) {
        this.collectionID = collectionID;
        this.profileIDs = profileIDs;
    }


    /**
     * Reads the fields in the same order serialize writes them. A negative count raises
     * IOException, and a count of zero leaves profileIDs as an empty array rather than null.
     */
    public void deserialize(InputStream in) throws IOException {
        collectionID = ByteUtil.readString(in);

        int profiles = ByteUtil.readInt(in);
        if (profiles < 0) {
            throw new IOException("Invalid profile count: " + profiles);
        }
        List profileList = new ArrayList();

        for (int i = 0; i < profiles; i++) {
            profileList.add(ByteUtil.readString(in));
        }
        profileIDs = (String[]) profileList.toArray(new String[profileList.size()]);
    }

    public Transmitable getInstance() {
        return new CollectionInfo();
    }

    /**
     * Only the collection ID decides this; an instance with an ID but no profile IDs still counts
     * as non-null.
     */
    public boolean isNull() {
        if (collectionID == null) return true;
        return false;
    }

    /**
     * Precondition: profileIDs must be set, because its length is written as the count. For
     * example, ID "c1" with profiles {"p1","p2"} writes "c1", 2, "p1", "p2".
     */
    public void serialize(OutputStream out) throws IOException {
        ByteUtil.writeString(out, collectionID);

        ByteUtil.writeInt(out, profileIDs.length);
        for (int i = 0; i < profileIDs.length; i++) {
            ByteUtil.writeString(out, profileIDs[i]);
        }
    }

    public String getCollectionID() {
        return collectionID;
    }

    public void setCollectionID(String collectionID) {
        this.collectionID = collectionID;
    }

    public String[] getProfileIDs() {
        return profileIDs;
    }

    public void setProfileIDs(String[] profileIDs) {
        this.profileIDs = profileIDs;
    }
}
