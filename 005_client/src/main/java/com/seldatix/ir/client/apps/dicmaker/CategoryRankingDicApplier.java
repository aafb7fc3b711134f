/*
 * Asks the admin server to apply the category ranking dictionary held in the RDBMS for one
 * collection and profile. main reads IP, port, collection and profile, maps "NULL" (any case) or
 * "*" to "", and builds one instance. Its apply method wraps an AdminServerClient in a
 * CommandCategoryRanking and hands the collection and profile to that command's apply.
 */
package com.seldatix.ir.client.apps.dicmaker;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.command.dictionary.CommandCategoryRanking;
import com.seldatix.ir.common.exception.IRException;

/**
 * RDBMS의 Category Ranking 테이블에 있는 데이터를 시스템 실행시에 반영하기 위한 유틸리티 class
 *
 */
public class CategoryRankingDicApplier {
	
	private final String ip;
	private final int port;
	private final String collection;
	private final String profile;
	
	public CategoryRankingDicApplier(String ip, int port, String collection, String profile) {
		this.ip = ip;
		this.port = port;
		this.collection = collection;
		this.profile = profile;
	}
	
	/**
	 * Prints the target and then delegates; an IRException from CommandCategoryRanking.apply
	 * propagates to the caller, and main prints its stack trace. The command is built with "" as
	 * its second argument.
	 */
	public void apply() throws IRException{
		System.out.println("Apply CategoryRanking Dictionary from RDBMS.");
		System.out.println("adminServer IP : "+ip+" , PORT : "+port);
		CommandCategoryRanking cmd = new CommandCategoryRanking(new AdminServerClient(ip, port),"");
		System.out.println("collection="+collection+" , profile="+profile);
		cmd.apply(collection, profile);
	}
	
	public static StringBuffer help	= new StringBuffer();
	static {
		help.append("========================================================================\n");
		help.append("CategoryRankingDicApplier : Apply category ranking dictionary from RDBMS.\n");
		help.append("[IP] [Port] [Collection] [Profile] \n");
		help.append("IP : Destination server IP address\n");
		help.append("Port : Destination server port\n");
		help.append("Collection : Collection name to apply category ranking dictionary\n");
		help.append("Profile : Profile name to apply category ranking dictionary\n");
		help.append("========================================================================\n");
	}
	
	public static void main(String[] args){
		
		if(args.length < 4){
			System.out.println("Not Enough Arguments.");
			System.out.println(help.toString());
			System.exit(-1);
		}
		
		String ip = args[0];
		// A non-numeric port makes parseInt throw NumberFormatException before the try, so the
		// program ends without printing "Start.." or "End...".
		int port = Integer.parseInt(args[1]);
		String collection = args[2];
		String profile = args[3];
		
		//collection과 profile 이 "NULL" 이거나 "*" 이면 "" 로 변환한다.
		if("NULL".equalsIgnoreCase(collection)||"*".equals(collection)){
			collection = "";
		}
				
		if("NULL".equalsIgnoreCase(profile)||"*".equals(profile)){
			profile = "";
		}
		
		CategoryRankingDicApplier categoryRankingDicApplier = new CategoryRankingDicApplier(ip, port, collection, profile);
		System.out.println("Start..");
		try{
			categoryRankingDicApplier.apply();
		}catch(IRException e){
			e.printStackTrace();
		}finally{
			// "End..." is printed whether apply succeeds or throws; an exception other than
			// IRException still propagates after this line runs.
			System.out.println("End...");
		}
	}

}
