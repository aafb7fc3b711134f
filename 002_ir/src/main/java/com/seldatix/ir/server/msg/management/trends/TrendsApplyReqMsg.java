/*
 * Scheduled message that runs a named trends job and replies with a TrendsApplyResMsg carrying
 * success or failure. The runnable reads the setting's period and start date and aligns the
 * current time to the period grid that begins at that date. It backs off if that instant matches a
 * popular query log upload slot. Then, holding the trends database lock, it collects log dates
 * from every server and runs a TrendsRunner to completion before replying.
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
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.server.log.PopularQueryLogUploadDatesReqMsg;
import com.seldatix.ir.server.log.PopularQueryLogUploadReqMsg;
import com.seldatix.ir.server.servers.msg.schedule.ScheduledMessage;
import com.seldatix.ir.server.trends.TrendsDBLock;
import com.seldatix.ir.server.trends.TrendsRunner;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class TrendsApplyReqMsg extends ScheduledMessage {
	
	/**
	 * Future keys are this prefix plus the server index.
	 */
	private static final String POPULAR_DATES_REQ = "popular-query-log-upload-dates-req";
	private static final long BACKOFF_START_TIME = 1000;
	private static final long BACKOFF_DB_UPLOAD_TIME = 2000;
	
	public TrendsApplyReqMsg() {}

	@Override
	public Transmitable getInstance() {
		return new TrendsApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {

				boolean welldone = false;
				boolean success = false;
				try {
					Connection conn = ConnectionPool.getInstance().acquire();
					try {
						String name = TrendsApplyReqMsg.this.getName();

						long base = System.currentTimeMillis();
						TrendsSetting setting = new TrendsSettingDB().select( conn, name );
						long period = setting.getPeriod();
						long start = setting.getStartDate().getTime();

						// Counted from the start date: start 1,000, period 3,600,000 and a clock
						// of 7,205,000 give a remainder of 4,000 and base 7,201,000; a start date
						// later than now makes the remainder negative and moves base forward.
						base -= (base - start) % period;

						// The backoff runs before TrendsDBLock is taken, so waiting does not hold
						// the lock.
						delayAssertUploadPeriod( name, base );

						try {
							// lock() sits inside the try, so unlock() in finally also runs if
							// lock() itself throws.
							TrendsDBLock.getInstance().lock();

							TrendsRunner runner = new TrendsRunner( name, base, requestDates() );
							Thread thrd = new Thread( runner );
							thrd.start();
							// join makes this run wait for the runner, so success means the runner
							// thread ended and the join was not interrupted.
							thrd.join();

							success = true;
						} finally {
							TrendsDBLock.getInstance().unlock();
						}
					} finally {
						ConnectionPool.getInstance().release( conn );
					}
					welldone = true;

				} catch( SQLException e ) {
					throw new IRException( IRException.ERROR, "Cannot run TRENDS.", e );					
				} finally {
					success &= welldone;
					// Source and destination are swapped so the reply goes back to the sender
					// under the same jobInfo; it is sent on every path, with false after any
					// exception.
					Dispatcher.putMessageIfAvailable( new TrendsApplyResMsg( TrendsApplyReqMsg.this.destination,
							TrendsApplyReqMsg.this.source, TrendsApplyReqMsg.this.jobInfo, success ) );
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// finalizeRun always replies false to the sender under the same jobInfo.
				Dispatcher.putMessageIfAvailable( new TrendsApplyResMsg( TrendsApplyReqMsg.this.destination,
						TrendsApplyReqMsg.this.source, TrendsApplyReqMsg.this.jobInfo, false ) );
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
				// A null in any slot stops the method with a NullPointerException before any
				// conversion.
				ArrayT[] arrayTs = FutureData.extractData( futures, new ArrayT[ futures.length ] );
				if( ArrayUtil.isNullExist(arrayTs) ) {
					throw new NullPointerException( "" );
				}

				LongT[][] longTs = new LongT[ futures.length ][];
				for( int i = 0; i < longTs.length; i++ ) {
					Transmitable[] ts = arrayTs[ i ].value;
					longTs[ i ] = new LongT[ ts.length ];
					System.arraycopy( ts, 0, longTs[ i ], 0, ts.length );
				}
				
				Date[][] dates = new Date[longTs.length][];
				for( int i = 0; i < dates.length; i++ ) {
					if( longTs[i] != null ) 
						dates[i] = DateUtil.convert( LongT.convert( longTs[i] ) );
				}
				
				// 각 Server의 가장 최근 해당일자를 취합
				Date minMax = null;
				// Picks the earliest of the per-server latest dates; if ArrayUtil.max returns a
				// negative index for any server, the method returns an empty array at once.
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

				// Collects every server's dates up to minMax without removing duplicates, e.g.
				// servers holding {5,6} and {4,5} give minMax 5 and [5,4,5].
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

	/**
	 * The setting name is the first string in the message body.
	 */
	public String getName() {
		return body.getString( 0 );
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
		// Upload period is in minutes: 5 gives 300,000 ms, and the clock rounded down to it must
		// equal base exactly for any wait; a zero period makes the remainder throw
		// ArithmeticException.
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
				// current and last are read once after the first one-second sleep, and both calls
				// judge that same pair, so a matching pair adds 2,000 ms twice, 5 seconds in all.
				waitIfUpload(base, last, current);
				// Popular Query Log Upload의 이전 DB Upload시간과 권장 Backoff 시간
				waitIfUpload(base, last, current);

			} catch( InterruptedException e ) {
				// An interrupt during any sleep becomes a FATAL IRException naming the setting.
				throw new IRException( IRException.FATAL, new StringBuilder().append( "Interrupted when TrendSetting " )
						.append( name ).append( " is waiting ..." ).toString(), e );
			}
		}
	}

	/**
	 * Sleeps BACKOFF_DB_UPLOAD_TIME when the last upload time is before base and the current value
	 * is at or after it; otherwise returns at once.
	 */
	private void waitIfUpload(long base, long last, long current) throws InterruptedException {
		if( last < base && current >= last ) {
			System.out.println( "[TrendsKeyword] wait 1 seconds while popular query log is uploading ..." );
			Thread.sleep( BACKOFF_DB_UPLOAD_TIME );
		}
	}
}
