/*
 * Sends one command to apply the stopword dictionary for a fixed test collection and profile, as a
 * fixed user, to an admin server at a hard-coded host and port. No value is taken from the
 * command-line arguments.
 */
package com.seldatix.ir.server.apps;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.command.dictionary.CommandStopword;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.exception.IRException;

public class CommandApp {

	public static void main(String args[]) throws IRException{		

		String collectionID = "test";
		String profileID = "test2";
		
		new JobDescription("Apply dictionary");
		AdminServerClient adminServerClient = new AdminServerClient("192.168.0.188", 5555);


		String userID = "test";
		CommandStopword command = new CommandStopword(adminServerClient, userID);

		command.apply(collectionID, profileID);
		
		
	}
}
