/*
 * Holds one DB watcher setting object through the SettingHandler base class and edits it in place,
 * reading it back on every call through getDbWatcherSetting. The static factories wrap either a
 * fresh DbWatcherSetting from the shared ObjectFactory or an object the caller supplies. A frame
 * overload then sets the identity fields, replaces the seven ordered SQL containers with empty
 * ones, and prepares the mapping list. After framing, each add/get/modify/remove group manages one
 * container's Query entries keyed by a sequence number, and the single-SQL setters store plain
 * strings. The mapping methods maintain the field-to-schema Mapping list, which the helper queries
 * near the end scan.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.SchemaSetting;
import com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPost;
import com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPre;
import com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting;
import com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPost;
import com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPre;
import com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPost;
import com.seldatix.ir.common.setting.dbwatcher.FullCollectSqlPre;
import com.seldatix.ir.common.setting.dbwatcher.ManualUpdateCheckPost;
import com.seldatix.ir.common.setting.dbwatcher.Mapping;
import com.seldatix.ir.common.setting.dbwatcher.MappingList;
import com.seldatix.ir.common.setting.dbwatcher.MappingListType;
import com.seldatix.ir.common.setting.dbwatcher.ObjectFactory;
import com.seldatix.ir.common.setting.dbwatcher.Query;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Every accessor casts the base-class setting object to DbWatcherSetting, so an instance built
 * around an object of any other type fails with ClassCastException on first use.
 */
public class SingleDBWatcherSettingManager extends SettingHandler{
	/**
	 * One factory shared by every instance and static helper for building the bound objects:
	 * settings, queries, SQL containers, mapping lists and mappings. It is created once, in the
	 * static block below.
	 */
	private static final ObjectFactory OF;

	static {
		OF = new ObjectFactory();
	}

	/**
	 * Used by getInstance; it passes nothing to the base class, so no setting object is attached
	 * by this constructor.
	 */
	public SingleDBWatcherSettingManager() {
	}

	/**
	 * Private: it wraps an object that has already been built, and only the static factories in
	 * this class reach it.
	 */
	private SingleDBWatcherSettingManager(String contextName, String packageName, Object settingObject) {
		super(contextName, packageName, settingObject);
	}

	/**
	 * Delegates to the base-class constructor that takes only the context and package names; any
	 * IRException from it propagates unchanged.
	 */
	public SingleDBWatcherSettingManager(String contextName, String packageName) throws IRException {
		super(contextName, packageName);
	}

	public static SingleDBWatcherSettingManager readFromObject(String contextName, String packageName, Object settingObject) {
    	return new SingleDBWatcherSettingManager(contextName, packageName, settingObject);
    }
    
    /**
     * Convenience form that leaves both the context name and the package name null.
     */
    public static SingleDBWatcherSettingManager readFromObject(Object settingObject) throws IRException {
    	return readFromObject(null, null, settingObject);
    }

    /**
     * Thin wrapper over the public two-argument constructor, with nothing added in this class.
     */
    public static SingleDBWatcherSettingManager readFromFile(String contextName, String packageName) throws IRException {
        return new SingleDBWatcherSettingManager(contextName, packageName);
    }
    
    /**
     * Builds a new DbWatcherSetting with no context or package names. A frame call is what sets up
     * the SQL containers and the mapping list that the later methods read.
     */
    public static SingleDBWatcherSettingManager create() throws IRException {
    	try {
			DbWatcherSetting settingObject = OF.createDbWatcherSetting();
			return new SingleDBWatcherSettingManager(null, null, settingObject);
		} catch (JAXBException e) {
			// A factory failure is wrapped, so callers only ever handle IRException.
			throw new IRException(IRException.ERROR, "JAXBException is occurred during create SingleDBWatcherSettingManager", e);
		}
    }
    
    /**
     * Same as create() but records the context and package names in the base class.
     */
    public static SingleDBWatcherSettingManager create(String contextName, String packageName) throws IRException {
    	try {
    		DbWatcherSetting settingObject = OF.createDbWatcherSetting();
			return new SingleDBWatcherSettingManager(contextName, packageName, settingObject);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during create SingleDBWatcherSettingManager", e);
		}
    }
    
    /**
     * Returns a new manager with no setting object attached, not a copy of this one.
     */
    public Transmitable getInstance() {
    	return new SingleDBWatcherSettingManager();
    }
    
    /**
     * Reads nothing: it wraps the given object exactly as the three-argument readFromObject does,
     * with the object passed first.
     */
    public static SingleDBWatcherSettingManager readFromFile(Object settingObj, String contextName, String packageName) {
		return new SingleDBWatcherSettingManager(contextName, packageName, settingObj);
	}
    
    /**
     * Hands the string itself to the base class as the setting object; this class does no parsing
     * of it.
     */
    public static SettingHandler readFromObject(String objectStr, String contextName, String packageName) throws IRException {
		return new SingleDBWatcherSettingManager(contextName, packageName, objectStr);
	}
    
    
    /**
     * Casts on each call instead of caching the result, so it always reflects whatever object the
     * base class currently holds.
     */
    public DbWatcherSetting getDbWatcherSetting() {
    	return (DbWatcherSetting) getSettingObject();
    }

    /**
     * Key/value pair를 설정하기 전에 객체를 초기화한다.
     * 이 메소드는 적어도 Key/value pari를 설정하기 이전에 한번만 호출해야 한다.
     * 
     * @param collectionID String
     * @param id String
     * @param description String
     * @param dataSourceID String
     * @param logLevel String (사용하지 않음)
     * @param filterSettingID String
     * @throws IRException
     */
    public DbWatcherSetting frame(String collectionID, String id, String description, 
                        String dataSourceID, String logLevel, String filterSettingID) throws IRException {
        // logLevel is dropped here, and the five-argument frame does all the work.
        return frame(collectionID, id, description, dataSourceID, filterSettingID);
    }

    /**
     * Key/value pair를 설정하기 전에 객체를 초기화한다.
     * 이 메소드는 적어도 Key/value pari를 설정하기 이전에 한번만 호출해야 한다.
     * 
     * @param collectionID String
     * @param id String
     * @param description String
     * @param dataSourceID String
     * @param filterSettingID String
     * @throws IRException
     */
    public DbWatcherSetting frame(String collectionID, String id, String description, 
                        String dataSourceID, String filterSettingID) throws IRException {
        // Identity fields are set first. Fetch size, encoding, bulk factor and file size are left
        // as they were.
        getDbWatcherSetting().setCollectionID(collectionID);
        getDbWatcherSetting().setId(id);
        getDbWatcherSetting().setDescription(description);
        getDbWatcherSetting().setDataSourceID(dataSourceID);
        getDbWatcherSetting().setDbWatcherFilterSettingID(filterSettingID);
        
        // Runs before the containers are reset. It keeps an existing mapping list together with
        // its mappings, and only switches extension use off with an empty label.
        setMappingList(false, "");
        
        // Each init call replaces a container with a new empty one, so framing a second time
        // discards every pre/post query added earlier. The single SQL strings (full, incremental,
        // ID select, manual check and field update) are not touched.
        initFullCollectPre();
        initFullCollectPost();
        
        initAutoUpdateCheckPre();
        initAutoUpdateCheckPost();
        
        initManualUpdatePost();
        
        initFieldUpdateCollectPre();
        initFieldUpdateCollectPost();
        
        return getDbWatcherSetting();
    }
    
    /**
     * Key/value pair를 설정하기 전에 객체를 초기화한다.
     * 
     * @param collectionID
     * @param id
     * @param description
     * @param dataSourceID
     * @param logLevel (사용하지 않음)
     * @param filterSettingID
     * @param dbFetchSize
     * @return
     * @throws IRException
     */
    public DbWatcherSetting frame(String collectionID, String id, String description,
			String dataSourceID, String logLevel, String filterSettingID,
			int dbFetchSize) throws IRException {
    	// Same steps as the five-argument frame, plus the fetch size; logLevel is again ignored.
    	getDbWatcherSetting().setCollectionID(collectionID);
    	getDbWatcherSetting().setId(id);
    	getDbWatcherSetting().setDescription(description);
    	getDbWatcherSetting().setDataSourceID(dataSourceID);
    	getDbWatcherSetting().setFetchSize(dbFetchSize);
    	getDbWatcherSetting().setDbWatcherFilterSettingID(filterSettingID);
    	
    	setMappingList(false, "");
    	
    	initFullCollectPre();
    	initFullCollectPost();

    	initAutoUpdateCheckPre();
    	initAutoUpdateCheckPost();

    	initManualUpdatePost();

    	initFieldUpdateCollectPre();
    	initFieldUpdateCollectPost();
    	
    	return getDbWatcherSetting();
    	
	}

	/**
     * DB watcher에서 사용하던 full collect Pre SQL을 삽입한다.
     * 
     * @param query String
     * @throws IRException
     */
    public void addFullCollectSqlPre(String query) throws IRException {
        try {
            // Picks one more than the largest sequence present, or 1 for an empty list. It scans
            // the whole list because the entries need not be stored in sequence order.
            int size = getDbWatcherSetting().getFullCollectSqlPre().getQuery().size();
            int sequence = 1;
            for(int i = 0; i < size; i++) {
                Query existing = (Query)getDbWatcherSetting().getFullCollectSqlPre().getQuery().get(i);
                // Example: with sequences 1, 4, 2 the loop goes 1<=1 to 2, then 2<=4 to 5, then
                // 5<=2 is false, so the new query gets 5. If 4 is later removed, the next add
                // yields 3, because only the current maximum counts and gaps below it are never
                // reused.
                if(sequence <= existing.getSequence()) {
                    sequence = existing.getSequence() + 1;
                }
            }
            Query q = OF.createQuery();
            q.setSequence(sequence);
            q.setBody(query);
            // Appended at the end. A list that starts in ascending sequence order stays ascending,
            // since each append carries the new maximum and removals keep the remaining order.
            getDbWatcherSetting().getFullCollectSqlPre().getQuery().add(q);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during add full collect pre-SQL", e);
        }
    }
    
    /**
     * DB watcher에서 사용하던 full collect Pre SQL을 반환한다.
     * 
     * @return List
     */
    public List getFullCollectSqlPre() {
        // Returns the same list that the add method appends to, so adding or removing through it
        // changes the setting directly and skips the sequence numbering above.
        return getDbWatcherSetting().getFullCollectSqlPre().getQuery();
    }
    
    /**
     * 주어진 순서값에 해당하는 full collect Pre SQL을 반환한다.
     * 
     * @param sequence int
     * @return Query
     */
    public Query getFullCollectSqlPre(int sequence) {
        // Linear search that returns the first query with that sequence, or null when none
        // matches; the list size is read again on each pass.
        for(int i = 0; i < getDbWatcherSetting().getFullCollectSqlPre().getQuery().size(); i++) {
            Query q = (Query) getDbWatcherSetting().getFullCollectSqlPre().getQuery().get(i);
            if(q.getSequence() == sequence) {
                return q;
            }
        }
        return null;
    }

    /**
     * 주어진 순서값에 해당하는 full collect Pre SQL의 내용을 수정한다.
     * 
     * @param sequence
     * @param query
     * @return boolean
     */
    public boolean modifyFullCollectSqlPre(int sequence, String query) {
        // Changes only the body of the first match, in place, and keeps its sequence. Returns
        // false and changes nothing when no query carries that sequence.
        int size = getDbWatcherSetting().getFullCollectSqlPre().getQuery().size();
        for(int i = 0; i < size; i++) {
            Query q = (Query) getDbWatcherSetting().getFullCollectSqlPre().getQuery().get(i);
            if(q.getSequence() == sequence) {
                q.setBody(query);
                return true;
            }
        }
        return false;
    }
    /**
     * 주어진 순서값에 해당하는 full collect Pre SQL을 삭제한다.
     * 
     * @param sequence
     * @return boolean
     */
    public boolean removeFullCollectSqlPre(int sequence) {
        // Removes at most one entry, the first match, and returns at once, so the index shift
        // caused by remove never skips an element. The remaining sequences are not renumbered:
        // removing 2 from 1, 2, 3 leaves 1, 3.
        List fullCollectSqlPre = getDbWatcherSetting().getFullCollectSqlPre().getQuery();
        for(int i = 0; i < fullCollectSqlPre.size(); i++) {
            Query q = (Query) fullCollectSqlPre.get(i);
            if(q.getSequence() == sequence) {
                fullCollectSqlPre.remove(i);
                return true;
            }
        }
        return false;
    }
    
    /**
     * DB watcher에서 사용하던 full collect SQL을 삽입한다.
     * 
     * @param query
     */
    public void setFullCollectSql(String query) {
        // A single string, unlike the sequenced pre/post lists; frame does not reset it.
        getDbWatcherSetting().setFullCollectSql(query);
    }
    
    /**
     * DB watcher에서 사용하던 collection ID에 해당하는 full collect SQL을 반환한다.
     * 
     * @return String
     */
    public String getFullCollectSql() {
        return getDbWatcherSetting().getFullCollectSql();
    }
    
    
    /**
     * DB watcher에서 사용하던 full collect Post SQL을 삽입한다.
     * 
     * @param query
     * @throws IRException
     */
    public void addFullCollectSqlPost(String query) throws IRException {
        try {
            // Same numbering as addFullCollectSqlPre, applied to the post list: an empty list
            // gives 1, otherwise the highest sequence plus 1.
            int size = getDbWatcherSetting().getFullCollectSqlPost().getQuery().size();
            int sequence = 1;
            for(int i = 0; i < size; i++) {
                Query existing = (Query)getDbWatcherSetting().getFullCollectSqlPost().getQuery().get(i);
                if(sequence <= existing.getSequence()) {
                    sequence = existing.getSequence() + 1;
                }
            }
            Query q = OF.createQuery();
            q.setSequence(sequence);
            q.setBody(query);
            getDbWatcherSetting().getFullCollectSqlPost().getQuery().add(q);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during add full collect post-SQL", e);
        }
    }
    
    /**
     * DB watcher에서 사용하던 full collect Post SQL을 반환한다.
     * 
     * @return List
     */
    public List getFullCollectSqlPost() {
        // Same list the post add method appends to; edits through it change the setting directly.
        return getDbWatcherSetting().getFullCollectSqlPost().getQuery();
    }
    
    /**
     * 주어진 순서값에 해당하는 full collect Post SQL을 반환한다.
     * 
     * @param sequence
     * @return
     */
    public Query getFullCollectSqlPost(int sequence) {
        // Returns null when no post query has the sequence, so callers must check before using the
        // result.
        for(int i = 0; i < getDbWatcherSetting().getFullCollectSqlPost().getQuery().size(); i++) {
            Query q = (Query) getDbWatcherSetting().getFullCollectSqlPost().getQuery().get(i);
            if(q.getSequence() == sequence) {
                return q;
            }
        }
        return null;
    }
    
    /**
     * 주어진 순서값에 해당하는 full collect Post SQL의 내용을 수정한다.
     * 
     * @param sequence
     * @param query
     * @return
     */
    public boolean modifyFullCollectSqlPost(int sequence, String query) {
        // Only the first post query with a matching sequence is updated; duplicates of that
        // sequence keep their old bodies.
        int size = getDbWatcherSetting().getFullCollectSqlPost().getQuery().size();
        for(int i = 0; i < size; i++) {
            Query q = (Query) getDbWatcherSetting().getFullCollectSqlPost().getQuery().get(i);
            if(q.getSequence() == sequence) {
                q.setBody(query);
                return true;
            }
        }
        return false;
    }
    
    /**
     * 주어진 순서값에 해당하는 full collect Post SQL을 삭제한다.
     * 
     * @param sequence
     * @return
     */
    public boolean removeFullCollectSqlPost(int sequence) {
        // A gap left by removal stays in place; a later add uses the highest remaining sequence
        // plus 1.
        List fullCollectSqlPost = getDbWatcherSetting().getFullCollectSqlPost().getQuery();
        for(int i = 0; i < fullCollectSqlPost.size(); i++) {
            Query q = (Query) fullCollectSqlPost.get(i);
            if(q.getSequence() == sequence) {
                fullCollectSqlPost.remove(i);
                return true;
            }
        }
        return false;
    }
    
    /**
     * DB watcher에서 사용하던 incremental collect SQL을 삽입한다.
     * 
     * @param query
     */
    public void setIncCollectSql(String query) {
        // Stored as one string rather than a sequenced list; frame leaves it as it was.
        getDbWatcherSetting().setIncCollectSql(query);
    }
    
    /**
     * DB watcher에서 사용하던 incremental collect SQL을 반환한다.
     * 
     * @return
     */
    public String getIncCollectSql() {
        return getDbWatcherSetting().getIncCollectSql();
    }

    
    /**
     * DB watcher에서 사용하던 update ID SQL을 삽입한다.
     * 
     * @param query
     */
    public void setIdSeletSql(String query) {
        // Writes the update ID select SQL field, the same field that getIdSelectSql reads.
        getDbWatcherSetting().setUpdateIdSelectSql(query);
    }
    
    /**
     * DB watcher에서 사용하던 update ID select SQL을 반환한다.
     * 
     * @return
     */
    public String getIdSelectSql() {
        return getDbWatcherSetting().getUpdateIdSelectSql();
    }

    /**
     * DB watcher에서 사용하던 auto update check pre-SQL을 삽입한다.
     * 
     * @param query
     * @throws IRException
     */
    public void addAutoUpdateCheckPre(String query) throws IRException {
        try {
            // Same sequence rule as the other add methods: the maximum plus 1, or 1 on an empty
            // list. For existing sequences 3 and 7, the new auto update check pre-SQL gets 8.
            int size = getDbWatcherSetting().getAutoUpdateCheckPre().getQuery().size();
            int sequence = 1;
            for(int i = 0; i < size; i++) {
                Query q = (Query) getDbWatcherSetting().getAutoUpdateCheckPre().getQuery().get(i);
                if(sequence <= q.getSequence()) {
                    sequence = q.getSequence() + 1;
                }
            }
            Query newQuery = OF.createQuery();
            newQuery.setSequence(sequence);
            newQuery.setBody(query);
            
            List autoUpdateCheckPre = getDbWatcherSetting().getAutoUpdateCheckPre().getQuery();
            autoUpdateCheckPre.add(newQuery);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during add auto update check pre-SQL", e);
        }
    }
    
    
    /**
     * DB watcher에서 사용하던 auto update check pre-SQL 리스트를 반환한다.
     * 
     * @return
     */
    public List getAutoUpdateCheckPre() {
        // The live list that the add method appends to; external changes bypass the numbering.
        return getDbWatcherSetting().getAutoUpdateCheckPre().getQuery();
    }   
    
    /**
     * 주어진 순서값에 해당하는 auto update check pre-SQL을 반환한다.
     * 
     * @param sequence
     * @return
     */
    public Query getAutoUpdateCheckPre(int sequence) {
        // First match wins; null when no auto update check pre-SQL has the sequence.
        for(int i = 0; i < getDbWatcherSetting().getAutoUpdateCheckPre().getQuery().size(); i++) {
            Query q = (Query) getDbWatcherSetting().getAutoUpdateCheckPre().getQuery().get(i);
            if(q.getSequence() == sequence) {
                return q;
            }
        }
        return null;
    }
    
    /**
     * 주어진 순서값에 해당하는 auto update check pre-SQL의 내용을 수정한다.
     * 
     * @param sequence
     * @param query
     * @return
     */
    public boolean modifyAutoUpdateCheckPre(int sequence, String query) {
        // Updates the body of the first matching entry in place and reports whether one existed.
        int size = getDbWatcherSetting().getAutoUpdateCheckPre().getQuery().size();
        for(int i = 0; i < size; i++) {
            Query q = (Query) getDbWatcherSetting().getAutoUpdateCheckPre().getQuery().get(i);
            if(q.getSequence() == sequence) {
                q.setBody(query);
                return true;
            }
        }
        return false;
    }
    
    /**
     * 주어진 순서값에 해당하는 auto update check pre-SQL를 삭제한다.
     * 
     * @param sequence
     * @return
     */
    public boolean removeAutoUpdateCheckPre(int sequence) {
        // Stops after the first removal, so the loop never steps past a shifted element.
        List autoUpdateCheckPre = getDbWatcherSetting().getAutoUpdateCheckPre().getQuery();
        for(int i = 0; i < autoUpdateCheckPre.size(); i++) {
            Query q = (Query) autoUpdateCheckPre.get(i);
            if(q.getSequence() == sequence) {
                autoUpdateCheckPre.remove(i);
                return true;
            }
        }
        return false;
    }
    
    /**
     * DB watcher에서 사용하던 auto update check post-SQL을 삽입한다.
     * 
     * @param query
     * @throws IRException
     */
    public void addAutoUpdateCheckPost(String query) throws IRException {
        try {
            // On an empty auto update check post list the first query gets sequence 1, and the
            // next one gets 2.
            int size = getDbWatcherSetting().getAutoUpdateCheckPost().getQuery().size();
            int sequence = 1;
            for(int i = 0; i < size; i++) {
                Query q = (Query) getDbWatcherSetting().getAutoUpdateCheckPost().getQuery().get(i);
                if(sequence <= q.getSequence()) {
                    sequence = q.getSequence() + 1;
                }
            }
            Query newQuery = OF.createQuery();
            newQuery.setSequence(sequence);
            newQuery.setBody(query);
            
            List autoUpdateCheckPost = getDbWatcherSetting().getAutoUpdateCheckPost().getQuery();
            autoUpdateCheckPost.add(newQuery);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during add auto update check post-SQL", e);
        }
    }
    
    /**
     * DB watcher에서 사용하던 auto update check post-SQL 리스트를 반환한다.
     * 
     * @return
     */
    public List getAutoUpdateCheckPost() {
        // The same list the add method appends to; edits through it change the setting.
        return getDbWatcherSetting().getAutoUpdateCheckPost().getQuery();
    }
    
    /**
     * 주어진 순서값에 해당하는 auto update check post-SQL을 반환한다.
     * 
     * @param sequence
     * @return
     */
    public Query getAutoUpdateCheckPost(int sequence) {
        // Returns null when nothing matches.
        for(int i = 0; i < getDbWatcherSetting().getAutoUpdateCheckPost().getQuery().size(); i++) {
            Query q = (Query) getDbWatcherSetting().getAutoUpdateCheckPost().getQuery().get(i);
            if(q.getSequence() == sequence) {
                return q;
            }
        }
        return null;
    }
    
    /**
     * 주어진 순서값에 해당하는 auto update check post-SQL의 내용을 수정한다.
     * 
     * @param sequence
     * @param query
     * @return
     */
    public boolean modifyAutoUpdateCheckPost(int sequence, String query) {
        // Only the body changes; the sequence and the list position stay the same.
        int size = getDbWatcherSetting().getAutoUpdateCheckPost().getQuery().size();
        for(int i = 0; i < size; i++) {
            Query q = (Query) getDbWatcherSetting().getAutoUpdateCheckPost().getQuery().get(i);
            if(q.getSequence() == sequence) {
                q.setBody(query);
                return true;
            }
        }
        return false;
    }
    
    /**
     * 주어진 순서값에 해당하는 auto update check post-SQL을 삭제한다.
     * 
     * @param sequence
     * @return
     */
    public boolean removeAutoUpdateCheckPost(int sequence) {
        // Sequences of the remaining entries are left untouched after a removal.
        List autoUpdateCheckPost = getDbWatcherSetting().getAutoUpdateCheckPost().getQuery();
        for(int i = 0; i < autoUpdateCheckPost.size(); i++) {
            Query q = (Query) autoUpdateCheckPost.get(i);
            if(q.getSequence() == sequence) {
                autoUpdateCheckPost.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * DB watcher에서 사용하던 manual update check SQL을 삽입한다.
     * 
     * @param query
     */
    public void setManualUpdateCheckSql(String query) {
        // A single manual check SQL string; this class manages a sequenced list only for the
        // manual check post-SQL, not for a pre-SQL.
        getDbWatcherSetting().setManualUpdateCheckSql(query);
    }
    
    /**
     * DB watcher에서 사용하던 manual update check SQL을 반환한다.
     * 
     * @return
     */
    public String getManualUpdateCheckSql() {
        return getDbWatcherSetting().getManualUpdateCheckSql();
    }
    
    /**
     * DB watcher에서 사용하던 manual update check post-SQL을 삽입한다.
     * 
     * @param query
     * @throws IRException
     */
    public void addManualUpdateCheckPost(String query) throws IRException {
        try {
            // Numbered like the other lists: the highest manual check post sequence plus 1, or 1
            // when the list is empty.
            int size = getDbWatcherSetting().getManualUpdateCheckPost().getQuery().size();
            int sequence = 1;
            for(int i = 0; i < size; i++) {
                Query q = (Query) getDbWatcherSetting().getManualUpdateCheckPost().getQuery().get(i);
                if(sequence <= q.getSequence()) {
                    sequence = q.getSequence() + 1;
                }
            }
            Query newQuery = OF.createQuery();
            newQuery.setSequence(sequence);
            newQuery.setBody(query);
            
            List manualUpdateCheckPost = getDbWatcherSetting().getManualUpdateCheckPost().getQuery();
            manualUpdateCheckPost.add(newQuery);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during add manual update check post-SQL", e);
        }
    }
    
    /**
     * DB watcher에서 사용하던 manual update check post-SQL 리스트를 반환한다.
     * 
     * @return
     */
    public List getManualUpdateCheckPost() {
        // The same list that addManualUpdateCheckPost appends to.
        return getDbWatcherSetting().getManualUpdateCheckPost().getQuery();
    }
    
    /**
     * 주어진 순서값에 해당하는 manual update check post-SQL을 반환한다.
     * 
     * @param sequence
     * @return
     */
    public Query getManualUpdateCheckPost(int sequence) {
        // Null when no manual check post-SQL has the sequence.
        for(int i = 0; i < getDbWatcherSetting().getManualUpdateCheckPost().getQuery().size(); i++) {
            Query q = (Query) getDbWatcherSetting().getManualUpdateCheckPost().getQuery().get(i);
            if(q.getSequence() == sequence) {
                return q;
            }
        }
        return null;
    }
    
    /**
     * 주어진 순서값에 해당하는 manual update check post-SQL의 내용을 수정한다.
     * 
     * @param sequence
     * @param query
     * @return
     */
    public boolean modifyManualUpdateCheckPost(int sequence, String query) {
        // Updates the first matching body and returns true; returns false without changes
        // otherwise.
        int size = getDbWatcherSetting().getManualUpdateCheckPost().getQuery().size();
        for(int i = 0; i < size; i++) {
            Query q = (Query) getDbWatcherSetting().getManualUpdateCheckPost().getQuery().get(i);
            if(q.getSequence() == sequence) {
                q.setBody(query);
                return true;
            }
        }
        return false;
    }
    
    /**
     * 주어진 순서값에 해당하는 manual update check post-SQL을 삭제한다.
     * 
     * @param sequence
     * @return
     */
    public boolean removeManualUpdateCheckPost(int sequence) {
        // Removes the first matching entry only.
        List manualUpdateCheckPost = getDbWatcherSetting().getManualUpdateCheckPost().getQuery();
        for(int i = 0; i < manualUpdateCheckPost.size(); i++) {
            Query q = (Query) manualUpdateCheckPost.get(i);
            if(q.getSequence() == sequence) {
                manualUpdateCheckPost.remove(i);
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * DB watcher에서 사용하던 field update collect pre-SQL을 삽입한다.
     * 
     * @param query
     * @throws IRException
     */
    public void addFieldUpdateCollectSqlPre(String query) throws IRException {
        try {
            // Same numbering rule: with field update pre sequences 1 and 2, the next query gets 3.
            int size = getDbWatcherSetting().getFieldUpdateCollectSqlPre().getQuery().size();
            int sequence = 1;
            for(int i = 0; i < size; i++) {
                Query q = (Query) getDbWatcherSetting().getFieldUpdateCollectSqlPre().getQuery().get(i);
                if(sequence <= q.getSequence()) {
                    sequence = q.getSequence() + 1;
                }
            }
            Query newQuery = OF.createQuery();
            newQuery.setSequence(sequence);
            newQuery.setBody(query);
            
            List sqlPre = getDbWatcherSetting().getFieldUpdateCollectSqlPre().getQuery();
            sqlPre.add(newQuery);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during add field update collect pre-SQL", e);
        }
    }
    
    /**
     * DB watcher에서 사용하던 field update collect pre-SQL 리스트를 반환한다.
     * 
     * @return
     */
    public List getFieldUpdateCollectSqlPre() {
        // The same list the add method appends to.
        return getDbWatcherSetting().getFieldUpdateCollectSqlPre().getQuery();
    }
    
    /**
     * 주어진 순서값에 해당하는 field update collect pre-SQL을 반환한다.
     * 
     * @param sequence
     * @return
     */
    public Query getFieldUpdateCollectSqlPre(int sequence) {
        // First match or null.
        for(int i = 0; i < getDbWatcherSetting().getFieldUpdateCollectSqlPre().getQuery().size(); i++) {
            Query q = (Query) getDbWatcherSetting().getFieldUpdateCollectSqlPre().getQuery().get(i);
            if(q.getSequence() == sequence) {
                return q;
            }
        }
        return null;
    }
    
    /**
     * 주어진 순서값에 해당하는 field update collect pre-SQL의 내용을 수정한다.
     * 
     * @param sequence
     * @param query
     * @return
     */
    public boolean modifyFieldUpdateCollectSqlPre(int sequence, String query) {
        // Returns false and leaves the list unchanged when no entry carries the sequence.
        int size = getDbWatcherSetting().getFieldUpdateCollectSqlPre().getQuery().size();
        for(int i = 0; i < size; i++) {
            Query q = (Query) getDbWatcherSetting().getFieldUpdateCollectSqlPre().getQuery().get(i);
            if(q.getSequence() == sequence) {
                q.setBody(query);
                return true;
            }
        }
        return false;
    }
    
    /**
     * 주어진 순서값에 해당하는 field update collect pre-SQL을 삭제한다.
     * 
     * @param sequence
     * @return
     */
    public boolean removeFieldUpdateCollectSqlPre(int sequence) {
        // Only the first entry with the sequence is removed, with no renumbering.
        List SqlPre = getDbWatcherSetting().getFieldUpdateCollectSqlPre().getQuery();
        for(int i = 0; i < SqlPre.size(); i++) {
            Query q = (Query) SqlPre.get(i);
            if(q.getSequence() == sequence) {
                SqlPre.remove(i);
                return true;
            }
        }
        return false;
    }
    
    /**
     * DB watcher에서 사용하던 field update collect SQL을 삽입한다.
     * 
     * @param query
     */
    public void setFieldUpdateCollectSql(String query) {
        // Single string, not reset by frame.
        getDbWatcherSetting().setFieldUpdateCollectSql(query);
    }
    
    /**
     * DB watcher에서 사용하던 field update collect SQL을 반환한다.
     * 
     * @return
     */
    public String getFieldUpdateCollectSql() {
        return getDbWatcherSetting().getFieldUpdateCollectSql();
    }
    
    /**
     * DB watcher에서 사용하던 field update collect post-SQL을 삽입한다.
     * 
     * @param query
     * @throws IRException
     */
    public void addFieldUpdateCollectSqlPost(String query) throws IRException {
        try {
            // Highest field update post sequence plus 1, or 1 on an empty list.
            int size = getDbWatcherSetting().getFieldUpdateCollectSqlPost().getQuery().size();
            int sequence = 1;
            for(int i = 0; i < size; i++) {
                Query q = (Query) getDbWatcherSetting().getFieldUpdateCollectSqlPost().getQuery().get(i);
                if(sequence <= q.getSequence()) {
                    sequence = q.getSequence() + 1;
                }
            }
            Query newQuery = OF.createQuery();
            newQuery.setSequence(sequence);
            newQuery.setBody(query);
            
            List SqlPost = getDbWatcherSetting().getFieldUpdateCollectSqlPost().getQuery();
            SqlPost.add(newQuery);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during add field update collect post-SQL", e);
        }
    }
    
    /**
     * DB watcher에서 사용하던 field update collect post-SQL 리스트를 반환한다.
     * 
     * @return
     */
    public List getFieldUpdateCollectSqlPost() {
        // The same list the add method appends to.
        return getDbWatcherSetting().getFieldUpdateCollectSqlPost().getQuery();
    }
    
    /**
     * 주어진 순서값에 해당하는 field update collect post-SQL을 반환한다.
     * 
     * @param sequence
     * @return
     */
    public Query getFieldUpdateCollectSqlPost(int sequence) {
        // First match or null.
        for(int i = 0; i < getDbWatcherSetting().getFieldUpdateCollectSqlPost().getQuery().size(); i++) {
            Query q = (Query) getDbWatcherSetting().getFieldUpdateCollectSqlPost().getQuery().get(i);
            if(q.getSequence() == sequence) {
                return q;
            }
        }
        return null;
    }
    
    /**
     * 주어진 순서값에 해당하는 field update collect post-SQL의 내용을 수정한다.
     * 
     * @param sequence
     * @param query
     * @return
     */
    public boolean modifyFieldUpdateCollectSqlPost(int sequence, String query) {
        // Updates the first matching body in place.
        int size = getDbWatcherSetting().getFieldUpdateCollectSqlPost().getQuery().size();
        for(int i = 0; i < size; i++) {
            Query q = (Query) getDbWatcherSetting().getFieldUpdateCollectSqlPost().getQuery().get(i);
            if(q.getSequence() == sequence) {
                q.setBody(query);
                return true;
            }
        }
        return false;
    }
    
    /**
     * 주어진 순서값에 해당하는 field update collect post-SQL을 삭제한다.
     * 
     * @param sequence
     * @return
     */
    public boolean removeFieldUpdateCollectSqlPost(int sequence) {
        // Removes the first match and returns immediately.
        List SqlPost = getDbWatcherSetting().getFieldUpdateCollectSqlPost().getQuery();
        for(int i = 0; i < SqlPost.size(); i++) {
            Query q = (Query) SqlPost.get(i);
            if(q.getSequence() == sequence) {
                SqlPost.remove(i);
                return true;
            }
        }
        return false;
    }
    
	/**
	 * Reuses the current mapping list when there is one, so its mappings survive; a new empty list
	 * is created only when none exists. Both flags are overwritten either way, and the list is
	 * stored back on the setting. The extension-only addMapping overload depends on the flag set
	 * here.
	 */
	public void setMappingList(boolean useExtension, String extensionLabel) throws IRException {
		try {	    
	        MappingListType mappingList = (MappingList) getDbWatcherSetting().getMappingList();
	        if(mappingList == null) {
	            mappingList = OF.createMappingList(); 
	        }
	        mappingList.setUseExtension(useExtension);
	        mappingList.setExtensionLabel(extensionLabel);
	        getDbWatcherSetting().setMappingList(mappingList);
		} catch(JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during set mapping list", e);
		}
	}

	/**
     * FullCollectSqlPre 변수를 초기화한다.
     * @throws IRException
     */
    public void initFullCollectPre() throws IRException {
        // Replaces the full collect pre container, dropping any queries it held.
        try {
            FullCollectSqlPre fullCollectPre = OF.createFullCollectSqlPre();
            getDbWatcherSetting().setFullCollectSqlPre(fullCollectPre);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during initialize full collect pre-SQL", e);
        }
    }

	/**
     * FullCollectSqlPost 변수를 초기화한다.
     * @throws IRException
     */
    public void initFullCollectPost() throws IRException {
        // Replaces the full collect post container with an empty one.
        try {
            FullCollectSqlPost fullCollectPost = OF.createFullCollectSqlPost();
            getDbWatcherSetting().setFullCollectSqlPost(fullCollectPost);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during initialize full collect post-SQL", e);
        }
    }
    
    /**
     * AutoUpdateCheckPre 변수를 초기화한다.
     * @throws IRException
     */
    public void initAutoUpdateCheckPre() throws IRException {
        // Replaces the auto update check pre container with an empty one.
        try {
            AutoUpdateCheckPre autoUpdateCheckPre = OF.createAutoUpdateCheckPre();
            getDbWatcherSetting().setAutoUpdateCheckPre(autoUpdateCheckPre);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during initialize auto update check pre-SQL", e);
        }
    }
    
    /**
     * AutoUpdateCheckPost 변수를 초기화한다.
     * @throws IRException
     */
    public void initAutoUpdateCheckPost() throws IRException {
        // Replaces the auto update check post container with an empty one.
        try {
            AutoUpdateCheckPost autoUpdateCheckPost = OF.createAutoUpdateCheckPost();
            getDbWatcherSetting().setAutoUpdateCheckPost(autoUpdateCheckPost);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during initialize auto update check post-SQL", e);
        }
    }
    
    /**
     * ManualUpdateCheckPost 변수를 초기화한다.
     * @throws IRException
     */
    public void initManualUpdatePost() throws IRException {
        // Replaces the manual update check post container with an empty one.
        try {
            ManualUpdateCheckPost manualUpdatePost = OF.createManualUpdateCheckPost();
            getDbWatcherSetting().setManualUpdateCheckPost(manualUpdatePost);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during initialize manual update check post-SQL", e);
        }
    }
    
    /**
     * FieldUpdateCollectSqlPre 변수를 초기화한다.
     * @throws IRException
     */
    public void initFieldUpdateCollectPre() throws IRException {
        // Replaces the field update collect pre container with an empty one.
        try {
            FieldUpdateCollectSqlPre fieldUpdateCollectPre = OF.createFieldUpdateCollectSqlPre();
            getDbWatcherSetting().setFieldUpdateCollectSqlPre(fieldUpdateCollectPre);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during initialize field update check pre-SQL", e);
        }
    }
    
    /**
     * FieldUpdateCollectPost 변수를 초기화한다.
     * @throws IRException
     */
    public void initFieldUpdateCollectPost() throws IRException {
        // Replaces the field update collect post container with an empty one.
        try {
            FieldUpdateCollectSqlPost fieldUpdateCollectPost = OF.createFieldUpdateCollectSqlPost();
            getDbWatcherSetting().setFieldUpdateCollectSqlPost(fieldUpdateCollectPost);
        } catch (JAXBException e) {
            throw new IRException(IRException.ERROR, "JAXBException is occurred during initialize field update check post-SQL", e);
        }
    }

    /**
     * mapping 값 체크
     */
    static class Assert {
    	
	    /**
	     * True if any mapping's schema ID equals the given string. The mapping list must be
	     * present, and schemaID must be non-null because equals is called on it.
	     */
	    public static boolean isDuplicateSchemaID(DbWatcherSetting settingObj, String schemaID) {
	        MappingListType mappingListType = settingObj.getMappingList();
	        List mappingList = mappingListType.getMapping();
	        for(int i = 0; i < mappingList.size(); i++) {
	            Mapping mapping = (Mapping)mappingList.get(i);
	            if(schemaID.equals(mapping.getSchemaID())) {
	                return true;
	            }
	        }
	        return false;
	    }

	    /**
	     * Used by both addMapping overloads as a guard before the list is touched.
	     */
	    public static boolean isNullMappingList(DbWatcherSetting settingObj) {
	        if(settingObj.getMappingList() == null) {
	            return true;
	        } else {
	            return false;
	        }
	    }   
    }

    /**
     * Schema ID 값이 없는 필드 매핑 핸들링
     * @param dbField
     * @param removeHtmlTag
     * @param useAttachFileFilter
     * @throws IRException
     */
	public void addMapping(String dbField, boolean removeHtmlTag, boolean useAttachFileFilter) throws IRException {
        if(Assert.isNullMappingList(getDbWatcherSetting())) {   // mapping list 값을 먼저 세팅해야 mapping field를 등록할 수 있다.
            throw new IRException(IRException.ERROR, "Cannot add mapping field, Mapping list did not initialized.");
        }
        
        // The database field name is checked against existing schema IDs, not against the db
        // fields of other mappings.
        if(!Assert.isDuplicateSchemaID(getDbWatcherSetting(), dbField)) {
            // This overload works only when the mapping list has extension use on. setMappingList,
            // or a frame with a non-null extensionLabel, turns it on.
            if(getDbWatcherSetting().getMappingList().isUseExtension()) {
                Mapping mapping = null;
                try {
                    mapping = OF.createMapping();
                } catch (JAXBException e) {
                    throw new IRException(IRException.ERROR, "JAXBException is occurred.", e);
                }
                mapping.setDbField(dbField);
                // The schema ID is set to empty, so getMapping("") and removeMapping("") reach the
                // first of these extension mappings.
                mapping.setSchemaID("");
                mapping.setUseExtension(true);
                mapping.setUseAttachFileFilter(useAttachFileFilter);
                mapping.setRemoveHtmlTag(removeHtmlTag);
                // Appended directly to the list; useFieldUpdate and the file meta flag keep the
                // factory defaults.
                getDbWatcherSetting().getMappingList().getMapping().add(mapping);
            } else {
                throw new IRException(IRException.ERROR, "Cannot add mapping field : " + dbField  + ", Extension did not make use");
            }
        } else {
            throw new IRException(IRException.ERROR, "Cannot add a mapping field. Mapping field name already exists : " + dbField + ".");
        }
    }
    
    /**
     * Schema ID 값이 있는 필드 매핑 핸들링
     * @param schemaID
     * @param dbField
     * @param useExtension
     * @param removeHtmlTag
     * @param useAttachFileFilter
     * @param useFieldUpdate
     * @param isFileMetaField
     * @throws IRException
     */
    public void addMapping(String schemaID, String dbField, boolean useExtension, boolean removeHtmlTag, boolean useAttachFileFilter, boolean useFieldUpdate, boolean isFileMetaField) throws IRException {
        if(Assert.isNullMappingList(getDbWatcherSetting())) {   // mapping list 값을 먼저 세팅해야 mapping field를 등록할 수 있다.
            throw new IRException(IRException.ERROR, "Cannot add mapping field, Mapping list did not initialized.");
        }
        
        // Works as insert-or-update keyed by schema ID. An existing mapping is overwritten and
        // keeps its place in the list; only a new one is appended.
        Mapping mapping = getMapping(schemaID);
        boolean isNewMapping = false;
        if(mapping == null) {
            try {
                mapping = OF.createMapping();
                isNewMapping = true;
            } catch (JAXBException e) {
                throw new IRException(IRException.ERROR, "JAXBException is occurred.", e);
            }
        }
        // All seven values are written on both paths, so an update replaces every flag, not only
        // the ones a caller meant to change.
        mapping.setDbField(dbField);
        mapping.setSchemaID(schemaID);
        mapping.setUseExtension(useExtension);
        mapping.setUseAttachFileFilter(useAttachFileFilter);
        mapping.setRemoveHtmlTag(removeHtmlTag);
        mapping.setUseFieldUpdate(useFieldUpdate);
        mapping.setFileMetaField(isFileMetaField);
        if(isNewMapping) {
            getDbWatcherSetting().getMappingList().getMapping().add(mapping);
        }
    }
    
    /**
     * 등록된 schema ID에 해당하는 매핑정보 반환
     * @param schemaID
     * @return
     */
    public Mapping getMapping(String schemaID) {
        // Compares with the stored ID as the receiver, so each stored schema ID must be non-null;
        // a null argument simply never matches. Returns the first match, or null.
        List mappings = getDbWatcherSetting().getMappingList().getMapping();
        for(int i = 0; i < mappings.size(); i++) {
            Mapping mapping = (Mapping) mappings.get(i);
            if(mapping.getSchemaID().equals(schemaID)) {
                return mapping;
            }
        }
        return null;
    }

    /**
     * 프레임 파라미터 수정
     * @param description
     * @param dataSourceID
     * @param filterSettingID
     * @param logLevel (사용하지 않음)
     */
    public void modifyFrame(String description, String dataSourceID, String filterSettingID, String logLevel) {
        // Leaves the collection ID, ID, fetch size, queries and mappings as they are; logLevel is
        // ignored.
        getDbWatcherSetting().setDescription(description);
        getDbWatcherSetting().setDataSourceID(dataSourceID);
        getDbWatcherSetting().setDbWatcherFilterSettingID(filterSettingID);
    }
    
    /**
     * Same as the four-argument form, plus the fetch size; logLevel is still unused.
     */
    public void modifyFrame(String description, String dataSourceID, String filterSettingID, String logLevel, int dbFetchSize) {
    	getDbWatcherSetting().setDescription(description);
    	getDbWatcherSetting().setDataSourceID(dataSourceID);
    	getDbWatcherSetting().setDbWatcherFilterSettingID(filterSettingID);
    	getDbWatcherSetting().setFetchSize(dbFetchSize);
    }
    
    public String getCollectionID() {
    	return getDbWatcherSetting().getCollectionID();
    }
    
    public String getID() {
    	return getDbWatcherSetting().getId();
    }
    
    /**
     * mapping 지우기
     */
    public void removeMappings() {
        // Empties the list in place; the list object and its extension flag and label stay.
        getDbWatcherSetting().getMappingList().getMapping().clear();
    }
    
    public boolean removeMapping(String schemaID) {
        // Removes only the first mapping with that schema ID and reports whether one was found.
        List mappings = getDbWatcherSetting().getMappingList().getMapping();
        for(int i = 0; i < mappings.size(); i++) {
            Mapping mapping = (Mapping)mappings.get(i);
            if(mapping.getSchemaID().equals(schemaID)) {
                mappings.remove(i);
                return true;
            }
        }
        return false;
    }

	/**
	 * 자동 증분 사용 여부 설정
	 * 
	 * @param useAutoInc
	 */
	public void setUseAutoInc(boolean useAutoInc) {
		// Stores the flag only; nothing in this class reads it back.
		getDbWatcherSetting().setUseAutoInc(useAutoInc);
	}
	
    /**
     * 수동 증분 사용 여부 설정
     * 
     * @param useManualInc
     */
	public void setUseManualInc(boolean useManualInc) {
			getDbWatcherSetting().setUseManualInc(useManualInc);
	}
	
    /**
     * 증분 유형 설정
     * 
     * @param useFieldUpdate
     */
	public void setUseFieldUpdate(boolean useFieldUpdate) {
		// Sets the setting-level flag, separate from the per-mapping useFieldUpdate written by
		// addMapping.
		getDbWatcherSetting().setUseFieldUpdate(useFieldUpdate);
	}


	public void setMetaField(String schemaId, String filterMetaField, boolean useFilterMetaField) {
		// Precondition: schemaId must already be mapped, because the result of getMapping is used
		// without a null check.
		Mapping m =  getMapping(schemaId);
		m.setUseFilterMetaField(useFilterMetaField);
		m.setFilterMetaField(filterMetaField);
	}

	/**
	 * 'Use file filter fied" 기능을 사용하는 mapping 정보 반환
	 * @return filtered mapping list
	 */
	public List getFilteredMappingList() {
		// Builds a new list holding the same Mapping objects whose attach file filter flag is set.
		// Changing an entry changes the setting, but adding to or removing from the result does
		// not.
		List mappingList = getDbWatcherSetting().getMappingList().getMapping();
		List filteredMappingList = new ArrayList();
		for(int i = 0; i < mappingList.size(); i++) {
			Mapping mapping = (Mapping) mappingList.get(i);
			if(mapping.isUseAttachFileFilter()) {
				filteredMappingList.add(mapping);
			}
		}
		return filteredMappingList;
	}

	/**
	 * 주어진 schema 설정 중 매핑 리스트에 schema ID가 없는 항목을 찾는다.
	 * @return List 매핑되지 않은 SchemaSetting 리스트
	 */
	public List getDisabledSchemaIdList(List schemaSettingList) {
		// For each schema setting, scans every mapping for an equal schema ID and collects the
		// settings with no match. With schemas A, B, C and mappings for A and C, the result holds
		// only B's SchemaSetting. The result holds SchemaSetting objects in input order, not IDs,
		// and each getId() must be non-null.
		List disabledSchemaIdList = new ArrayList();
		for(int i = 0; i < schemaSettingList.size(); i++) {
			SchemaSetting schemaSetting = (SchemaSetting) schemaSettingList.get(i);
			boolean has = false;
			for(int j = 0; j < getDbWatcherSetting().getMappingList().getMapping().size(); j++) {				
				Mapping mapping = (Mapping) getDbWatcherSetting().getMappingList().getMapping().get(j);
				if(schemaSetting.getId().equals(mapping.getSchemaID())) {
					has = true;
					break;
				}
			}
			if(!has) {
				disabledSchemaIdList.add(schemaSetting);
			}
		}
		return disabledSchemaIdList;
	}

	
	public String getPackageName() {
		// Returns the package of the dbwatcher classes imported above, whatever packageName was
		// given to the constructors.
		return "com.seldatix.ir.common.setting.dbwatcher";
	}

	/**
	 * Enable 하지 않은 파일 매핑 필드가 있을 경우 체크 
	 * 
	 * @param schemaSettingList
	 * @return boolean
	 */
	public boolean hasDisabledSchemaIdList(List schemaSettingList) {
		// Builds the full result of getDisabledSchemaIdList only to test whether it is empty.
		if(getDisabledSchemaIdList(schemaSettingList).size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 파일 필터 기능을 사용하도록 설정되었는지 체크  
	 * @return
	 */
	public boolean hasFileFilterField() {
		// Builds the filtered list only to test whether it is empty.
		if(getFilteredMappingList().size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 문자열 값이 모두 빈 문자열인 mapping field 생성 
	 * @return
	 */
	public static Mapping createNullMapping() throws IRException {
		try {
			// The three string fields become empty strings; the boolean flags keep whatever the
			// factory gives a new Mapping.
			Mapping mapping = OF.createMapping();
			mapping.setDbField("");
			mapping.setSchemaID("");
			mapping.setFilterMetaField("");
			return mapping;
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred.", e);
		}
	}

	public List getFileMetaMappingList() {
		// Collects the mappings flagged as file meta fields, in list order; hasFileMetaField
		// answers the same question without building a list.
		List fmml = new ArrayList();
		List ms = getDbWatcherSetting().getMappingList().getMapping();
		for(int i = 0; i < ms.size(); i++) {
			Mapping m = (Mapping) ms.get(i);
			if(m.isFileMetaField()) {
				fmml.add(m);
			}
		}
		return fmml;
	}

	/**
	 * ExtractFile 기능을 사용하도록 설정되었는지 체크  
	 * @return
	 */
	public boolean hasFileMetaField() {
		// Stops at the first file meta field instead of collecting all of them.
		List ml = getDbWatcherSetting().getMappingList().getMapping();
		for(int i = 0; i < ml.size(); i++) {
			Mapping m = (Mapping) ml.get(i);
			if(m.isFileMetaField()) {
				return true;
			}
		}
		return false;
	}

    /**
     * Sets the encoding and clears the data source ID to an empty string. The mapping list is
     * prepared last, after the containers are reset, which still keeps any mappings already
     * present.
     */
    public DbWatcherSetting frame(String collectionID, String id, String filterSettingID, int fetchSize, String encoding, String extensionLabel, String description) throws IRException {
	        getDbWatcherSetting().setCollectionID(collectionID);
	        getDbWatcherSetting().setId(id);
	        getDbWatcherSetting().setDescription(description);
	        getDbWatcherSetting().setFetchSize(fetchSize);
	        getDbWatcherSetting().setDbWatcherFilterSettingID(filterSettingID);
	        getDbWatcherSetting().setEncoding(encoding);
	        getDbWatcherSetting().setDataSourceID("");
	        initFullCollectPre();
	        initFullCollectPost();
	        
	        initAutoUpdateCheckPre();
	        initAutoUpdateCheckPost();
	        
	        initManualUpdatePost();
	        
	        initFieldUpdateCollectPre();
	        initFieldUpdateCollectPost();
	        
	        // A null label turns extension use off with label ""; any non-null label, even an
	        // empty one, turns it on. For example, "ext" gives true and "ext".
	        setMappingList(extensionLabel == null ? false : true, extensionLabel == null ? "" : extensionLabel);
	        
	        return getDbWatcherSetting();
    }
    
    /**
     * Same as the seven-argument frame, with the bulk factor and file size also stored.
     */
    public DbWatcherSetting frame(String collectionID, String id, String filterSettingID, int fetchSize, int bulkFactor, int fileSize, String encoding, String extensionLabel, String description) throws IRException {
        getDbWatcherSetting().setCollectionID(collectionID);
        getDbWatcherSetting().setId(id);
        getDbWatcherSetting().setDescription(description);
        getDbWatcherSetting().setFetchSize(fetchSize);
        getDbWatcherSetting().setBulkFactor(bulkFactor);
        getDbWatcherSetting().setFileSize(fileSize);
        getDbWatcherSetting().setDbWatcherFilterSettingID(filterSettingID);
        getDbWatcherSetting().setEncoding(encoding);
        getDbWatcherSetting().setDataSourceID("");
        initFullCollectPre();
        initFullCollectPost();
        
        initAutoUpdateCheckPre();
        initAutoUpdateCheckPost();
        
        initManualUpdatePost();
        
        initFieldUpdateCollectPre();
        initFieldUpdateCollectPost();
        
        setMappingList(extensionLabel == null ? false : true, extensionLabel == null ? "" : extensionLabel);
        
        return getDbWatcherSetting();
    }

    /**
     * Edits frame fields without resetting any query container, so stored SQL and mappings
     * survive. The collection ID, ID and data source ID are left alone.
     */
    public DbWatcherSetting modifyFrame(String filterSettingID, int fetchSize, String encoding, String extensionLabel, String description) throws IRException {
        getDbWatcherSetting().setDescription(description);
        getDbWatcherSetting().setFetchSize(fetchSize);
        getDbWatcherSetting().setDbWatcherFilterSettingID(filterSettingID);
        getDbWatcherSetting().setEncoding(encoding);
        // Same null rule as frame: a null extensionLabel turns extension use off with an empty
        // label.
        setMappingList(extensionLabel == null ? false : true, extensionLabel == null ? "" : extensionLabel);
        
        return getDbWatcherSetting();
    }
    
    /**
     * Same as the five-argument modifyFrame, with the bulk factor and file size also updated.
     */
    public DbWatcherSetting modifyFrame(String filterSettingID, int fetchSize, int bulkFactor, int fileSize, String encoding, String extensionLabel, String description) throws IRException {
        getDbWatcherSetting().setDescription(description);
        getDbWatcherSetting().setFetchSize(fetchSize);
        getDbWatcherSetting().setBulkFactor(bulkFactor);
        getDbWatcherSetting().setFileSize(fileSize);
        getDbWatcherSetting().setDbWatcherFilterSettingID(filterSettingID);
        getDbWatcherSetting().setEncoding(encoding);
        setMappingList(extensionLabel == null ? false : true, extensionLabel == null ? "" : extensionLabel);
        
        return getDbWatcherSetting();
    }
    
}
