/*
 * Compares two collection settings across five categories (schema, index, filter, group, sort) and
 * builds a nested change report. The public compare extracts each category's list from both sides
 * and hands it to the private compare, which matches entries by id. Ids present only in the old
 * list are recorded under "delete", ids present only in the new list under "add", and matched
 * entries that differ are serialized to bytes under "modify". The report accumulates in the shared
 * data field across calls and is read back through getData.
 */
package com.seldatix.ir.framework.setting.client;

import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.common.setting.collection.GroupSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.SchemaSettingType;
import com.seldatix.ir.common.setting.collection.SortSettingType;
import com.seldatix.ir.util.common.SettingUtil;
import com.seldatix.ir.util.msg.type.ByteArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

public class CollectionSettingChecker
{
    public final static String STR_ADD = "add";
    public final static String STR_DELETE = "delete";
    public final static String STR_MODIFY = "modify";
    
    public final static String STR_FROM = "from";
    public final static String STR_TO = "to";
    
    private final static int IDX_FROM = 0;
    private final static int IDX_TO = 1;
    /**
     * Human-readable category labels; getTypeName maps each IDX_ constant to one, and it becomes
     * the key under "add" and "delete".
     */
    private final static String TYPE_SCHEMA = "스키마";
    private final static String TYPE_INDEX = "색인"; 
    private final static String TYPE_GROUP = "그룹"; 
    private final static String TYPE_FILTER = "필터"; 
    private final static String TYPE_SORT = "정렬"; 
    private final static int IDX_SCHEMA = 0;
    private final static int IDX_INDEX = 1;
    private final static int IDX_GROUP = 2;
    private final static int IDX_FILTER = 3;
    private final static int IDX_SORT = 4;
    
    /**
     * Performs the field-by-field equality test between a matched old and new setting.
     */
    private SettingComparator comparator = new SettingComparator();
    
    /**
     * Report shared by every compare call and never cleared, so reusing one checker merges results
     * from several comparisons.
     */
    private DataT data = new DataT(3);
    /**
     * Running key for "modify" entries, shared across all categories, so keys stay unique ("0",
     * "1", ...) even when several categories change.
     */
    private int countModified = 0;
    
    public CollectionSettingChecker(){}
    
    /**
     * Returns true if any category had an addition, deletion or modification, and fills the report
     * as a side effect.
     */
    public boolean compare(CollectionSetting from, CollectionSetting to)
    {
        List schemaSettingFrom = from.getSchemaSetting();
        List indexSettingFrom = from.getIndexSetting();
        List filterSettingFrom = from.getFilterSetting();
        List groupSettingFrom = from.getGroupSetting();
        List sortSettingFrom = from.getSortSetting();        
        List schemaSettingTo = to.getSchemaSetting();
        List indexSettingTo = to.getIndexSetting();
        List filterSettingTo = to.getFilterSetting();
        List groupSettingTo = to.getGroupSetting();
        List sortSettingTo = to.getSortSetting();
        
        boolean modified = false;        
        // The non-short-circuit |= evaluates every call, so all five categories are still compared
        // and reported after an earlier one has already found a change.
        modified |= compare(IDX_SCHEMA, schemaSettingFrom, schemaSettingTo);
        modified |= compare(IDX_INDEX, indexSettingFrom, indexSettingTo);
        modified |= compare(IDX_FILTER, filterSettingFrom, filterSettingTo);
        modified |= compare(IDX_GROUP, groupSettingFrom, groupSettingTo);
        modified |= compare(IDX_SORT, sortSettingFrom, sortSettingTo);
                
        return modified;
    }
    
    @SuppressWarnings("unchecked")
    private boolean compare(int idxType, List from, List to)
    { 
        // Row 0 holds the old ids and row 1 the new ids, which is the layout checkDel and checkAdd
        // expect.
        String ids[][] = new String[2][];
        
        int nFrom = from.size();
        int nTo = to.size();
        ids[0] = new String[nFrom];
        ids[1] = new String[nTo];
        
        // idxType selects which concrete setting type each list element is cast to before its id
        // is read.
        switch(idxType)
        {
            case IDX_SCHEMA:
                for(int i = 0; i < nFrom; i++)
                    ids[0][i] = ((SchemaSettingType)from.get(i)).getId();
                for(int i = 0; i < nTo; i++)
                    ids[1][i] = ((SchemaSettingType)to.get(i)).getId();
                break;                
            case IDX_INDEX:
                for(int i = 0; i < nFrom; i++)
                    ids[0][i] = ((IndexSettingType)from.get(i)).getId();
                for(int i = 0; i < nTo; i++)
                    ids[1][i] = ((IndexSettingType)to.get(i)).getId();
                break;                
            case IDX_GROUP:
                for(int i = 0; i < nFrom; i++)
                    ids[0][i] = ((GroupSettingType)from.get(i)).getId();
                for(int i = 0; i < nTo; i++)
                    ids[1][i] = ((GroupSettingType)to.get(i)).getId();
                break;                
            case IDX_FILTER:
                for(int i = 0; i < nFrom; i++)
                    ids[0][i] = ((FilterSettingType)from.get(i)).getId();
                for(int i = 0; i < nTo; i++)
                    ids[1][i] = ((FilterSettingType)to.get(i)).getId();
                break;                
            case IDX_SORT:
                for(int i = 0; i < nFrom; i++)
                    ids[0][i] = ((SortSettingType)from.get(i)).getId();
                for(int i = 0; i < nTo; i++)
                    ids[1][i] = ((SortSettingType)to.get(i)).getId();
                break;                
        }                        
        
        // Deletions and additions are found and recorded before modifications. Example: old ids
        // [a,b,c] and new ids [b,c,d] record delete "a" and add "d", and the loop below then
        // compares only b and c.
        boolean deleted = checkDel(getTypeName(idxType), ids);        
        boolean added = checkAdd(getTypeName(idxType), ids);                
        boolean modified = false;
        
        // Only ids present on both sides are checked for modification. With duplicate ids in the
        // new list, the first match is used.
        for(int i = 0; i < nFrom; i++)
        {            
            int idxSettingTo = -1;
            for(int j = 0; j < nTo; j++)
            {
                if(ids[0][i].equals(ids[1][j]))
                {
                    idxSettingTo = j;
                    break;
                }
            }
            
            if (idxSettingTo == -1) continue;
                        
            try
            {
                Object settingFrom = null;
                Object settingTo = null;
                
                switch(idxType)
                {
                    case IDX_SCHEMA:
                        settingFrom = ((SchemaSettingType)from.get(i));
                        settingTo = ((SchemaSettingType)to.get(idxSettingTo));            
                        break;                
                    case IDX_INDEX:
                        settingFrom = ((IndexSettingType)from.get(i));
                        settingTo = ((IndexSettingType)to.get(idxSettingTo));            
                        break;                
                    case IDX_GROUP:
                        settingFrom = ((GroupSettingType)from.get(i));
                        settingTo = ((GroupSettingType)to.get(idxSettingTo));            
                        break;                
                    case IDX_FILTER:
                        settingFrom = ((FilterSettingType)from.get(i));
                        settingTo = ((FilterSettingType)to.get(idxSettingTo));            
                        break;                
                    case IDX_SORT:
                        settingFrom = ((SortSettingType)from.get(i));
                        settingTo = ((SortSettingType)to.get(idxSettingTo));                    
                        break;                
                }
                
                // Both objects are compared with the same package name that SettingUtil.getBytes
                // uses below to serialize them.
                boolean changed = !comparator.equals(settingFrom, "com.seldatix.ir.common.setting.collection",
                        			settingTo, "com.seldatix.ir.common.setting.collection");
                if(changed)
                {
                    byte[] fromByte = SettingUtil.getBytes(settingFrom, "com.seldatix.ir.common.setting.collection");
                    byte[] toByte = SettingUtil.getBytes(settingTo, "com.seldatix.ir.common.setting.collection");
                    
                    // countModified is incremented only after both serializations succeed, so a
                    // failure leaves no gap in the keys.
                    putModify(countModified++, fromByte, toByte);
                    modified = true;
                }
            }
            catch (JAXBException e)
            {
                // A JAXBException skips only the current entry, and the loop continues with the
                // next id.
                e.printStackTrace();
            }
        }
        
        if(deleted || added || modified)
            return true;
        
        return false;
        
    }
    
    /**
     * Returns an empty string for an index outside the five known categories.
     */
    private String getTypeName(int idxType)
    {
        String result = "";
                
        switch(idxType)
        {
            case IDX_SCHEMA:
                result = TYPE_SCHEMA;       
                break;                
            case IDX_INDEX:
                result = TYPE_INDEX;
                break;                
            case IDX_GROUP:
                result = TYPE_GROUP;
                break;                
            case IDX_FILTER:
                result = TYPE_FILTER;
                break;                
            case IDX_SORT:
                result = TYPE_SORT;
                break;                
        }
        
        return result;
    }
    
    @SuppressWarnings("unchecked")
    private boolean checkDel(String type, String ids[][])
    {
        boolean result = false;
        List<String> deletedIds = new ArrayList<String>();
        
        for(int i = 0; i < ids[0].length; i++)
        {
            boolean found = false;
            
            for(int j = 0; j < ids[1].length; j++)
            {
                if (ids[0][i].equals(ids[1][j]))
                {
                    found = true;
                    break;
                }
            }
            
            if (!found)
            {
                deletedIds.add(ids[0][i]);
                result = true;
            }
        }
        
        if(result)
        {            
            String list = makeList(deletedIds);
            putDelete(type, list);
        }                
        
        return result;
    }
    
    @SuppressWarnings("unchecked")
    private boolean checkAdd(String type, String ids[][])
    {
        boolean result = false;
        List<String> addedIds = new ArrayList<String>();
        
        for(int i = 0; i < ids[1].length; i++)
        {
            boolean found = false;
            
            for(int j = 0; j < ids[0].length; j++)
            {
                if (ids[1][i].equals(ids[0][j]))
                {
                    found = true;
                    break;
                }
            }
            
            if (!found)
            {                
                addedIds.add(ids[1][i]);
                result = true;
            }
        }
                    
        if(result)
        {
            String list = makeList(addedIds);
            putAdd(type, list);            
        }            
        
        return result;
    }
    
    /**
     * Joins ids with commas and no trailing separator, e.g. ["x","y","z"] gives "x,y,z". Callers
     * pass only non-empty lists.
     */
    private String makeList(List<String> ids)
    {
        StringBuffer buf = new StringBuffer();
        int j;
        int k = ids.size();
        
        for(j = 0; j < k; j++)
        {
            buf.append(ids.get(j));
            if(j < k - 1)
                buf.append(",");
        }
        
        return buf.toString();
    }
    
    /**
     * Creates the "add" sub-map on first use and writes it back to data. One entry is kept per
     * category type, and a later call with the same type replaces the value.
     */
    private void putAdd(String type, String value)
    {        
        DataT d = (DataT)data.get(STR_ADD);
        
        if(d == null)
            d = new DataT(4);
        
        d.put(type, new StringT(value));
        
        data.put(STR_ADD, d);
    }
    
    /**
     * Same get-or-create pattern as putAdd, under the "delete" key.
     */
    private void putDelete(String type, String value)
    {        
        DataT d = (DataT)data.get(STR_DELETE);
        
        if(d == null)
            d = new DataT(4);
        
        d.put(type, new StringT(value));
        
        data.put(STR_DELETE, d);
    }
    
    /**
     * Stores each changed setting as a pair of serialized byte arrays under "from" and "to", keyed
     * by the caller's running index.
     */
    private void putModify(int idx, byte[] fromByte, byte[] toByte)
    {
        DataT d = (DataT)data.get(STR_MODIFY);        
        
        if(d == null)
            d = new DataT(4);
        
        DataT subData = new DataT(2);
        subData.put(STR_FROM, new ByteArrayT(fromByte));
        subData.put(STR_TO, new ByteArrayT(toByte));
        
        d.put(String.valueOf(idx), subData);
        
        data.put(STR_MODIFY, d);
    }
    
    /**
     * Returns the live report object itself, so later compare calls keep changing what the caller
     * holds.
     */
    public DataT getData()
    {
        return this.data;
    }
}
