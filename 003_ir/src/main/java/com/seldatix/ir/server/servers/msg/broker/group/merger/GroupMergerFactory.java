/*
 * Maps an operation byte to the group merger that combines per-server group results for it, and
 * passes on to that merger only the ordering part of the byte. The tests run in a fixed order, and
 * each one only checks that all of a pattern's bits are set, so the first pattern that matches
 * wins. A byte that matches no pattern returns null.
 */
package com.seldatix.ir.server.servers.msg.broker.group.merger;

public class GroupMergerFactory {

	public static IGroupMerger createGroupMerger(byte resultType, byte operation, String sortArgument) {
		byte orderOperation = getOrderOperation(operation);

		// date group operations
		if (48 == (operation & 0x30)) {
			// Inside the date range, patterns with more bits are tried first. For example, 0x33
			// fails 0x36, 0x35 and 0x34 and then matches 0x33, giving DateSummationGroupMerger,
			// while 0x37 already matches 0x36.
			if (54 == (operation & 0x36)) {
				return new DateMinGroupMerger(resultType, orderOperation, sortArgument);
			}
			if (53 == (operation & 0x35)) {
				return new DateMaxGroupMerger(resultType, orderOperation, sortArgument);
			}
			if (52 == (operation & 0x34)) {
				return new DateAverageGroupMerger(resultType, orderOperation, sortArgument);
			}
			if (51 == (operation & 0x33)) {
				return new DateSummationGroupMerger(resultType, orderOperation, sortArgument);
			}
			if (50 == (operation & 0x32)) {
				return new MultipleGroupMerger(resultType, orderOperation, sortArgument);
			}
			if (49 == (operation & 0x31)) {
				return new IntValueGroupMerger(resultType, orderOperation, sortArgument);
			}
		}

		if (17 == (operation & 0x11) || 18 == (operation & 0x12)) {
			return new IntValueGroupMerger(resultType, orderOperation, sortArgument);
		}
		if (47 == (operation & 0x2f)) {
			return new LongMaxGroupMerger(resultType, orderOperation, sortArgument);
		}
		if (46 == (operation & 0x2e)) {
			return new AverageGroupMerger(resultType, orderOperation, sortArgument);
		}
		if (45 == (operation & 0x2d)) {
			return new LongSummationGroupMerger(resultType, orderOperation, sortArgument);
		}
		if (44 == (operation & 0x2c)) {
			return new DoubleMinGroupMerger(resultType, orderOperation, sortArgument);
		}
		if (43 == (operation & 0x2b)) {
			return new DoubleMaxGroupMerger(resultType, orderOperation, sortArgument);
		}
		if (42 == (operation & 0x2a)) {
			return new AverageGroupMerger(resultType, orderOperation, sortArgument);
		}
		if (41 == (operation & 0x29)) {
			return new DoubleSummationGroupMerger(resultType, orderOperation, sortArgument);
		}
		if (40 == (operation & 0x28)) {
			return new FloatMinGroupMerger(resultType, orderOperation, sortArgument);
		}
		if (39 == (operation & 0x27)) {
			return new FloatMaxGroupMerger(resultType, orderOperation, sortArgument);
		}
		if (38 == (operation & 0x26)) {
			return new IntegerMinGroupMerger(resultType, orderOperation, sortArgument);
		}
		if (37 == (operation & 0x25)) {
			return new IntegerMaxGroupMerger(resultType, orderOperation, sortArgument);
		}
		if (35 == (operation & 0x23) || 36 == (operation & 0x24)) {
			return new AverageGroupMerger(resultType, orderOperation, sortArgument);
		}
		if (34 == (operation & 0x22)) {
			return new FloatSummationGroupMerger(resultType, orderOperation, sortArgument);
		}
		if (33 == (operation & 0x21)) {
			return new IntegerSummationGroupMerger(resultType, orderOperation, sortArgument);
		}
		if (20 == (operation & 0x14)) {
			return new MultipleGroupMerger(resultType, orderOperation, sortArgument);
		}
		// This test comes last because any byte with bit 0x20 set satisfies it, so no such byte
		// returns null.
		if (32 == (operation & 0x20)) {
			return new LongMinGroupMerger(resultType, orderOperation, sortArgument);
		}
		return null;
	}

	/**
	 * Picks one ordering code by priority: the sign bit gives -128, else bit 0x40 gives 64, else
	 * both 0x12 bits give 18, otherwise 0. The byte widens to int with sign extension, so masking
	 * with ~0x7f leaves -128 exactly when the byte is negative; e.g. (byte) 0xC0 gives -128, not
	 * 64.
	 */
	private static byte getOrderOperation(byte operation) {
		byte orderOperation = 0;

		if ((operation & ~0x7f) == -128) {
			orderOperation = -128;
		} else if ((operation & 0x40) == 64) {
			orderOperation = 64;
		} else if ((operation & 0x12) == 18) {
			orderOperation = 18;
		}

		return orderOperation;
	}
}
