/*
 * Reads a text file of collection setting lines and turns each line into a
 * SingleCollectionSettingManager through CollectionSettingParser. Each setting is then either sent
 * to a running server or saved under the IR home. main checks the five arguments, and the
 * constructor fixes the server address, the apply flag and the setting directory and builds the
 * parser. execute walks the file, and make handles one line with that shared state.
 */
package com.seldatix.ir.server.apps;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.command.collection.CommandCollection;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.util.common.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

public class OfflineCollectionMaker {
	private static final String FS = File.separator;
	private String ip;
	private int port;
	private String settingFile;
	private boolean apply;
	private String collectionSettingDir;

	private CollectionSettingParser parser;
	public static StringBuffer help;
	static {
		help = new StringBuffer();
		help.append("OfflineCollectionMaker : make collection setting file.\n");
		help.append("[IP] [Port] [IR_HOME] [Setting file] [Apply]\n");
		help.append("IP : Destination Server IP Address\n");
		help.append("Port : Destination Server search port\n");
		help.append("HOME : IR_HOME \n");
		help.append("Query file : Filename contains Collection Setting String.(query for each line)\n");
		help.append("Apply : apply setting immediately (true/false) \n");
	}

	public OfflineCollectionMaker(String ip, int port, String irHome,
			String settingFile, boolean apply) {
		this.ip = ip;
		this.port = port;

		// For irHome "/opt/ir" with "/" as the separator, this gives
		// "/opt/ir/servers/adminServer/setting", which both the parser and the collectionList.xml
		// update use.
		this.collectionSettingDir = irHome + FS + "servers" + FS
				+ "adminServer" + FS + "setting";
		
		this.settingFile = settingFile;
		this.apply = apply;
		
		this.parser = new CollectionSettingParser(collectionSettingDir); 
	}

	public static void main(String[] args) {
		if (args.length < 5) {
			System.out.println("Not enough arguments.");
			System.out.println(help.toString());
			System.out.println("=======================");
			System.exit(-1);
		}

		String ip = args[0];
		int port = 0;
		try {
			port = Integer.parseInt(args[1]);
		} catch (Exception e) {
			System.out.println("Illegal port number.");
			System.out.println(help.toString());
			System.exit(-1);
		}

		String home = args[2];
		String settingFile = args[3];
		boolean apply = false;
		try{
			// parseBoolean yields true only for "true" in any letter case; any other text, "yes"
			// included, gives false.
			apply = Boolean.parseBoolean(args[4]);
		}catch(Exception e){
			System.out.println("Illegal apply.");
			System.out.println(help.toString());
			System.exit(-1);
		}

		try {
			OfflineCollectionMaker maker = new OfflineCollectionMaker(ip, port, home, settingFile, apply);
			maker.execute();
			System.out.println("end...");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		
	}

	private void execute() throws IRException {
		System.out.println("◆ IP : " + ip);
		System.out.println("◆ Port : " + port + "\n");
		int lineNum = 0;
		
		try {
			BufferedReader br = FileUtil.getBufferedReader(settingFile);
			try {
			
			String str = "";		
			while( (str = br.readLine()) != null ) {
	    		// Counted before the skip test, so lineNum is the 1-based line number in the file,
	    		// with blank and # lines included.
	    		lineNum++;
	    		
	    		// skip blank lines and comment lines
	    		if(str.equals("") || str.startsWith("#")) {

	    		} else {
	    			make(str, lineNum);
	    			str = "";
	    			
	    		}
			}
			} finally {
				br.close();
			}
			
		} catch (IRException ie) {
			// An IRException from make stops at that line. Lines before it stay sent or saved, and
			// the inner finally has already closed the reader.
			throw ie;
			
		} catch (IOException ioe) {
			 throw new IRException(IRException.ERROR,"An IOException is occurred during reading setting file.");
			
		}
	}
	
	private void make(String str, int lineNum) throws IRException{
		
    	SingleCollectionSettingManager collectionSetting = parser.parse(str);
    	// With apply, the setting goes to the server at ip and port through CommandCollection
    	// under "super", and this method writes nothing locally. Otherwise the setting is saved
    	// and listed below.
    	if(apply){
    		CommandCollection command = new CommandCollection(ip, port,"super");
        	AdminServerClient client = new AdminServerClient(ip, port);
        	command.addAndApplyCollection(collectionSetting);
    	}else{
    		collectionSetting.save();
    		// Listed as CollectionDuplicator lists its copies, so the admin loads it at its next start.
    		CollectionListSettingManager list = CollectionListSettingManager.readFromFile(collectionSettingDir, "collectionList.xml");
    		// The list is read from file again for each line, so ids added by earlier lines are
    		// already in it. The id is added only when isNotNull returns false, and the list is
    		// saved either way.
    		if (!list.isNotNull(collectionSetting.getCollectionSetting().getId())) {
    			list.add(collectionSetting.getCollectionSetting().getId());
    		}
    		list.save();
    	}
	}	
}
