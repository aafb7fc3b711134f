/*
 * Extends Document with a second array of info values and a SyncIndexSchema that maps index IDs
 * and info types to positions in the two arrays. readFrom rebuilds both arrays from lists of term
 * IDs, resolving each ID to its term bytes through a VirtualByteKeySetFile and packing the terms
 * as length-prefixed runs. writeTo emits both arrays as length-prefixed fields without a leading
 * count, so a reader must take the counts from the schema.
 */
package com.seldatix.ir.core.repository.document;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.index.mirror.SyncIndexSchema;
import com.seldatix.ir.core.service.index.mirror.VirtualByteKeySetFile;
import com.seldatix.ir.util.common.ByteBuilder;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IndexDocument extends Document {

	private static final long serialVersionUID = -2638733844560452948L;

	byte[][] infoValue;

	private SyncIndexSchema indexSchema;

	public IndexDocument(SyncIndexSchema indexSchema) {
		super(indexSchema.getIndexSize());
		this.indexSchema = indexSchema;

		infoValue = new byte[indexSchema.getInfoSize()][];
	}

	@Override
	public void writeTo(OutputStream out) throws IRException {
		try {
			int i = 0;
			for (i = 0; i < value.length; i++) {
				ByteUtil.writeVbInt(out, value[i].length);
				out.write(value[i]);
			}

			for (i = 0; i < infoValue.length; i++) {
				ByteUtil.writeVbInt(out, infoValue[i].length);
				out.write(infoValue[i]);
			}
		} catch (IOException e) {
			throw new IRException("Cannot write document.", e);
		}
	}

	/**
	 * The index fields come first in the stream and are resolved through keySet; the info fields
	 * follow and are resolved through infoKeySet.
	 */
	public static IndexDocument readFrom(InputStream in, SyncIndexSchema indexSchema, VirtualByteKeySetFile keySet, VirtualByteKeySetFile infoKeySet) throws IRException {
		IndexDocument d = new IndexDocument(indexSchema);

		int i = 0;
		int nIndexSize = indexSchema.getIndexSize();
		for (i = 0; i < nIndexSize; i++) {
			d.value[i] = getTerm(in, keySet);
		}

		int nInfoSize = indexSchema.getInfoSize();

		for (i = 0; i < nInfoSize; i++) {
			d.infoValue[i] = getTerm(in, infoKeySet);
		}

		return d;
	}

	/**
	 * Reads a term count and then that many gap-coded term IDs. The first ID is absolute and each
	 * later one is previous + gap + 1, so a first ID of 5 followed by gaps 0 and 3 gives IDs 5, 6
	 * and 10. Each term is appended as its variable-byte length followed by its bytes, and a zero
	 * count appends nothing.
	 */
	private static byte[] getTerm(InputStream in, VirtualByteKeySetFile keySet) throws IRException {
		ByteVector buffer = new ByteVector();
		byte[] lenBuffer = new byte[4];
		ByteBuilder builder = new ByteBuilder();
		
		int j, termCount, vbSize;
		try {
			termCount = ByteUtil.readVbInt(in);

			if (termCount > 0) {
				int prevID, curID, diff;

				int firstID = ByteUtil.readVbInt(in);

				keySet.getTerm(firstID, buffer);

				// lenBuffer holds the encoded length, and only its first vbSize bytes are used.
				vbSize = ByteUtil.checkVbLengthInt(buffer.length);
				ByteUtil.writeVbInt(lenBuffer, 0, buffer.length);

				builder.append(lenBuffer, 0, vbSize);
				builder.append(buffer.vector, buffer.start, buffer.length);

				prevID = firstID;
				for (j = 1; j < termCount; j++) {
					diff = ByteUtil.readVbInt(in);
					curID = diff + prevID + 1;

					keySet.getTerm(curID, buffer);

					vbSize = ByteUtil.checkVbLengthInt(buffer.length);
					ByteUtil.writeVbInt(lenBuffer, 0, buffer.length);

					builder.append(lenBuffer, 0, vbSize);
					builder.append(buffer.vector, buffer.start, buffer.length);

					prevID = curID;
				}
			}

		} catch (IOException e) {
			throw new IRException("Cannot read document.", e);
		}
		
		return builder.getBytes();
	}

	public void setInfoField(int i, byte[] in) {
		assert (i < infoValue.length);
		infoValue[i] = in;
	}

	public byte[] getIndexField(String indexID) {
		return value[indexSchema.indexOfIndex(indexID)];
	}

	public byte[] getInfoField(String indexID, char infoType) {
		return infoValue[indexSchema.indexOfInfo(indexID, infoType)];
	}

	public byte[] getInfoField(int i) {
		assert (i < infoValue.length);
		return infoValue[i];
	}

	public String fromByte2String(byte[] in, int offset, int length) {
		return String.valueOf(fromByte2Chars(in, offset, length));
	}

	/**
	 * Decodes big-endian two-byte chars, high byte first, so the bytes 0x00 0x41 give 'A'; an odd
	 * trailing byte is ignored.
	 */
	public char[] fromByte2Chars(byte[] in, int offset, int length) {
		int len = length / 2;

		char[] carray = new char[len];

		int i, j;

		j = offset;
		for (i = 0; i < len; i++) {
			carray[i] = (char) (((in[j++] & 0xff) << 8) | (in[j++] & 0xff));
		}

		return carray;
	}

}
