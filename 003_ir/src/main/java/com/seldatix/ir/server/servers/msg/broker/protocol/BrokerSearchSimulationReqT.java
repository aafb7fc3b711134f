/*
 * Broker search request that carries extra data after the normal query and paging data: a
 * DBDictionary, a displayRemoved flag, start and end tag strings, and a fromDB flag. serialize
 * writes those fields after the superclass's fields, and deserialize reads them back in the same
 * order, so the two methods must change together.
 */
package com.seldatix.ir.server.servers.msg.broker.protocol;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.common.msg.protocol.broker.BrokerPagingInfo;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchReqT;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BrokerSearchSimulationReqT extends BrokerSearchReqT {

	// search simulation 에서 쓰는 것만
	private DBDictionary dbDictionary;
	private boolean displayRemoved;
	private String expStartTag;
	private String expEndTag;
	private boolean fromDB;

	/**
	 * Creates an empty DBDictionary so deserialize has an object to read into; getInstance returns
	 * an instance built this way.
	 */
	public BrokerSearchSimulationReqT() {
		super();
		this.dbDictionary = new DBDictionary();
	}

	public BrokerSearchSimulationReqT(Query query, BrokerPagingInfo pagingInfo, DBDictionary dbDic, boolean isDisplayRemoved, String expStartTag, String expEndTag, boolean fromDB) {
		super(query, pagingInfo);
		this.dbDictionary = dbDic;
		this.displayRemoved = isDisplayRemoved;
		this.expStartTag = expStartTag;
		this.expEndTag = expEndTag;
		this.fromDB = fromDB;
	}

	public boolean isNull() {
		return super.isNull();
	}

	public void serialize(OutputStream out) throws IOException {
		super.serialize(out);
		// Field order here is the wire format: dictionary, displayRemoved, start tag, end tag,
		// fromDB.
		this.dbDictionary.serialize(out);

		ByteUtil.writeBoolean(out, displayRemoved);
		ByteUtil.writeString(out, expStartTag);
		ByteUtil.writeString(out, expEndTag);
		ByteUtil.writeBoolean(out, fromDB);
	}

	public void deserialize(InputStream in) throws IOException {
		super.deserialize(in);
		this.dbDictionary.deserialize(in);

		displayRemoved = ByteUtil.readBoolean(in);
		expStartTag = ByteUtil.readString(in);
		expEndTag = ByteUtil.readString(in);
		fromDB = ByteUtil.readBoolean(in);
	}

	public Transmitable getInstance() {
		return new BrokerSearchSimulationReqT();
	}

	public DBDictionary getDbDictionary() {
		return dbDictionary;
	}

	public boolean isDisplayRemoved() {
		return displayRemoved;
	}

	public String getExpStartTag() {
		return expStartTag;
	}

	public String getExpEndTag() {
		return expEndTag;
	}

	public boolean isFromDB() {
		return fromDB;
	}

}
