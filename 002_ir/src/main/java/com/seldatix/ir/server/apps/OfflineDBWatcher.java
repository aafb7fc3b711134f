/*
 * Loads every setting one collection's database watchers need and runs them once. main derives the
 * setting and collection directories from the collection setting path and the id. It then reads
 * the data-source, filter, watcher-list, per-watcher and collection settings as JAXB objects
 * through getSettingObj, and builds a DocumentSchema from the collection setting. Finally it
 * registers the watcher settings chosen by the third argument with one MultiDbWatcherRunner, runs
 * it, and prints the elapsed time.
 */
package com.seldatix.ir.server.apps;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSetting;
import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSettingList;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.datasource.DataSourceSetting;
import com.seldatix.ir.common.setting.datasource.DataSourceSettingList;
import com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting;
import com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherList;
import com.seldatix.ir.common.setting.dbwatcherlist.Element;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.dbwatcher.multi.MultiDbWatcherRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class OfflineDBWatcher {

	 
	public static void main(String[] args) throws FileNotFoundException, JAXBException, IRException, InterruptedException {
		long start = System.currentTimeMillis();
		
		
		   // With fewer than three arguments, the usage line is printed and the program ends with
		   // status 0; any argument after the third is ignored.
		   if (args.length < 3) {
	            System.out
	                    .println("Usage: OfflineDBWatcher collectionSettingBaseDir collectionID {full, inc, update}");
	            System.exit(0);
	        }

	        String collectionSettingBaseDir = args[0];
	        String collectionID = args[1];
	       
	        //parse collectionSettinsBaseDir for irhome and dbwatchersetting
	        //parse collectionSettingBaseDir with collection name to get  collectionBaseDir from collectionSettinsBaseDir
	        
	        int offset = collectionSettingBaseDir.lastIndexOf(collectionID);
	        // For collectionSettingBaseDir "/ir/setting/col1" and collectionID "col1", lastIndexOf
	        // finds the id at 12, so settingBaseDir is "/ir/setting/". If the id does not occur in
	        // the path, the offset is -1 and substring throws StringIndexOutOfBoundsException.
	        String settingBaseDir = collectionSettingBaseDir.substring(0,offset);
	        
	        offset = collectionSettingBaseDir.lastIndexOf("setting");
	        // In the same example, "setting" is last found at 4, so collectionBaseDir is "/ir/"
	        // plus "collections", the separator and "col1". Because lastIndexOf takes the last
	        // match, an id that itself contains "setting" moves the cut.
	        String collectionBaseDir =  collectionSettingBaseDir.substring(0, offset)
					+ "collections" + File.separator + collectionID;
	        		
	        String dataSourceSettingfile = settingBaseDir +"/dataSourceSetting.xml";    
	        String filterSettingfile = settingBaseDir +"/dbWatcherFilterSetting.xml";
	        String dbWatcherSettingListFile = collectionSettingBaseDir + "/dbwatcher/list.xml";
	        
	        String collectionSettingFile = collectionSettingBaseDir + "/collectionSetting.xml" ;        
	        
	        System.out.println("dataSourceSettingfile = "+dataSourceSettingfile);
	        System.out.println("collectionSettingBaseDir = "+collectionSettingBaseDir);
	        System.out.println("dbWatcherSettingListFile = "+dbWatcherSettingListFile);
	        System.out.println("collectionID = "+collectionID);
	        System.out.println("collectionSettingFile = "+collectionSettingFile);
	        System.out.println("collectionBaseDir = "+collectionBaseDir);
	        
	        DataSourceSettingList dataSourceSettings =(DataSourceSettingList)getSettingObj(dataSourceSettingfile,"com.seldatix.ir.common.setting.datasource");
	        DbWatcherFilterSettingList dbWatcherFilterSettings =(DbWatcherFilterSettingList) getSettingObj(filterSettingfile,"com.seldatix.ir.common.setting.affilter");

	        List<DataSourceSetting> dataSourceSettingList = dataSourceSettings.getDataSourceSetting();
	        // A missing data source is fatal before any watcher file is read, while an empty or
	        // absent filter list below only prints a message and is passed on to register as it
	        // is.
	        if(dataSourceSettingList == null || dataSourceSettingList.size() == 0){
	            throw new IRException(IRException.ERROR, "RDBMS connection information does not exist.");
	        }
	        
	        List<DbWatcherFilterSetting> filterSettingList = dbWatcherFilterSettings.getDbWatcherFilterSetting();
	        if(filterSettingList == null || filterSettingList.size() == 0){
	            System.out.println("DBWatcher filter setting does not exist."); //not error and print message only
	        }

	        DbWatcherList dbWatcherList= (DbWatcherList) getSettingObj(dbWatcherSettingListFile,"com.seldatix.ir.common.setting.dbwatcherlist");
	        List<DbWatcherSetting> dbWatcherSettingList = new ArrayList<DbWatcherSetting>();
	        List<Element> elements = dbWatcherList.getElement();
	        
	        for(int i =0;i<elements.size();i++){ //read dbWatchers
	        	// Each element id names its own file, dbwatcher/<id>.xml, under the collection
	        	// setting directory, and watchers are kept in list order.
	        	dbWatcherSettingList.add((DbWatcherSetting) getSettingObj(
	        			 collectionSettingBaseDir + "/"+"dbwatcher/"+elements.get(i).getId()+ ".xml","com.seldatix.ir.common.setting.dbwatcher"));
	        	System.out.println(collectionSettingBaseDir + "/"+"dbwatcher/"+elements.get(i).getId()+ ".xml");
	        		
 	        }

	        // Fires when list.xml has no elements, and the exception carries the collection's
	        // ProfileKey.
	        if(dbWatcherSettingList == null || dbWatcherSettingList.size() == 0){
	            throw new IRException(IRException.ERROR, "DBWatcher setting does not exist.", ProfileKey.getKey(collectionID));
	        }
	        
	        CollectionSetting collectionSetting =(CollectionSetting)getSettingObj(collectionSettingFile,"com.seldatix.ir.common.setting.collection");

	        DocumentSchema schema = new DocumentSchema(collectionSetting);
	        // The thread count comes from list.xml, not from the arguments, and goes unchanged to
	        // whichever runner is built below.
	        int threadFactor = dbWatcherList.getThread();
	        
	        // The mode is matched ignoring case: full registers every watcher, inc only those with
	        // isUseAutoInc, and update only those with isUseFieldUpdate. Any other word builds no
	        // runner and goes straight to the elapsed time.
	        if (args[2].equalsIgnoreCase("full")) {
	        	MultiDbWatcherRunner mdbRunner = new MultiDbWatcherRunner(collectionID, threadFactor, MultiDbWatcherRunner.Type.FULL, collectionBaseDir);
	            for (int i = 0; i < dbWatcherSettingList.size(); i++) {
	            	mdbRunner.register(dbWatcherSettingList.get(i), collectionBaseDir, schema, dataSourceSettingList, filterSettingList);
	            }
	            mdbRunner.run();
	        } else if (args[2].equalsIgnoreCase("inc")) {
	        	MultiDbWatcherRunner mdbRunner = new MultiDbWatcherRunner(collectionID, threadFactor, MultiDbWatcherRunner.Type.AUTO_INC, collectionBaseDir);
	            for (int i = 0; i < dbWatcherSettingList.size(); i++) {
	                // A watcher for which isUseAutoInc is false is skipped, so run may be reached
	                // with fewer registered watchers than the list holds, or with none.
	                if (dbWatcherSettingList.get(i).isUseAutoInc()) {
	                	mdbRunner.register(dbWatcherSettingList.get(i), collectionBaseDir, schema, dataSourceSettingList, filterSettingList);
	                }
	            }
	            mdbRunner.run();
	        } else if (args[2].equalsIgnoreCase("update")) {
	        	MultiDbWatcherRunner mdbRunner = new MultiDbWatcherRunner(collectionID, threadFactor, MultiDbWatcherRunner.Type.FIELD_UPDATE, collectionBaseDir);
	            for (int i = 0; i < dbWatcherSettingList.size(); i++) {
	                if (dbWatcherSettingList.get(i).isUseFieldUpdate()) {
	                    mdbRunner.register(dbWatcherSettingList.get(i), collectionBaseDir, schema, dataSourceSettingList, filterSettingList);
	                }
	            }
	            mdbRunner.run();
	        }
	        long elipsed =System.currentTimeMillis()- start;
	        System.out.println("Elapsed Time = "+elipsed +"ms");
	        
	}
	
	
	 /**
	  * Builds a new JAXBContext from the package name on each call, so that package must hold the
	  * JAXB bindings for the file's root element. The caller casts the result, and the cast throws
	  * ClassCastException if the root maps to another class.
	  */
	 public static Object getSettingObj(String xml,String packageName) throws JAXBException, FileNotFoundException
	 {
		 JAXBContext jc = JAXBContext.newInstance(packageName);

	     Unmarshaller u = jc.createUnmarshaller();
	     String path = xml;
	     File f = new File(path);
	     // The JAXB 1.0 runtime unmarshals a File (as the other offline tools read their
	     // settings), not an XMLStreamReader.
	     return u.unmarshal(f);
	 }
}
