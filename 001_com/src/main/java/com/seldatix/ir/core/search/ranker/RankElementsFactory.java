/*
 * Picks a factory from the search entry type, with separate factories for DISTANCE, for
 * FIELD_TERM_SIMULATION_DISTANCE and for the three other field-term simulation types, and plain
 * interface arrays for every other type. Java arrays check each store at runtime, so storing an
 * element of another class into one of these arrays throws ArrayStoreException. The factory in use
 * must therefore match the element class that gets stored.
 */
package com.seldatix.ir.core.search.ranker;

import com.seldatix.ir.core.search.ranker.simulation.FieldTermSimulationDistanceRankElement;
import com.seldatix.ir.core.search.ranker.simulation.FieldTermSimulationDistanceRankElementWithData;
import com.seldatix.ir.core.search.ranker.simulation.FieldTermSimulationRankElementWithData;
import com.seldatix.ir.core.search.ranker.simulation.IFieldTermSimulationRankElement;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory.SearchEntryType;

/**
 * Element arrays whose runtime type matches the elements the entry type's bulk entry hands out,
 * so a ranked result can be cast to the distance or simulation element array it holds.
 */
public class RankElementsFactory {

	/**
	 * The checks run in order, but order does not matter here: FIELD_TERM_SIMULATION_DISTANCE is
	 * not among the types isFieldTermSimulation accepts.
	 */
	public static IRankElementsFactory createFactory(SearchEntryType entryType) {
		if (entryType == SearchEntryType.DISTANCE) {
			return new IRankElementsFactory() {
				public IRankElement[] createElements(int size) {
					return new IDistanceRankElement[size];
				}
				public IRankElementWithData[] createElementsWithData(int size) {
					return new DistanceRankElementWithData[size];
				}
			};
		} else if (entryType == SearchEntryType.FIELD_TERM_SIMULATION_DISTANCE) {
			return new IRankElementsFactory() {
				public IRankElement[] createElements(int size) {
					return new FieldTermSimulationDistanceRankElement[size];
				}
				public IRankElementWithData[] createElementsWithData(int size) {
					return new FieldTermSimulationDistanceRankElementWithData[size];
				}
			};
		} else if (isFieldTermSimulation(entryType)) {
			return new IRankElementsFactory() {
				public IRankElement[] createElements(int size) {
					return new IFieldTermSimulationRankElement[size];
				}
				public IRankElementWithData[] createElementsWithData(int size) {
					return new FieldTermSimulationRankElementWithData[size];
				}
			};
		}
		// This is the fallback for every other type, null included, since every comparison above
		// is false for null; arrays of the interfaces themselves accept any implementation.
		return new IRankElementsFactory() {
			public IRankElement[] createElements(int size) {
				return new IRankElement[size];
			}
			public IRankElementWithData[] createElementsWithData(int size) {
				return new IRankElementWithData[size];
			}
		};
	}

	/**
	 * Only FIELD_TERM_SIMULATION_DISTANCE gets a narrower array type; every other entry type,
	 * DISTANCE included, gets IDistanceRankElement arrays.
	 */
	public static IDistanceRankElementsFactory createDistanceFactory(SearchEntryType entryType) {
		if (entryType == SearchEntryType.FIELD_TERM_SIMULATION_DISTANCE) {
			return new IDistanceRankElementsFactory() {
				public IDistanceRankElement[] createDistanceElements(int size) {
					return new FieldTermSimulationDistanceRankElement[size];
				}
			};
		}
		return new IDistanceRankElementsFactory() {
			public IDistanceRankElement[] createDistanceElements(int size) {
				return new IDistanceRankElement[size];
			}
		};
	}

	/**
	 * True for the base, bit-sentence and position-proximity simulation types, and false for the
	 * simulation distance type.
	 */
	private static boolean isFieldTermSimulation(SearchEntryType entryType) {
		return entryType == SearchEntryType.FIELD_TERM_SIMULATION_BASE
				|| entryType == SearchEntryType.FIELD_TERM_SIMULATION_BIT_SENTENCE
				|| entryType == SearchEntryType.FIELD_TERM_SIMULATION_POSTION_PROXIMITY;
	}
}
