/*
 * Holds the slot layout of a sync index as parallel type and ID arrays for index slots and info
 * slots. writeTo serializes each group as a vb count followed by a char and a string per slot,
 * index slots first; readFrom reads them back in that same order. The builder fills a sized
 * instance before writing it as the file header; a reader starts empty and calls readFrom.
 */
package com.seldatix.ir.core.service.index.mirror;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SyncIndexSchema {

	private char[] indexTypes;
	private String[] indexIDs;
	
	private char[] infoTypes;
	private String[] infoIDs;
		
	/**
	 * Leaves all arrays null, so the size getters return -1 until readFrom or a size setter
	 * allocates them.
	 */
	public SyncIndexSchema()
	{
	}
	
	public SyncIndexSchema(int nIndexField, int nInfoField)
	{
		indexTypes = new char[nIndexField];
		indexIDs = new String[nIndexField];
		infoTypes = new char[nInfoField];
		infoIDs = new String[nInfoField];
	}
	
	public SyncIndexSchema(char[] indexTypes, String[] indexIDs, char[] infoTypes, String[] infoIDs)
	{
		this.indexTypes = indexTypes;
		this.indexIDs = indexIDs;
		this.infoTypes = infoTypes;
		this.infoIDs = infoIDs;
	}
	
	public int getIndexSize()
	{
		return indexTypes != null ? indexTypes.length : -1;
	}
	
	public int getInfoSize()
	{
		return infoTypes != null ? infoTypes.length : -1;
	}
	
	public char getIndexType(int idx)
	{
		// Only the upper bound is checked: a position past the end, or unallocated arrays, give
		// char 0, while a negative position throws ArrayIndexOutOfBoundsException.
		return (indexTypes != null && indexTypes.length > idx) ? indexTypes[idx] : 0;
	}
	
	public char getInfoType(int idx)
	{
		return (infoTypes != null && infoTypes.length > idx) ? infoTypes[idx] : 0; 
	}
	
	public String getIndexID(int idx)
	{
		return (indexIDs != null && indexIDs.length > idx) ? indexIDs[idx] : null;
	}
	
	public String getInfoID(int idx)
	{
		return (infoIDs != null && infoIDs.length > idx) ? infoIDs[idx] : null; 
	}
	
	public void setIndexSize(int size)
	{
		indexTypes = new char[size];
		indexIDs = new String[size];
	}
	
	public void setInfoSize(int size)
	{
		infoTypes = new char[size];
		infoIDs = new String[size];
	}
	
	public void setIndex(int idx, char type, String id)
	{
		// Out-of-range positions and unallocated arrays are ignored silently, so such a write is
		// lost.
		if (indexIDs == null || indexTypes == null || indexIDs.length <= idx || indexTypes.length <= idx) return;
		indexTypes[idx] = type;
		indexIDs[idx] = id;
	}
	
	public void setInfo(int idx, char type, String id)
	{
		if (infoIDs == null || infoTypes == null || infoIDs.length <= idx || infoTypes.length <= idx) return;
		infoTypes[idx] = type;
		infoIDs[idx] = id; 
	}
	
	public char[] getIndexTypes() {
		return indexTypes;
	}

	public char[] getInfoTypes() {
		return infoTypes;
	}
	
	/**
	 * Replaces only the type array. writeTo reads IDs by the type array's length, so both arrays
	 * must keep the same length.
	 */
	public void setIndexTypes(char[] indexTypes) {
		this.indexTypes = indexTypes;
	}


	public void setInfoTypes(char[] infoTypes) {
		this.infoTypes = infoTypes;
	}

	public int indexOfIndex(String indexID)
	{
		for (int idx = 0; idx < indexIDs.length; idx++) {
			if (indexID.equals(indexIDs[idx])) return idx;
		}
		return -1;
	}
	
	/**
	 * Both ID and type must match, because the builder can give one field ID to a group, sort,
	 * filter and document-info slot alike.
	 */
	public int indexOfInfo(String infoID, char infoType)
	{
		for (int idx = 0; idx < infoIDs.length; idx++) {
			if (infoID.equals(infoIDs[idx]) && infoType == infoTypes[idx]) return idx;
		}
		return -1;
	}

	public void writeTo(OutputStream out) throws IRException
	{
		try {
			//색인 수 Write : vb
			ByteUtil.writeVbInt(out, indexTypes.length);
			//색인필드정보 write
			for (int i=0; i<indexTypes.length; i++) {
				ByteUtil.writeChar(out, indexTypes[i]);
				ByteUtil.writeString(out, indexIDs[i]);
			}
			//정보필드 수 write : vb
			ByteUtil.writeVbInt(out, infoTypes.length);
			//정보필드정보 write
			for (int i=0; i<infoTypes.length; i++) {
				ByteUtil.writeChar(out, infoTypes[i]);
				ByteUtil.writeString(out, infoIDs[i]);
			}
		} catch (IOException e) {
			throw new IRException("cannot write sync index schema.", e);
		}
	}

	public void readFrom(InputStream in) throws IRException
	{
		try {
			//색인 수 read : vb
			int nIndex = ByteUtil.readVbInt(in);
			//색인필드정보 read
			indexTypes = new char[nIndex];
			indexIDs = new String[nIndex];
			for (int i=0; i<nIndex; i++) {
				indexTypes[i] = ByteUtil.readChar(in);
				indexIDs[i] = ByteUtil.readString(in);
			}
			//정보필드 수 read : vb
			int nInfo = ByteUtil.readVbInt(in);
			//정보필드정보 read
			infoTypes = new char[nInfo];
			infoIDs = new String[nInfo];
			for (int i=0; i<nInfo; i++) {
				infoTypes[i] = ByteUtil.readChar(in);
				infoIDs[i] = ByteUtil.readString(in);
			}
		} catch (IOException e) {
			throw new IRException("cannot read sync index schema.", e);
		}
	}
	
}
