/*
 * Maps a SearchEntryType to the bulk entry class that holds that kind of search result, allocating
 * it with bulkFactor slots. The two createBulk overloads agree on every type except BLANK, which
 * only the overload given a last document id builds as a BlankBulkEntry.
 */
package com.seldatix.ir.core.service.index.data;

public class SearchEntryFactory {
    /**
     * BIT_SENTENCE and POSTION_PROXIMITY share ProximityBulkEntry, and their field-term simulation
     * variants share FieldTermSimulationProximityBulkEntry, which is also handed the type itself.
     */
    public enum SearchEntryType {
        BASE,
        DISTANCE,
        SIMULATION_TERM,
        FIELD_TERM_SIMULATION_BASE,
        FIELD_TERM_SIMULATION_DISTANCE,
        BIT_SENTENCE,
        FIELD_TERM_SIMULATION_BIT_SENTENCE,
        POSTION_PROXIMITY,
        FIELD_TERM_SIMULATION_POSTION_PROXIMITY,
        BLANK
    }

    /**
     * BLANK and any unlisted type fall through to a plain BaseBulkEntry here; for example
     * createBulk(BLANK, 64) returns a 64-slot BaseBulkEntry.
     */
    public static BulkEntry createBulk(SearchEntryType type, int bulkFactor) {
        // Types are tested in order with reference equality, which suffices for enum constants; a
        // null type matches no branch and also yields a BaseBulkEntry.
        if(type == SearchEntryType.BASE)
            return new BaseBulkEntry(bulkFactor);
        else if(type == SearchEntryType.DISTANCE)
            return new DistanceBaseBulkEntry(bulkFactor);
       	else if(type == SearchEntryType.SIMULATION_TERM)
            return new SimulationTermBulkEntry(bulkFactor);
        else if(type == SearchEntryType.FIELD_TERM_SIMULATION_BASE)
            return new FieldTermSimulationBulkEntry(type, bulkFactor);
        else if(type == SearchEntryType.FIELD_TERM_SIMULATION_DISTANCE)
            return new FieldTermSimulationDistanceBulkEntry(bulkFactor);
        else if(type == SearchEntryType.BIT_SENTENCE ||
                type == SearchEntryType.POSTION_PROXIMITY)
            return new ProximityBulkEntry(bulkFactor);
        else if(type == SearchEntryType.FIELD_TERM_SIMULATION_BIT_SENTENCE ||
                type == SearchEntryType.FIELD_TERM_SIMULATION_POSTION_PROXIMITY)
            return new FieldTermSimulationProximityBulkEntry(type, bulkFactor);
        else
            return new BaseBulkEntry(bulkFactor);
    }
    
    /**
     * Same mapping as the two-argument overload, except that BLANK yields a BlankBulkEntry built
     * with lastDocumentId; every other type ignores the id.
     */
    public static BulkEntry createBulk(SearchEntryType type, int bulkFactor, int lastDocumentId) {
        if(type == SearchEntryType.BASE)
            return new BaseBulkEntry(bulkFactor);
        else if (type == SearchEntryType.BLANK)
            return new BlankBulkEntry(bulkFactor, lastDocumentId);
        else if(type == SearchEntryType.DISTANCE)
            return new DistanceBaseBulkEntry(bulkFactor);
       	else if(type == SearchEntryType.SIMULATION_TERM)
            return new SimulationTermBulkEntry(bulkFactor);
        else if(type == SearchEntryType.FIELD_TERM_SIMULATION_BASE)
            return new FieldTermSimulationBulkEntry(type, bulkFactor);
        else if(type == SearchEntryType.FIELD_TERM_SIMULATION_DISTANCE)
            return new FieldTermSimulationDistanceBulkEntry(bulkFactor);
        else if(type == SearchEntryType.BIT_SENTENCE ||
                type == SearchEntryType.POSTION_PROXIMITY)
            return new ProximityBulkEntry(bulkFactor);
        else if(type == SearchEntryType.FIELD_TERM_SIMULATION_BIT_SENTENCE ||
                type == SearchEntryType.FIELD_TERM_SIMULATION_POSTION_PROXIMITY)
            return new FieldTermSimulationProximityBulkEntry(type, bulkFactor);
        else
            return new BaseBulkEntry(bulkFactor);
    }
}
