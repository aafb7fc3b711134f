/*
 * Carries a broker's id, the id, ip and port of each of its collections, and flags, and moves them
 * over a stream through the serialize and deserialize pair. A receiver creates an empty instance
 * through getInstance and fills it with deserialize, which must read fields in the order serialize
 * wrote them. equals compares the id, the two modifier flags and the collections regardless of
 * their order. hashCode uses only the id.
 */
package com.seldatix.ir.common.msg.protocol.broker;

import com.seldatix.ir.common.setting.broker.Collection;
import com.seldatix.ir.common.setting.broker.impl.CollectionImpl;
import com.seldatix.ir.common.setting.collection.UnionSetting;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Broker id, its collections and flags. On the wire: id, the two modifier flags, the collection
 * count, then id, ip and port for each collection. loggable and the union fields are not
 * written, so a deserialized instance always has them false or null.
 */
public class BrokerInfo extends Transmitable {
	private String id;
	private Collection[] clist;
	private boolean brokerQueryModifier;
	private boolean brokerResultModifier;
	private boolean loggable;
	private boolean useUnion;
	private UnionSetting unionSetting;
	
	/**
	 * Defaults both modifier flags to true and loggable to false; useUnion stays false and
	 * unionSetting null.
	 */
	public BrokerInfo(String id, Collection[] clist) {
		this(id, clist, true, true, false);
	}
	
	public BrokerInfo(String id, Collection[] clist, boolean brokerQueryModifier, boolean brokerResultModifier, boolean loggable) {
		this.id = id;
		this.clist = clist;
		this.brokerQueryModifier = brokerQueryModifier;
		this.brokerResultModifier = brokerResultModifier;
		this.loggable = loggable;
	}
	
	public BrokerInfo(String id, Collection[] clist, boolean brokerQueryModifier, boolean brokerResultModifier, boolean useUnion, UnionSetting unionSetting, boolean loggable) {
		this(id, clist, brokerQueryModifier, brokerResultModifier, loggable);
		this.useUnion = useUnion;
		this.unionSetting = unionSetting;
	}
	
	/**
	 * Leaves every field null or false; getInstance uses it so that deserialize can fill the
	 * instance.
	 */
	public BrokerInfo() {}
	
	public Collection[] getClist() {
		return clist;
	}
	public String getId() {
		return id;
	}

	public boolean isBrokerQueryModifier() {
		return brokerQueryModifier;
	}

	public boolean isBrokerResultModifier() {
		return brokerResultModifier;
	}		
	
	public boolean isLoggable() {
		return loggable;
	}
	
	public boolean useUnion() {
		return useUnion;
	}
	
	public UnionSetting getUnionSetting() {
		return unionSetting;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, id);
		ByteUtil.writeBoolean(out, brokerQueryModifier);
		ByteUtil.writeBoolean(out, brokerResultModifier);
		// clist must be non-null here. Collections go out in array order, and deserialize rebuilds
		// them in that same order.
		ByteUtil.writeInt(out, clist.length);
		for(int i = 0; i < clist.length;i++) {
			ByteUtil.writeString(out, clist[i].getCollectionId());
			ByteUtil.writeString(out, clist[i].getIp());
			ByteUtil.writeInt(out, clist[i].getPort());
		}
	}

	public void deserialize(InputStream in) throws IOException {
		id = ByteUtil.readString(in);
		brokerQueryModifier = ByteUtil.readBoolean(in);
		brokerResultModifier = ByteUtil.readBoolean(in);
		int size = ByteUtil.readInt(in);
		if (size < 0) {
			throw new IOException("Invalid collection count: " + size);
		}
		// Starts at no more than 16 slots so a large count read from the stream does not reserve
		// memory before the collections actually arrive; a count of 1,000,000 begins at 16 and
		// grows as entries are added.
		ArrayList collections = new ArrayList(Math.min(size, 16));
		for(int i = 0; i < size;i++) {
			String cid = ByteUtil.readString(in);
			String ip = ByteUtil.readString(in);
			int port = ByteUtil.readInt(in);
			// Each entry is rebuilt as a CollectionImpl holding only id, ip and port, whatever
			// Collection type the sender had.
			Collection c = new CollectionImpl();
			c.setCollectionId(cid);
			c.setIp(ip);
			c.setPort(port);
			collections.add(c);
		}
		clist = (Collection[]) collections.toArray(new Collection[collections.size()]);
	}

	/**
	 * loggable, useUnion and unionSetting are not compared, so an instance and its deserialized
	 * copy can compare equal. Both id and both clist arrays must be non-null.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (!(o instanceof BrokerInfo))
			return false;

		BrokerInfo cast = (BrokerInfo) o;

		if (!id.equals(cast.id))
			return false;

		if (clist.length != cast.clist.length)
			return false;
		
		if(brokerQueryModifier != cast.brokerQueryModifier)
			return false;
		
		if(brokerResultModifier != cast.brokerResultModifier)
			return false;			

		int length = clist.length;
		// Sorted copies are compared so that both instances' own arrays keep their order;
		// collections [A, B] and [B, A] compare equal.
		Collection[] tempSource = new Collection[length];
		Collection[] tempDest = new Collection[length];

		System.arraycopy(clist, 0, tempSource, 0, length);
		System.arraycopy(cast.clist, 0, tempDest, 0, length);

		// Orders by collection id, then ip, then port; zero means all three match.
		Comparator collectionComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				Collection c1 = (Collection) o1;
				Collection c2 = (Collection) o2;

				int diff = c1.getCollectionId().compareTo(c2.getCollectionId());
				if (diff == 0) {
					diff = c1.getIp().compareTo(c2.getIp());
				}
				if (diff == 0) {
					diff = c1.getPort() - c2.getPort();
				}
				return diff;
			}
		};
		Arrays.sort(tempSource, collectionComparator);
		Arrays.sort(tempDest, collectionComparator);

		for (int i = 0; i < length; i++) {
			int diff = collectionComparator.compare(tempSource[i], tempDest[i]);
			if (diff != 0)
				return false;
		}

		return true;
	}

	/**
	 * Uses only id, which equal instances share. Masking with 0x7fffffff clears the sign bit, so a
	 * hash of -5 becomes 2147483643.
	 */
	public int hashCode() {
		return id.hashCode() & 0x7fffffff;
	}

	public Transmitable getInstance() {
		return new BrokerInfo();
	}
}
