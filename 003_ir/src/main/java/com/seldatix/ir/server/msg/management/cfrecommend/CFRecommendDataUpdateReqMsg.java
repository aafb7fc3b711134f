/*
 * Runs one scheduled or manual update of recommendation data for a named setting. runReal takes
 * the setting name from body slot 0 and loads its row from the database. It packs collection ID,
 * type, click threshold and neighbor limit into a DataT, sends a CFRecommendDataMakeRealReqMsg to
 * the admin node and blocks on its future. The outcome is logged, written to the collection status
 * and reported to TaskManager. Unless the run is manual, a CFRecommendDataUpdateResMsg is also
 * queued.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.common.database.entity.RecommendUpdateSetting;
import com.seldatix.ir.common.database.handler.RecommendUpdateSettingDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.RecommendSystemStatus;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.schedule.InternalScheduledTaskMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.CharT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * CF추천시스템 추천로그 데이터 가공 및 추천로그 데이터 전송
 */
public class CFRecommendDataUpdateReqMsg extends InternalScheduledTaskMessage {
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;

				String name = getSettingName();
				// getSetting runs before the try block, so a database failure propagates out of
				// runReal with no TaskResult and no reply.
				RecommendUpdateSetting setting = getSetting(name);
				String collectionID = setting.getCollectionID();
				char type = setting.getType();
				int minClkCnt = setting.getMinClkCnt();
				int maxNeighbor = setting.getMaxNeighbor();

				// CFRecommendDataMakeRealReqMsg reads these keys back by name, so renaming one
				// side breaks the other.
				DataT data = new DataT(4);
				data.put("collectionID", new StringT(collectionID));
				data.put("type", new CharT(type));
				data.put("minClkCnt", new IntegerT(minClkCnt));
				data.put("maxNeighbor", new IntegerT(maxNeighbor));

				System.out.println("◆ Recommended System build " + getLogMessage() + " start (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				// Status index 1 with 0 is set before any request is sent; the finally block later
				// sets index 6 or 7.
				RecommendSystemStatus.getInstance(collectionID).set(1, 0, System.currentTimeMillis());
				RecommendSystemStatus.getInstance(collectionID).setRecommendType(type);

				try {
					GlobalIdentifier aGid = NetworkManager.getInstance().getAdminGid();
					GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
					FutureData recommendFutureData = new FutureData("CFRecommendDataMakeRealReqMsg", 0);
					int futureId = addFuture(recommendFutureData);
					// This local jobInfo is scoped to the try block, so the reply sent in finally
					// uses the message's own jobInfo.
					JobInfo jobInfo = new JobInfo(getJobID(), futureId);
					CFRecommendDataMakeRealReqMsg cfRecommendDataMakeReq = new CFRecommendDataMakeRealReqMsg(myGid, aGid, jobInfo, data);
					Dispatcher.putMessageIfAvailable(cfRecommendDataMakeReq);

					recommendFutureData.take();

					final int ERROR_CODE = recommendFutureData.errorCode();

					// Success needs a positive error code and a true boolean in the reply's slot
					// 0; any other outcome, including an exception, leaves success false.
					if(ERROR_CODE > 0) {
						Message recommendData = recommendFutureData.extractData();
						boolean successCancel = recommendData.getBoolean(0);

						success = successCancel;
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if(success) {
						System.out.println("◆ Recommended System build finish (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						RecommendSystemStatus.getInstance(collectionID).set(6, -1, System.currentTimeMillis());
						TaskManager.getInstance().putTaskResult(new TaskResult(CFRecommendDataUpdateReqMsg.this, true, "CFRecommend Data Update Success."));
					} else {
						System.out.println("◆ Recommended System build fail (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						RecommendSystemStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
						TaskManager.getInstance().putTaskResult(new TaskResult(CFRecommendDataUpdateReqMsg.this, false, "CFRecommend Data Update Fail."));
					}

					// 스케쥴러로 추천로그 데이터 업데이트 결과를 전송한다.
					if(isManual() == false) {
						// Passes destination as the reply's source and source as its dest, the
						// reverse of this message's own addressing.
						Dispatcher.getInstance().put2Queue(new CFRecommendDataUpdateResMsg(destination, source, jobInfo, success));
					}
				}
			}

			private String getSettingName() {
				return body.getString(0);
			}

			private boolean isManual() {
				// With a body holding only the setting name, size is 1 and the run counts as
				// automatic; a second boolean slot set to true makes it manual.
				boolean isManual = false;

				if(body.size() > 1) {
					isManual = body.getBoolean(1);
				}

				return isManual;
			}

			private String getLogMessage() {
				return isManual() ? "manual" : "auto";
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Always records a failed task and, for non-manual runs, also sends a false reply,
				// matching the failure branch of runReal.
				TaskManager.getInstance().putTaskResult(new TaskResult(CFRecommendDataUpdateReqMsg.this, false, "CFRecommend Data Update Fail."));

				if(isManual() == false) {
					Dispatcher.getInstance().put2Queue(new CFRecommendDataUpdateResMsg(destination, source, jobInfo, false));
				}
			}
		};
		
	}

	@Override
	public Transmitable getInstance() {
		return new CFRecommendDataUpdateReqMsg();
	}

	/**
	 * 추천로그 업데이트 설정정보 가져오기
	 */
	private RecommendUpdateSetting getSetting(String name) throws IRException {
		Connection conn = null;
		RecommendUpdateSetting setting = null;
		String collectionID = null;

		try {
			// The connection is released in finally, whether the lookup succeeds or throws.
			conn = ConnectionPool.getInstance().acquire();
			setting = RecommendUpdateSettingDB.selectName(conn, name);
			collectionID = setting.getCollectionID();
		} catch (SQLException e) {
			// If selectName throws, collectionID is still null when the profile key is built.
			throw new IRException(IRException.ERROR, "Cannot update CFRecommend Data.", ProfileKey.getKey(collectionID), e);
		} finally {
			ConnectionPool.getInstance().release(conn);
		}

		return setting;
	}

}
