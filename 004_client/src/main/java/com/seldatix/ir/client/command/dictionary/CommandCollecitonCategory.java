package com.seldatix.ir.client.command.dictionary;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class CommandCollecitonCategory {

	private AdminServerClient client;
	private String userId;
	
	/**
	 * 커맨드 생성자. 
	 * @param ip	: 서버의 IP address
	 * @param port	: 서버의 port
	 * @param userId	: 해당 update job을 등록하는 사용자 ID
	 */
	public CommandCollecitonCategory(String ip, int port, String userId){
		this.client = new AdminServerClient(ip, port);
		this.userId = userId;
	}
	
	/**
	 * 커맨드 생성자. 
	 * @param client	: 서버와의 administration client
	 * @param userId	: 해당 update job을 등록하는 사용자 ID
	 */
	public CommandCollecitonCategory(AdminServerClient client, String userId){
		this.client = client;
		this.userId = userId;
	}

	/**
	 * Update CollectionCategory Job을 등록하고 등록 성공 여부를 리턴합니다.
	 * @param collectionID	: 인덱싱 할 collection의 ID
	 * @param fields	: 인덱싱 할 field
	 * @return true(update job 등록 성공)/false(update job 등록 실패) 
	 * @throws IRException
	 */
	public boolean regist(String collectionID, String[] fields) throws IRException{
		JobDescription description = new JobDescription("Update CollectionCategory : "+collectionID);
		
		DataT data = new DataT(2);
		data.put("collectionID", new StringT(collectionID));
		// An empty fields array sends an empty array.
		StringT[] fieldT = new StringT[fields.length];
		for (int i = 0; i < fields.length; i++) {
			fieldT[i] = new StringT(fields[i]);
		}
		data.put("fields", new ArrayT(fieldT));
		
		// The message type is a plain string, so a misspelling is not caught at compile time.
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.dictionary.categoryranking.ExtMessageCollectionCategoryUpdate",data);
		return client.registerJob(request, description, this.userId);
	}
	
	/**
	 * 커맨드 사용자를 위한 클라이언트 실행 메인함수
	 * @param args
	 * @throws IRException 
	 */
	public static void main(String[] args) throws IRException {
		// A field is required besides IP, port and collection ID, so fewer than four arguments
		// print usage and stop.
		if(args.length < 4){
			StringBuffer help = new StringBuffer();
			help.append("CommandCollecitonCategory : update CollectionCategory tables from running collection.\n");
			help.append("[IP] [Port] [CollectionID] [field1] [field2] ...)\n\n");
			help.append("IP : Destination server IP address\n");
			help.append("Port : Destination server port number\n");
			help.append("CollectionID : ID of collection to index\n");
			help.append("field : update field");
			System.out.println(help);
			// The exit status equals the argument count, so a run with no arguments exits with 0.
			System.exit(args.length);
		}
		
		String ip = args[0].trim();
		int port = Integer.parseInt(args[1].trim());
		String collectionID = args[2].trim();
		// Every argument after the collection ID becomes a field, untrimmed; five arguments give
		// two fields, args[3] and args[4].
		String[] fields = new String[args.length-3];
		System.arraycopy(args, 3, fields, 0, fields.length);
		// Jobs registered from the command line always carry the user ID "test".
		CommandCollecitonCategory command = new CommandCollecitonCategory(ip, port, "test");
		boolean success = command.regist(collectionID, fields);
		System.out.println(success);
	}

}
