package com.seldatix.ir.core.index.extractor;

/**
 * Term extractor that can tell where in its input the term it returned last lies.
 */
public interface PositionalTermExtractor extends TermExtractor {

	/**
	 * Offset and length in the input of the last term, or null when there is none.
	 */
	public Position getPosition();

	public static class Position {
		public final int offset;
		public final int length;

		public Position(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}

		@Override
		public String toString() {
			return "[" + offset + "," + length + "]";
		}
	}
}
