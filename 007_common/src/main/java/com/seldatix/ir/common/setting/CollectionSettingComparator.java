/*
 * Decides, from two collection settings, which kind of follow-up work a change requires. Every
 * decision is a reflective comparison through SettingComparatorUtil that walks getter paths such
 * as getIndexSetting.getId. It sorts list items by the id getter mapped in IDENTITIES and skips
 * any path in a chosen exclusion set, together with everything beneath it. The exclusion sets are
 * nested: descriptions first, then index-neutral schema attributes and cache, then whole sections
 * for repository, with a separate set for incremental indexing. Each public method first tries the
 * strict equals, which ignores only descriptions.
 */
package com.seldatix.ir.common.setting;

import com.seldatix.ir.common.setting.collection.CollectionSettingType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CollectionSettingComparator {
    /**
     * Maps a list's getter path to the getter used to sort its items before pairwise comparison,
     * so reordered items still match. List items keep the list's own path, so
     * getIndexSetting.getDescription means each index item's description.
     */
    private static final Map IDENTITIES= new HashMap();
    private static final Set DESCRIPTIONS= new HashSet();
    private static final Set REFRESH_EXCLUSION;
    private static final Set INDEX_EXCLUSION;
    private static final Set REPOSITORY_EXCLUSION;
    private static final Set INCINDEX_EXCLUSION;

    static {
    	//List에 대한 정렬
    	IDENTITIES.put( "", "getId" );
        IDENTITIES.put( "getIndexSetting", "getId" );
        IDENTITIES.put( "getIndexSetting.getIndexField", "getId" );
        IDENTITIES.put("getCategorySetting", "getId");
        IDENTITIES.put("getCategorySetting.getDiscardCategory", "getName");
        IDENTITIES.put("getCategorySetting.getIndexField", "getId");
        IDENTITIES.put("getKeywordInfoSetting", "getId");
        IDENTITIES.put("getKeywordInfoSetting.getIndexField", "getId");
        IDENTITIES.put("getFilterSetting", "getId");
        IDENTITIES.put("getFilterSetting.getFilterField", "getId");
        IDENTITIES.put("getMirrorSetting.getMirror", "getName");
        IDENTITIES.put("getSortSetting", "getId");
        IDENTITIES.put("getGroupSetting", "getId");
        IDENTITIES.put("getGroupSetting.getGroupField", "getId");
        IDENTITIES.put("getGroupSetting.getArithmeticField", "getId");
        IDENTITIES.put("getSchemaSetting", "getId");
        
        
        DESCRIPTIONS.add("getDescription");
        DESCRIPTIONS.add("getBaseDirectory");
        DESCRIPTIONS.add( "getCategorySetting.getDescription" );
        DESCRIPTIONS.add( "getFilterSetting.getDescription" );
        DESCRIPTIONS.add( "getGroupSetting.getDescription" );
        DESCRIPTIONS.add( "getIndexSetting.getDescription" );
        DESCRIPTIONS.add( "getKeywordInfoSetting.getDescription" );
        DESCRIPTIONS.add( "getSchemaSetting.getDescription" );
        DESCRIPTIONS.add( "getSortSetting.getDescription" );
        
        REFRESH_EXCLUSION= new HashSet();
        INDEX_EXCLUSION= new HashSet();
        REPOSITORY_EXCLUSION= new HashSet();
        INCINDEX_EXCLUSION= new HashSet();

        // Each later set copies an earlier one, so anything ignored for a lighter action is also
        // ignored for a heavier one.
        REFRESH_EXCLUSION.addAll( DESCRIPTIONS );
        
        INDEX_EXCLUSION.addAll( REFRESH_EXCLUSION );
        INDEX_EXCLUSION.add( "getSchemaSetting.isHidden" );
        INDEX_EXCLUSION.add( "getSchemaSetting.isAllowNull" );
        INDEX_EXCLUSION.add( "getSchemaSetting.getDefaultValue");
        INDEX_EXCLUSION.add( "getSchemaSetting.isStrictCheck");
        INDEX_EXCLUSION.add( "getSchemaSetting.getDeliminator");
        INDEX_EXCLUSION.add( "getCacheSetting");
        
        REPOSITORY_EXCLUSION.addAll( INDEX_EXCLUSION );
        REPOSITORY_EXCLUSION.add( "getCategorySetting" );
        REPOSITORY_EXCLUSION.add( "getFilterSetting" );
        REPOSITORY_EXCLUSION.add( "getGroupSetting" );
        REPOSITORY_EXCLUSION.add( "getIndexSetting" );
        REPOSITORY_EXCLUSION.add( "getKeywordInfoSetting" );
        REPOSITORY_EXCLUSION.add( "getMirrorSetting" );
        REPOSITORY_EXCLUSION.add( "getSortSetting" );

        // Excludes the whole schema, cache and listed sections but not getMirrorSetting. A mirror
        // change, or any change outside these paths, therefore forbids incremental indexing.
        INCINDEX_EXCLUSION.addAll( REFRESH_EXCLUSION );
        INCINDEX_EXCLUSION.add("getSchemaSetting");
        INCINDEX_EXCLUSION.add( "getCacheSetting");
        INCINDEX_EXCLUSION.add( "getCategorySetting" );
        INCINDEX_EXCLUSION.add( "getFilterSetting" );
        INCINDEX_EXCLUSION.add( "getGroupSetting" );
        INCINDEX_EXCLUSION.add( "getIndexSetting" );
        INCINDEX_EXCLUSION.add( "getKeywordInfoSetting" );
        INCINDEX_EXCLUSION.add( "getSortSetting" );
        
    }

    /*
     * 리파지토리 재구성이 필요하면 true
     */
    public static boolean isRequireRepositoryRebuild( CollectionSettingType source, CollectionSettingType target ) {
        if ( equals( source, target ) ) {
            return false;
        }
        // Example: a change only to getSchemaSetting.isHidden fails equals but passes here,
        // because REPOSITORY_EXCLUSION includes the index exclusions, so no repository rebuild is
        // needed.
        if (SettingComparatorUtil.equals(source, target, IDENTITIES, REPOSITORY_EXCLUSION, false, "")) {
            return false;
        }
        return true;
    }

    /*
     * source와 target이 같으면 true
     */
    public static boolean equals( CollectionSettingType source, CollectionSettingType target ) {
    	return SettingComparatorUtil.equals(source, target, IDENTITIES, DESCRIPTIONS, false, "");
    }

    /*
     * 인덱스 재구성이 필요하면 true
     */
    public static boolean isRequireIndexRebuild( CollectionSettingType source, CollectionSettingType target ) {
        if ( equals( source, target ) ) {
            return false;
        }
        // Only descriptions, the listed schema attributes and cache settings may differ without a
        // rebuild. A changed getIndexSetting item is still compared, so it makes this return true.
        if (SettingComparatorUtil.equals(source, target, IDENTITIES, INDEX_EXCLUSION, false, "")) {
            return false;
        }
        return true;
    }

    /*
     * 리프레시가 필요하면 true
     */
    public static boolean isRequireRefresh( CollectionSettingType source, CollectionSettingType target ) {
    	
        if ( equals( source, target ) ) {
            return false;
        }
        
        // REFRESH_EXCLUSION holds the same paths as DESCRIPTIONS, so this gives the same answer as
        // equals: any change outside descriptions needs a refresh.
        if (SettingComparatorUtil.equals(source, target, IDENTITIES, REFRESH_EXCLUSION, false, "")) {
            return false;
        }
        return true;
    }
    
    /**
     * 증분인덱싱이 가능한 변경사항만 있으면 true
     */
    public static boolean isAllowIncIndex( CollectionSettingType source, CollectionSettingType target ) {
    	
        if ( equals( source, target ) ) {
            return true;
        }
        
        // Example: a field's isHidden change passes here because getSchemaSetting is excluded
        // entirely. So this returns true, even though isRequireRefresh also returns true for the
        // same change.
        if (SettingComparatorUtil.equals(source, target, IDENTITIES, INCINDEX_EXCLUSION, false, "")) {
            return true;
        }
        return false;
    }

}
