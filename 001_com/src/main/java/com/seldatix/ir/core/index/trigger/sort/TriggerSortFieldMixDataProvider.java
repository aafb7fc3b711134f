/*
 * Builds fixed-width sort records for a bulk of documents from two sources. Trigger fields give
 * 4-byte values from TriggerDataService; other fields give data-file values through
 * SortInfoManager. Each field is read into its own buffer, its bytes are inverted if the field
 * sorts descending, and then the buffers are interleaved into one record per document, in
 * sort-field order. The buffers are allocated once for bulkFactor documents and reused on every
 * call.
 */
package com.seldatix.ir.core.index.trigger.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.sort.SortInfoManager;
import com.seldatix.ir.core.index.trigger.data.TriggerDataService;

public class TriggerSortFieldMixDataProvider implements TriggerSortDataProvider
{
	public static final int	TRIGGER_ELEM_SIZE	= 4;
	private int[] fieldElemSizes;
	private byte[][] fieldBuffers;
	
	private final TriggerSortFields triggerSortFields;
	private final TriggerDataService triggerDataService;
	private final SortInfoManager sortInfoManager;
	private final int bulkFactor;
	
	public TriggerSortFieldMixDataProvider(TriggerSortFields triggerSortFields, TriggerDataService triggerDataService, SortInfoManager sortInfoManager, int bulkFactor) throws IRException
	{
		this.triggerSortFields = triggerSortFields;
		this.triggerDataService = triggerDataService;
		this.sortInfoManager = sortInfoManager;
		this.bulkFactor = bulkFactor;
		// Must run before getFieldBuffers, which sizes the buffers from this array.
		this.fieldElemSizes = fieldElemSizes();
		this.fieldBuffers = getFieldBuffers();
	}

	public int[] fieldElemSizes() throws IRException
	{
		int[] elemSizes = new int[triggerSortFields.size()];
		for (int i = 0; i < elemSizes.length; i++)
			elemSizes[i] = getFieldElemSize(triggerSortFields.getField(i).getName());
		return elemSizes;
	}

	public int getFieldElemSize(char[] orderField) throws IRException
	{
		if (triggerDataService.isFieldExist(orderField))
		{
			return TRIGGER_ELEM_SIZE;
		}
		return sortInfoManager.getSortInfoService(orderField).getDataFile().elemSize();
	}

	private byte[][] getFieldBuffers()
	{
		byte[][] buffers = new byte[fieldElemSizes.length][];
		for (int i = 0; i < buffers.length; i++)
		{
			// Each buffer holds at most bulkFactor documents, so to - from in getSortFieldDatas
			// must not exceed bulkFactor.
			buffers[i] = new byte[fieldElemSizes[i] * bulkFactor];
		}
		return buffers;
	}

	@Override
	public int getAllElemSize()
	{
		// Adds the field widths; a 4-byte trigger field plus an 8-byte data-file field gives 12
		// bytes per document.
		int allElemSize = 0;
		for(int elemSize : fieldElemSizes)
		{
			allElemSize += elemSize;
		}
		return allElemSize;
	}
	
	@Override
	public void getSortFieldDatas(int[] docs, int from, int to, byte[] allBuffer) throws IRException
	{
		for (int i = 0; i < triggerSortFields.size(); i++)
		{
			TriggerSortField field = triggerSortFields.getField(i);
			readBulkFromField(field.getName(), docs, from, to, fieldBuffers[i]);
			reverseIfDesc(field, fieldBuffers[i]);
		}
		// allBuffer is written from offset 0 and needs (to - from) * getAllElemSize() bytes.
		writeAllBuffer(from, to, allBuffer);
	}
		
	// Inverts every byte so that descending fields sort correctly in ascending byte order
	private void reverseIfDesc(TriggerSortField field, byte[] fieldBuffer)
	{
		// The whole buffer is inverted, including slots past the current bulk; for example 0x10
		// becomes 0xEF.
		if (!field.isAsc())
		{
			int pos = 0;
			for (int i = 0; i < fieldBuffer.length; i++)
			{
				fieldBuffer[pos++] = (byte) (255 -  (fieldBuffer[i] & 0xFF));
			} //for문 끝
		}
	}
	
	// Interleaves the per-field buffers into one record per document
	private void writeAllBuffer(int from, int to, byte[] allBuffer)
	{
		int allBufferWritePos = 0;
		int readCnt = from;
		int[] fieldBufferReadPos = new int[triggerSortFields.size()];
		
		while (readCnt < to)
		{
			for (int i = 0; i < fieldBufferReadPos.length; i++)
			{
				// Each field buffer is read from offset 0, which relies on the read placing the
				// first document there, as TriggerData.getBulk does.
				System.arraycopy(fieldBuffers[i], fieldBufferReadPos[i], allBuffer, allBufferWritePos, fieldElemSizes[i]);
				fieldBufferReadPos[i] += fieldElemSizes[i];
				allBufferWritePos += fieldElemSizes[i];
			}
			readCnt++;
		}
	}

	private void readBulkFromField(char[] field, int[] docs, int from, int to, byte[] buffer) throws IRException
	{
		// A name known to both sources is read as a trigger field.
		if (triggerDataService.isFieldExist(field))
		{
			triggerDataService.getBulk(field, docs, from, to, buffer);
		}
		else
		{
			sortInfoManager.getSortInfoService(field).getDataFile().getBulk(docs, from, to, buffer);
		}
	}
	
}
