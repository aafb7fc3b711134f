/*
 * Handles an external request that starts a named trends job on this server and answers with one
 * boolean. The runnable reads the job's period from the database and rounds the current time down
 * to that period. It backs off briefly when that instant matches a popular query log upload slot.
 * Then, holding the trends database lock, it gathers log dates from every known server and hands
 * the agreed dates to a TrendsRunner on a new thread. The reply is sent from a finally block, so
 * the requester gets an answer on failure too.
 */
package com.seldatix.ir.server.msg.management.trends;

import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.commons.type.DateUtil;
import com.seldatix.ir.common.database.entity.TrendsSetting;
import com.seldatix.ir.common.database.handler.TrendsSettingDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.log.LogSetting;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.server.log.PopularQueryLogUploadDatesReqMsg;
import com.seldatix.ir.server.log.PopularQueryLogUploadReqMsg;
import com.seldatix.ir.server.trends.TrendsDBLock;
import com.seldatix.ir.server.trends.TrendsRunner;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * 특정 TrendsJob을 실행하는 ExternalRequest
 */
public class ExtMessageRunTrends extends ExtNetMessage {

	/**
	 * Prefix of the future keys; request i is registered as this prefix followed by i, which keeps
	 * the keys distinct within one run.
	 */
	private static final String POPULAR_DATES_REQ = "popular-query-log-upload-dates-req";
	private static final long BACKOFF_START_TIME = 1000;
	private static final long BACKOFF_DB_UPLOAD_TIME = 2000;

	@Override
	public ExtFailOverRunnable extractNxRunnable() {

		return new ExtFailOverRunnable( this ) {	

			@Override
			public void runReal() throws InterruptedException, IRException {

				// welldone turns true only when the body completes without exception, and success
				// only once the runner thread has started; the finally block ANDs them, so any
				// exception yields FALSE.
				boolean welldone = false;
				boolean success = false;
				
				try {

					Connection conn = ConnectionPool.getInstance().acquire();
					try {

						String name = ((StringT)ExtMessageRunTrends.this.m_ExtRequest).value;

						long base = System.currentTimeMillis();
						TrendsSetting setting = new TrendsSettingDB().select( conn, name );
						// base is rounded down to a multiple of period counted from the epoch,
						// e.g. period 3,600,000 and a clock of 7,205,000 give 7,200,000; a zero
						// period makes the remainder throw ArithmeticException.
						long period = setting.getPeriod();

						TrendsDBLock.getInstance().lock();
						try {

							// Trends 실행전에 로그에 대한 분석이 필요하다.
							base -= base % period;

							delayAssertUploadPeriod( name, base );

							TrendsRunner runner = new TrendsRunner( name, base, requestDates() );
							Thread thrd = new Thread( runner );
							thrd.start();
							// success records only that the runner thread was started; the job
							// itself goes on after the reply is sent.
							success = true;
						} finally {
							TrendsDBLock.getInstance().unlock();
						}
					} finally {
						ConnectionPool.getInstance().release( conn );
					}
					
					welldone = true;
					
				} catch( SQLException e ) {
					// Only SQLException is wrapped; IRException and InterruptedException from the
					// body propagate unchanged, after the FALSE reply in finally.
					throw new IRException( IRException.ERROR, "Cannot run TRENDS.", e );					
				} finally {
					success &= welldone;
					// Sent from finally, so each run replies once, including when an exception is
					// thrown.
					ExtMessageRunTrends.this.send( new ExtResponse( 0, success ? BooleanT.TRUE : BooleanT.FALSE ) );
				}
			}

			/**
			 * 실행에 참여할, Dates 계산
			 */
			private Date[] requestDates() throws InterruptedException {

				GlobalIdentifier adminServer = NetworkManager.getInstance().getMyGid();
				Set<GlobalIdentifier> serverList = NetworkManager.getInstance().getServerList();
				GlobalIdentifier[] servers = serverList.toArray( new GlobalIdentifier[ serverList.size() ] );

				// Dates 요청
				FutureData[] futures = new FutureData[ servers.length ];
				for( int i = 0; i < servers.length; ++i ) {
					Dispatcher.putMessageIfAvailable( new PopularQueryLogUploadDatesReqMsg( adminServer, servers[i], 
								new JobInfo(getJobID(), addFuture( futures[i] = new FutureData( POPULAR_DATES_REQ + i, i ) ) ) ));
				}

				// Dates 취합
				FutureData.take( futures, 60000 );
				// A null in any slot of the extracted data aborts the collection with a
				// NullPointerException.
				ArrayT[] arrayTs = FutureData.extractData( futures, new ArrayT[ futures.length ] );
				if( ArrayUtil.isNullExist(arrayTs) ) {
					throw new NullPointerException( "" );
				}

				LongT[][] longTs = new LongT[ futures.length ][];
				for( int i = 0; i < longTs.length; i++ ) {
					Transmitable[] ts = arrayTs[ i ].value;
					longTs[ i ] = new LongT[ ts.length ];
					// arraycopy into a LongT[] throws ArrayStoreException if a server sent an
					// element that is not a LongT.
					System.arraycopy( ts, 0, longTs[ i ], 0, ts.length );
				}
				
				Date[][] dates = new Date[longTs.length][];
				for( int i = 0; i < dates.length; i++ ) {
					if( longTs[i] != null ) 
						dates[i] = DateUtil.convert( LongT.convert( longTs[i] ) );
				}
				
				// 각 Server의 가장 최근 해당일자를 취합
				Date minMax = null;
				// minMax becomes the earliest of the servers' latest dates; a negative index from
				// ArrayUtil.max ends the method with an empty array.
				for( Date[] serverDates : dates ) {
					if( serverDates != null ) {
						int max = ArrayUtil.max( serverDates );
						if( max < 0 )
							return new Date[0];
						Date date = serverDates[ max ];
						if( minMax == null )
							minMax = date;
						else if( date.compareTo( minMax ) < 0 )
							minMax = date;
					}
				}

				// Keeps every date at or before minMax from every server, duplicates included:
				// servers holding {1,2,3} and {1,2} have latest dates 3 and 2, giving minMax 2 and
				// the result [1,2,1,2].
				List<Date> selected = new ArrayList<Date>();
				for( Date[] serverDates : dates ) {
					if( serverDates != null ) {
						for( Date d : serverDates ) {
							if( d.compareTo( minMax ) <= 0 )
								selected.add( d );
						}
					}
				}

				return selected.toArray( new Date[selected.size()] );
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageRunTrends();
	}

	private void delayAssertUploadPeriod( String name, long base ) throws IRException {

		SettingManagerServer instance = SettingManagerServer.getInstance();
		SettingKey key;
		try {
			key = SettingKey.createLogSettingKey();
		} catch( IRException e ) {
			throw new IRException( IRException.ERROR, new StringBuilder().append( "Cannot get LogSettingManager from TrendsSetting " )
				.append( name ).toString(), e );
		}
		LogSetting logSetting = (LogSetting)instance.getSettingObject( key );
		LogSettingManager lsm = LogSettingManager.readFromObject( logSetting );
		// The setting is multiplied by 60,000, so it is read as minutes: 10 gives 600,000 ms, a
		// clock of 7,205,000 rounds to 7,200,000, and that clashes with a base of 7,200,000.
		long uploadPeriod = 60*1000L * lsm.getQueryLogPopularSetting().getUploadPeriod();
		long uploadStart = System.currentTimeMillis();
		uploadStart -= uploadStart % uploadPeriod;

		boolean clash = base - uploadStart == 0; 
		if( clash ) {
			try {
				System.out.println( "[TrendsKeyword] wait 1 seconds as popular query log uploading will start at same time ..." );
				Thread.sleep( BACKOFF_START_TIME );

				long current = PopularQueryLogUploadReqMsg.getCurrent();
				long last = PopularQueryLogUploadReqMsg.getLast();
				// After the first second, another one-second sleep follows when the last recorded
				// upload time is before base and the current value is not behind it.
				if( last < base && current >= last ) {
					System.out.println( "[TrendsKeyword] wait 1 seconds while popular query log is uploading ..." );
					Thread.sleep( BACKOFF_START_TIME );
				}
			} catch( InterruptedException e ) {
				// An interrupt during either sleep is reported as a FATAL IRException naming the
				// setting.
				throw new IRException( IRException.FATAL, new StringBuilder().append( "Interrupted when TrendSetting " )
					.append( name ).append( " is waiting ..." ).toString(), e );
			}
		}
	}
}
