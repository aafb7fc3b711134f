/*
 * Holds the three parts of one join between the basis collection and one support collection: the
 * basis mapper, the support mapper and the mapping table that links them. The mappers can be
 * swapped through the setters while the table is kept.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;

public class JoinMap {
	private BasisMapper basisMapper;
	private SupportMapper supportMapper;
	private JoinMappingTable mappingTable;
	
	public JoinMap(BasisMapper basisMapper, SupportMapper supportMapper, JoinMappingTable mappingTable) {
		this.basisMapper = basisMapper;
		this.supportMapper = supportMapper;
		this.mappingTable = mappingTable;
	}
	
	public BasisMapper getBasisMapper() {
		return basisMapper;
	}
	
	public SupportMapper getSupportMapper() {
		return supportMapper;
	}
	
	public JoinMappingTable getMappingTable() {
		return mappingTable;
	}
	
	public void setBasisMapper(BasisMapper basisMapper) {
		this.basisMapper = basisMapper;
	}
	
	public void setSupportMapper(SupportMapper supportMapper) {
		this.supportMapper = supportMapper;
	}
	
	public void setMappingTable(JoinMappingTable mappingTable) {
		this.mappingTable = mappingTable;
	}
	
	public int addMap(int joinId, byte[] result, int offset) throws IRException {
		// The support mapper's index resolves the join keys, and the basis single size gives each
		// key's width. The return value is the offset just past the consumed record in result, so
		// callers can chain records.
		return mappingTable.add(supportMapper.getMapDataIndex(), joinId, result, offset, basisMapper.getSingleSize());
	}
	
	public void flush() throws IRException {
		// Unlike close, flush assumes all three parts are non-null.
		basisMapper.flush();
		supportMapper.flush();
		mappingTable.flush();
	}
	
	public void close() throws IRException {
		closeMapper();
		if(mappingTable != null) {
			mappingTable.close();
		}
	}
	
	/**
	 * Closes only the mappers and leaves the mapping table open, so new mappers can be installed
	 * over the same table.
	 */
	public void closeMapper() throws IRException {
		if(basisMapper != null) {
			basisMapper.close();
		}
		if(supportMapper != null) {
			supportMapper.close();
		}
	}
}
