/*
 * Command-line entry point that asks a server at the given IP and port to condense the term
 * relation database for one collection and index setting. Arguments are read in a fixed order: ip,
 * port, collection ID, index setting ID, option. A missing argument throws
 * ArrayIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException.
 */
package com.seldatix.ir.extension.drama.util.rdbms;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.command.CommandDrama;
import com.seldatix.ir.extension.drama.rdbms.supporter.DramaRdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;

public class TermRelationCondenser {
	static RdbmsProperties properties = DramaRdbmsPropertiesFactory.load();
	
	public static void main(String args[]) throws IRException{
		int i = 0;
		
		String ip = args[i++];
		int port =   Integer.valueOf(args[i++]);

		String collectionID = args[i++];
		String indexSettingID = args[i++];
		String option = args[i++];
		
		CommandDrama cmd = new CommandDrama(ip, port);
		
		System.out.print("[TermRelationCondenser]: Condensing term relation db of collection=" + collectionID + ", index=" + indexSettingID + ", reloption=" + option + " ");
		
		// The printed outcome reflects only the boolean returned for task registration.
		boolean success = cmd.condenseTermWeightEntryDB(collectionID, indexSettingID, option);
		
		if(success) {
			System.out.println(" is successful of task registration.");
		} else {
			System.out.println(" is failed to regist task.");
		}
	}
}
