/*
 * Loads one ranking model profile from the database, pushes it to every server holding the
 * collection, and reports the outcome both to TaskManager and to the job record in the database.
 * runReal checks the IDs from the external request, converts the stored model into its message
 * form, and calls sendDictionaries. That method sends one RankingModelApplyReqMsg per destination
 * and waits on one FutureData for each. The errorCnt field is shared by sendDictionaries, the
 * finally block of runReal and finalizeRun, so the printed outcome and the failure records use the
 * same count.
 */
package com.seldatix.ir.server.msg.management.dictionary.rankingmodel;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.rankingmodel.ModelingField;
import com.seldatix.ir.common.database.entity.profile.rankingmodel.RankingModel;
import com.seldatix.ir.common.database.handler.dictionary.RankingModelDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtMessageRankingModelApply extends AbstractTaskExtDBMessage
{

	public ExtMessageRankingModelApply()
	{
		super();
	}

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageRankingModelApply();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new FailOverRunnable()
		{
			// Number of destinations whose reply failed the check in sendDictionaries. It stays 0
			// when validation, the database read or an earlier step throws.
			int errorCnt = 0;
			
			public void runReal() throws IRException, InterruptedException
			{
				boolean success = false;
				System.out.println("Applying RankingModel start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				DataT dataT = (DataT)m_ExtRequest;
				
				String collectionID = ((StringT)dataT.get("collectionID")).value;
				String profileID = ((StringT)dataT.get("profileID")).value;
				
				Connection conn = null;
				try {
					// Empty IDs stop the run before a connection is opened. The exception still
					// passes through finally, which prints the failed line.
					if (StringUtil.isEmpty(collectionID)) {
						throw new IRException(IRException.ERROR, "Apply RankingModel : collectionID is null.", ProfileKey.getKey(collectionID, profileID));
					}

					if (StringUtil.isEmpty(profileID)) {
						throw new IRException(IRException.ERROR, "Apply RankingModel : profileID is null.", ProfileKey.getKey(collectionID, profileID));
					}

					conn = ConnectionFactory.getConnection();
					
					RankingModel rankingModel = RankingModelDB.get(conn, collectionID, profileID);
					
					// Each stored field is copied into the sent model as field ID chars, type,
					// weight and use flag. A profile absent from the database becomes an empty
					// model of capacity 0, so the apply still proceeds and servers receive an
					// empty model.
					com.seldatix.ir.common.msg.rankingmodel.RankingModel replRankingModel = null;
					if (rankingModel != null) {
						replRankingModel = new com.seldatix.ir.common.msg.rankingmodel.RankingModel(rankingModel.getFields().length);
						for (ModelingField field : rankingModel.getFields()) {
							replRankingModel.addField(field.getFieldID().toCharArray(), field.getFieldType(), field.getWeight(), field.isUse());
						}
					} else {
						replRankingModel = new com.seldatix.ir.common.msg.rankingmodel.RankingModel(0);
					}
					
					// Every server where the collection resides receives the same three-entry
					// DataT.
					GlobalIdentifier[] destinations = CollectionDestinationFactory.getCollectionResidence(collectionID);
					
					DataT data = new DataT(3);
					data.put("collectionID", new StringT(collectionID));
					data.put("profileID", new StringT(profileID));
					data.put("dictionary", replRankingModel);
					
					success = sendDictionaries(destinations, data);
					if (success) {
						String str = "[System]";
						if (StringUtil.isEmpty(collectionID)) {
							str = "[System]";
						} else if (StringUtil.isEmpty(profileID)) {
							str = "[collectionID=" + collectionID + "]";
						} else {
							str = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";
						}
						System.out.println("RankingModel applied. " + str);
					}
				} catch (SQLException e) {
					// A database failure while reading the model is rethrown as an IRException, so
					// the caller sees only IRException.
					throw new IRException(IRException.ERROR, "Apply RankingModel : Cannot get list of RankingModel.", ProfileKey.getKey(collectionID, profileID));
				} finally {
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {}
					}
					// The finished line needs both a true result from sendDictionaries and no
					// failed server. Any exception or partial failure prints the failed line.
					if (success && errorCnt == 0) {
						System.out.println("Applying RankingModel finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying RankingModel failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
			
			// All futures are registered before any request is sent, so a fast reply finds its
			// future. Each JobInfo pairs this job's ID with the ID that addFuture returned. take
			// waits on all futures together for at most 1800000 ms, or 30 minutes. With four
			// destinations where two fail the check, errorCnt is 2, and both gids are listed in
			// the text given to TaskManager and the database.
			private boolean sendDictionaries(GlobalIdentifier[] destinations,  DataT data) throws InterruptedException, IRException
			{
				int size = destinations.length;
				
				FutureData[] futureDatas = new FutureData[size];
				JobInfo[] jobInfos = new JobInfo[size];
				Message[] messages = new Message[size];				
				
				for (int i = 0; i < size; i++) {
					futureDatas[i] = new FutureData("RankingModel", i);
					int jobID = addFuture(futureDatas[i]);
					jobInfos[i] = new JobInfo(getJobID(), jobID);
				}
				
				for(int i = 0; i < size; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					RankingModelApplyReqMsg msg = new RankingModelApplyReqMsg(source, destinations[i], jobInfos[i], data);
					Dispatcher.putMessageIfAvailable(msg);
				}				

				FutureData.take(futureDatas, 1800000);
				
				String str = "Servers ";
				for(int i = 0; i < size; i++) {
					if(futureDatas[i].errorCode() > 0)
						messages[i] = futureDatas[i].extractData();
					else {
						errorCnt++;
						str += "[" + destinations[i] + "] ";
					}
				}		
				
				if (errorCnt > 0) {
					// The TaskResult refers to the outer message so TaskManager can tie the
					// outcome to this task. It is posted before the database record, and both
					// carry the same text.
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageRankingModelApply.this, false, str + ", Failed at " + errorCnt + " servers."));
					putResult2DB(jobId, 'D', 'B', str + ", Failed at " + errorCnt + " servers.");
					return false;
				} else {
					// Success is reported only when every destination passed the check.
					// TaskManager gets true with "success" and the database gets the 'A' record.
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageRankingModelApply.this, true, "success"));
					putResult2DB(jobId, 'D', 'A', "success");
				}
				return true;
			}			
			
			public void finalizeRun() throws InterruptedException, IRException
			{
				// finalizeRun gives TaskManager a fixed failure text, while only the database
				// record carries the failed server count.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageRankingModelApply.this, false, "Cannot apply RankingModel."));
				putResult2DB(jobId, 'D', 'B', "Failed at " + errorCnt + " servers.");
			}
		};
	}

}
