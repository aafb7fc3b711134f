/*
 * Adapts a legacy full query log entry to FullQueryLogFileEntityType by returning a view that
 * forwards most getters to the legacy object. The profile, cache, error code and result size
 * getters read nothing from the legacy object and return the constants declared at the top
 * instead.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.server.log.legacy.LegacyFullQueryLogFileEntityType;

public class FullQueryLogFileAdapter {
    /**
     * Values reported for fields the legacy entry does not supply; every adapted entry returns
     * these same constants.
     */
    private static final String DEFAULT_PROFILE = "";
    private static final int DEFAULT_RESULT_SIZE = 10;
    private static final int DEFAULT_ERROR_CODE = 0;
    private static final char DEFAULT_CACHE = '-';

    /**
     * legacy is captured by the anonymous class and read on each forwarded getter call, so the
     * view reflects its current values.
     */
    public static FullQueryLogFileEntityType adapt(final LegacyFullQueryLogFileEntityType legacy) {
        return new FullQueryLogFileEntityType() {

            @Override
            public String getAnalyzedResults() {
                return legacy.getAnalyzedResults();
            }

            @Override
            public char getCache() {
                return DEFAULT_CACHE;
            }

            @Override
            public String getClientIp() {
                return legacy.getClientIp();
            }

            @Override
            public String getCollection() {
                return legacy.getCollection();
            }

            @Override
            public int getErrorCode() {
                return DEFAULT_ERROR_CODE;
            }

            @Override
            public String getExtraData() {
                return legacy.getExtraData();
            }

            @Override
            public String getKeywords() {
                return legacy.getKeywords();
            }

            @Override
            public String getMaxGroupName() {
                return legacy.getMaxGroupName();
            }

            @Override
            public int getMaxGroupSize() {
                return legacy.getMaxGroupSize();
            }

            @Override
            public int getOffset() {
                return legacy.getOffset();
            }

            @Override
            public String getProfile() {
                return DEFAULT_PROFILE;
            }

            @Override
            public long getRegistered() {
                return legacy.getRegistered();
            }

            @Override
            public int getResponseTime() {
                return legacy.getResponseTime();
            }

            // Result size is fixed at 10 for every legacy entry, while getTotalResultSize still
            // forwards the stored total.
            @Override
            public int getResultSize() {
                return DEFAULT_RESULT_SIZE;
            }

            @Override
            public int getTotalResultSize() {
                return legacy.getTotalResultSize();
            }

            @Override
            public String getUserName() {
                return legacy.getUserName();
            }
            
        };
    }
}
