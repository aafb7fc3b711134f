/*
 * Carries a collection identifier and its profile identifiers across a stream as a Transmitable.
 * serialize writes the identifier, a count, and then each profile identifier. deserialize reads
 * that same sequence back into an empty instance, which getInstance supplies.
 */
package com.seldatix.ir.common.msg.collection;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionInfo extends Transmitable implements Serializable{
	
    private static final long serialVersionUID = -2521552292140292597L;
    


	private String collectionID;
    private String[] profileIDs;
    
    public CollectionInfo()
    {
        
    }
    
    public CollectionInfo(String collectionID, String[] profileIDs)
    {
        this.collectionID = collectionID;
        
        this.profileIDs = profileIDs;
    }
    
    public void deserialize(InputStream in) throws IOException
    {
        this.collectionID = ByteUtil.readString(in);
        
        int profileID_Length = -1;
        
        profileID_Length = ByteUtil.readInt(in);
        // A negative count fails at once with an IOException, before any entry is read.
        if(profileID_Length < 0)
        {
            throw new IOException("Invalid profile ID count: " + profileID_Length);
        }
        
        // The initial capacity is capped at 16, so a huge count read from the stream does not
        // preallocate a huge list; a count of 3 reserves 3 slots, a count of 100000 reserves 16,
        // and the list grows only as strings actually arrive.
        List ids = new ArrayList(Math.min(profileID_Length, 16));
        for(int i=0;i<profileID_Length;i++)
        {
            ids.add(ByteUtil.readString(in));
        }
        this.profileIDs = (String[])ids.toArray(new String[ids.size()]);
    }

    public Transmitable getInstance()
    {
        return new CollectionInfo();
    }

    public boolean isNull()
    {
        if(this.collectionID == null) return true;
        return false;
    }

    public void serialize(OutputStream out) throws IOException
    {
        ByteUtil.writeString(out,this.collectionID);
        
        // deserialize checks this count and loops on it, so it must equal the number of strings
        // written after it.
        ByteUtil.writeInt(out,this.profileIDs.length);
        
        for(int i=0;i<this.profileIDs.length;i++)
        {
            ByteUtil.writeString(out,this.profileIDs[i]);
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
