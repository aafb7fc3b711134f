/*
 * Sends user dictionary keyword operations to a remote server and unpacks the replies into maps.
 * Each method builds a DataT payload keyed by name and invokes the named server message through
 * the ExternalClientPool instance for the stored ip and port. It passes the response to
 * ResponseFilterWorker.accept, then casts and reads the response's DataT data. apply sends no
 * payload and only returns the job id from the reply.
 */
package com.seldatix.ir.rest.command.dictionary;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.profile.usercndic.UserCnDic;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filter.io.ResponseFilterWorker;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.HashMap;

public class RestCommandUserCnDic {
	
	String userid;
	
	protected final String ip;
	protected final int port;

	public RestCommandUserCnDic(String ip, int port, String userid) {
		super();
		this.ip = ip;
		this.port = port;
		this.userid = userid;
	}
	

	/**
	 * Requests one page of entries for keyword, with paging, order and field sent by name. The
	 * reply's totalSize is returned beside the page.
	 */
	public HashMap<String, Object> getUserDicData(String keyword, int pageSize, int page, String order, String field) throws IRException {
		DataT data = new DataT(5);
		data.put("keyword", new StringT(keyword));
		data.put("pageSize", new IntegerT(pageSize));
		data.put("page", new IntegerT(page));
		data.put("order", new StringT(order));
		data.put("field", new StringT(field));
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.usercndic.ExtRestMessageGetDBUserCnDic", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		ResponseFilterWorker.accept(response);
		
		DataT resData = (DataT) response.getData();
		ArrayT userCnDics = (ArrayT)resData.get("userCnDics");
		int totalSize =  ((IntegerT)resData.get("totalSize")).value;
		
		// Each ArrayT element is cast to UserCnDic through Object, so an element that is not a
		// UserCnDic at runtime throws ClassCastException. The copy gives callers a typed array of
		// the same length.
		UserCnDic[] userCnDicArr = new UserCnDic[userCnDics.value.length];
		
		for (int i = 0; i < userCnDicArr.length; i++) {
			userCnDicArr[i] = (UserCnDic) (Object) userCnDics.value[i];
		}
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userCnDics", userCnDicArr);
		map.put("totalSize", totalSize);
		
		return map;
	}
	
	public int apply() throws IRException {
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.usercndic.ExtRestMessageRegistApplyUserCnDic");
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		ResponseFilterWorker.accept(response);
		
		DataT resData = (DataT) response.getData();
		return ((IntegerT)resData.get("jobId")).value;
	}
	
	/**
	 * Adds all keywords in one call; the reply's added and duplicated arrays are returned as int[]
	 * under the same names.
	 */
	public HashMap<String, Object> addUserCnDic(String[] keywords) throws IRException {
		DataT data = new DataT(1);
		data.put("keywords", new ArrayT(TransmitableUtil.toTransmitable(keywords)));
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.usercndic.ExtRestMessageAddUserCnDic", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		ResponseFilterWorker.accept(response);
		
		DataT resData = (DataT) response.getData();
		int[] added = toIntArray(((ArrayT)resData.get("added")).value);
		int[] duplicated = toIntArray(((ArrayT)resData.get("duplicated")).value);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("added", added);
		map.put("duplicated", duplicated);
		
		return map;
	}
	
	public HashMap<String, Object> deleteUserCnDic(String[] keywords) throws IRException {
		DataT data = new DataT(1);
		data.put("keywords", new ArrayT(TransmitableUtil.toTransmitable(keywords)));
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.usercndic.ExtRestMessageDeleteUserCnDic", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		ResponseFilterWorker.accept(response);
		
		DataT resData = (DataT) response.getData();
		Transmitable[] deletedT = ((ArrayT)resData.get("deleted")).value;
		int[] deleteArr = TransmitableUtil.toIntArray(deletedT);
		// The per-keyword counts are summed into one total, so {1, 0, 2} gives 3 and an empty
		// reply array gives 0.
		int deleted = 0;
		
		for (int i = 0; i < deleteArr.length; i++) {
			deleted += deleteArr[i];
		}
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("deleted", deleted);
		
		return map;	
	}
	
	/**
	 * Every element must be an IntegerT or the cast throws ClassCastException; an empty array
	 * gives an empty int[].
	 */
	protected int[] toIntArray(Transmitable[] t) {
		int[] ints = new int[t.length];
		for (int i = 0; i < t.length; i++) {
			ints[i] = ((IntegerT)t[i]).value;
		}
		
		return ints;
	}
}
