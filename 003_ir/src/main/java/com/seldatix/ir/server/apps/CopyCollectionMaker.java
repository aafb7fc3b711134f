/*
 * Command-line tool that copies an existing collection on an admin server to a new name, then
 * applies the new collection and sets its authority users. main parses seven arguments and fetches
 * the collection name list once from a CommandCollectionServer. It runs only if the source is in
 * that list and the destination is not. The copy, apply and auth steps then run in that order on
 * the same server object. The first step that reports failure prints a message and ends the run,
 * and any earlier steps stay in effect.
 */
package com.seldatix.ir.server.apps;

import com.seldatix.ir.client.command.collection.CommandCollectionServer;
import com.seldatix.ir.common.exception.IRException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CopyCollectionMaker {
	
	/**
	 * Usage text, built once in the static block and printed when the argument count is wrong.
	 */
	public static StringBuffer help;
	
	static {
		help = new StringBuffer();
		help.append("CopyCollectionMaker : make collection setting file.\n");
		help.append("[Admin IP] [Admin Port] [Source Collection] [Dest Collection] [Copy Profile] [Copy DBWatcher] [Authority Users]\n");
		help.append("Admin IP : Admin Server IP Address\n");
		help.append("Admin Port : Admin Server Port\n");
		help.append("Source Collection : Copy Source Collection Name \n");
		help.append("Dest Collection : Copy Dest Collection Name \n");
		help.append("Copy Profile : Copy Profile \n");
		help.append("Copy DBWatcher : Copy DBWatcher \n");
		help.append("Authority Users : Dest Collection Authority Users (,) Delimeter");
	}
	
	public static void main(String[] args) throws IRException{
		// Any count other than seven, more or fewer, prints the usage and exits with status -1.
		if ( args.length != 7 ){
			System.out.println("Not enough arguments.");
			System.out.println("====================================================================================");
			System.out.println(help.toString());
			System.out.println("====================================================================================");
			System.exit(-1);
		}
		
		String adminIp = args[0].trim();
		int adminPort = Integer.parseInt(args[1].trim());
		String srcCol = args[2].trim();
		String destCol = args[3].trim();
		// Boolean.parseBoolean yields true only for "true" in any letter case; any other text,
		// such as "yes" or "1", means false.
		boolean copyProfile = Boolean.parseBoolean(args[4].trim());
		boolean copyDBWatcher = Boolean.parseBoolean(args[5].trim());
		String authorityUsers = args[6].trim();
		
		boolean success = false;
		
		CommandCollectionServer commandCollectionServer = new CommandCollectionServer(adminIp,adminPort);	
				
		String[] allCollections = commandCollectionServer.getAllCollectionNames();
		
		// 소스 컬렉션 존재 여부 확인
		boolean isSrcColExist = false;
		// Scans the whole list without breaking; one match is enough to set the flag.
		for (int i=0; i < allCollections.length; i++) {
			if (allCollections[i].equals(srcCol)) {
				isSrcColExist = true;
			}
		}
		if (!isSrcColExist) {
			System.out.println("Source collection [" + srcCol + "] does not exist");
			return;
		}
		
		// 대상 컬렉션 미 존재 여부 확인
		boolean isDestColExist = false;
		for (int i=0; i < allCollections.length; i++) {
			if (allCollections[i].equals(destCol)) {
				isDestColExist = true;
			}
		}
		if (isDestColExist) {
			System.out.println("Destination collection [" + destCol + "] is already exist");
			return;
		}
		
		// 복사 수행 
		String description = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		
		try {
			success = commandCollectionServer.copyCollection(srcCol,destCol,description,true,copyProfile, copyDBWatcher);
		} catch ( IRException e ) {
			throw new IRException("Copy collection [" + srcCol + "] -> [" + destCol + "] failed", e);
		}
		if ( !success ){
			System.out.println("Copy collection [" + srcCol + "] -> [" + destCol + "] failed");
			return;
		}
		
		// Runs only after a successful copy; a false result here leaves the copied collection on
		// the server.
		success = commandCollectionServer.applyModifyCollection(destCol);
		if ( !success ){
			System.out.println("Apply collection [" + srcCol + "] -> [" + destCol + "] failed");
			return;
		}

		success = commandCollectionServer.updateCollectionAuth(authorityUsers, destCol);
		if ( !success ){
			System.out.println("Update collection auth [" + authorityUsers + "] [" + destCol + "] failed");
			return;
		}

		System.out.println("Copy collection [" + srcCol + "] -> [" + destCol + "] success");		
	}
}
