/*
 * Pushes stopwords stored in the database out to the servers that use them, as a database-backed
 * job. runReal loads the rows for the requested collection and profile and builds either one
 * dictionary or a shared dictionary plus per-field dictionaries. It picks the target servers,
 * sends the payload through sendDictionaries and marks the rows as applied only when every server
 * reports success. sendDictionaries records the job result and counts failing servers in errorCnt.
 * finalizeRun and the final log line both read that count.
 */
package com.seldatix.ir.server.msg.management.dictionary.stopword;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.stopword.Stopword;
import com.seldatix.ir.common.database.handler.dictionary.StopwordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.StopwordDictionary;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexSetting;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ExtMessageJobApplyStopword extends ExtDBMessage {

	public Transmitable getInstance( ) {
		return new ExtMessageJobApplyStopword( );
	}

	public FailOverRunnable extractNxRunnable( ) {

		return new FailOverRunnable( ) {

			// Failing servers counted by sendDictionaries; it lives on the runnable and is not
			// reset inside runReal, so finalizeRun reports the last known count.
			int errorCnt = 0;

			@Override
			public void runReal( ) throws IRException, InterruptedException {
				// Stays false if any exception escapes before sendDictionaries returns, so the
				// finally block below logs a failure in that case.
				boolean success = false;

				System.out.println( "Applying Stopword Dictionary start : " + DateUtil.getFormatString( "yyyy-MM-dd HH:mm:ss" ) );

				DataT data = ( DataT ) m_ExtRequest;

				String collectionID = ( ( StringT ) data.get( "collectionID" ) ).value;
				String profileID = ( ( StringT ) data.get( "profileID" ) ).value;

				try {
					Connection conn = null;
					try {
						conn = ConnectionFactory.getConnection( );

						// The same list feeds every branch below; with no rows, each dictionary is
						// simply created empty and still sent.
						Stopword[ ] stopwords = StopwordDB.getList( conn, collectionID, profileID, null );

						boolean isSingle = false;
						StopwordDictionary singleDictionary = null;
						
						HashMap< String, StopwordDictionary > fieldStopwords = null;

						// Blank collection means the system dictionary, and collection plus
						// profile means a profile dictionary; both take every keyword as one flat
						// dictionary and ignore the field.
						if( StringUtil.isEmpty( collectionID ) ) {
							isSingle = true;
							
							singleDictionary = new StopwordDictionary( stopwords.length );
							for( Stopword stopword : stopwords ) {
								singleDictionary.add( stopword.getKeyword( ) );
							}
						} else if( StringUtil.isEmpty( collectionID ) == false && StringUtil.isEmpty( profileID ) == false ) {
							isSingle = true;
							
							singleDictionary = new StopwordDictionary( stopwords.length );
							for( Stopword stopword : stopwords ) {
								singleDictionary.add( stopword.getKeyword( ) );
							}
						} else if( StringUtil.isEmpty( collectionID ) == false && StringUtil.isEmpty( profileID ) == true ) {
							isSingle = false;
							
							// Capacity is capped, e.g. 20000 rows give 16384 and 500 rows give
							// 500; each per-field dictionary reuses this size.
							int bucketSize = stopwords.length > 16384 ? 16384 : stopwords.length;
							
							singleDictionary = new StopwordDictionary( bucketSize );
							fieldStopwords = new HashMap< String, StopwordDictionary >( );
							
							for(Stopword stopword:stopwords){
								String fieldName = stopword.getField( );
								
								// "*" means the stopword applies to every field
								if( fieldName.length( ) == 1 && fieldName.charAt( 0 ) == '*' ) {
									fieldName = null;
								}
								
								// Both a "*" field and a blank field end up in the shared
								// dictionary.
								if( StringUtil.isEmpty( fieldName ) == true ) {
									singleDictionary.add( stopword.getKeyword( ) );
								} else {
									StopwordDictionary dic = fieldStopwords.get( fieldName );
									if( dic == null ) {
										dic = new StopwordDictionary( bucketSize );
										fieldStopwords.put( fieldName, dic );
									}
									
									dic.add( stopword.getKeyword( ) );
								}
							}
						} else {
							throw new IRException( ( byte ) 2, "Apply Stopword : CollectionID cannot be empty. When profile exists.", ProfileKey.getKey( collectionID, profileID ) );
						}

						GlobalIdentifier[ ] gids = null;

						// System dictionaries go to every known server; collection dictionaries go
						// only to the servers the collection resides on.
						if( StringUtil.isEmpty( collectionID ) ) {
							Set< GlobalIdentifier > serverlist = NetworkManager.getInstance( ).getServerList( );
							gids = new GlobalIdentifier[ serverlist.size( ) ];

							int i = 0;
							for( GlobalIdentifier gid : serverlist ) {
								gids[ i ] = gid;
								i++;
							}
						} else {
							gids = CollectionDestinationFactory.getCollectionResidence( collectionID );
						}

						DataT sendData;
						// The field payload carries the shared dictionary plus two arrays that
						// receivers read by matching index.
						if( isSingle == false ) {
							sendData = new DataT( 6 );
							sendData.put( "fromDB", new BooleanT( true ) );
							sendData.put( "isSingle", new BooleanT( false ) );
							sendData.put( "collectionID", new StringT( collectionID ) );
							sendData.put( "singleDictionary", singleDictionary );

							Set< String > keySet = fieldStopwords.keySet( );
							StringT[ ] fieldNames = new StringT[ fieldStopwords.size( ) ];
							StopwordDictionary[ ] fieldStopwordDictionaries = new StopwordDictionary[ fieldStopwords.size( ) ];

							int index = 0;
							for( String fieldName : keySet ) {
								// One unknown field aborts the whole job before anything is sent,
								// so no server receives a partial set.
								boolean checkCollectionField = checkCollectionField( collectionID, fieldName );
								if( checkCollectionField == false ) {
									throw new IRException( ( byte ) 2, "Apply Stopword : Unknown collection or field[" + fieldName + "]", ProfileKey.getKey( collectionID ) );
								}

								// Both arrays are filled in the same pass, keeping a field name
								// and its dictionary at the same index.
								fieldNames[ index ] = new StringT( fieldName );
								fieldStopwordDictionaries[ index ] = fieldStopwords.get( fieldName );

								index++;
							}

							sendData.put( "fieldNames", new ArrayT( fieldNames ) );
							sendData.put( "fieldDictionaries", new ArrayT( fieldStopwordDictionaries ) );
						} else {
							sendData = new DataT( 5 );
							sendData.put( "fromDB", new BooleanT( true ) );
							sendData.put( "isSingle", new BooleanT( true ) );
							sendData.put( "collectionID", new StringT( collectionID ) );
							sendData.put( "profileID", new StringT( profileID ) );
							sendData.put( "dictionary", singleDictionary );
						}

						success = sendDictionaries( gids, sendData );

						if( success ) {
							// The apply mark is written only after all servers accept, so a failed
							// push leaves the rows for another attempt.
							StopwordDB.updateApply( conn, collectionID, profileID );

							String dest = "";
							if( StringUtil.isEmpty( collectionID ) ) {
								dest = "[System]";
							} else {
								if( StringUtil.isEmpty( profileID ) ) {
									dest = "[collectionID=" + collectionID + "]";
								} else {
									dest = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";
								}
							}

							System.out.println( "Stopword applied. " + dest );
						}

					} catch( SQLException e ) {
						// The SQL error is rethrown as an IRException tagged with the collection
						// and profile key.
						throw new IRException( ( byte ) 2, "Apply Stopword : Cannot get list of Stopword.", ProfileKey.getKey( collectionID, profileID ) );
					} finally {
						if( conn != null ) {
							try {
								// Close failures are ignored so they cannot hide the outcome of
								// the apply.
								conn.close( );
							} catch( SQLException e ) {
							}
						}

					}

				} finally {
					// A nonzero errorCnt forces the failure message even if success were true.
					if( !success || errorCnt > 0 ) {
						System.out.println( "Applying Stopword Dictionary failed : " + DateUtil.getFormatString( "yyyy-MM-dd HH:mm:ss" ) );
					} else {
						System.out.println( "Applying Stopword Dictionary finished : " + DateUtil.getFormatString( "yyyy-MM-dd HH:mm:ss" ) );
					}
				}
			}

			// Matches the field against the collection's index setting ids, ignoring case; a
			// missing collection setting counts as unknown.
			private boolean checkCollectionField( String collectionID, String fieldID ) throws IRException {
				CollectionSetting cs = CoreSettingService.getInstance( ).getCollectionSetting( collectionID );
				if( cs == null ) {
					return false;
				}

				List< IndexSetting > list = cs.getIndexSetting( );
				for( IndexSetting is : list ) {
					if( is.getId( ).equalsIgnoreCase( fieldID ) ) {
						return true;
					}
				}

				return false;
			}

			// Fans the payload out to every destination and waits for all replies. Returns true
			// only when every server answered with a positive code, and records the job result
			// either way.
			private boolean sendDictionaries( GlobalIdentifier[ ] gids, DataT data ) throws InterruptedException, IRException {
				int destinations = gids.length;

				FutureData[ ] futureList = new FutureData[ destinations ];
				JobInfo[ ] jobInfoList = new JobInfo[ destinations ];
				Message[ ] futureDataList = new Message[ destinations ];

				// Futures are registered before any message is dispatched so each reply can find
				// its future through the JobInfo id.
				for( int i = 0; i < destinations; i++ ) {
					futureList[ i ] = new FutureData( "StopwordDictionary", i );
					int futureId = addFuture( futureList[ i ] );
					jobInfoList[ i ] = new JobInfo( getJobID( ), futureId );
				}

				for( int i = 0; i < destinations; i++ ) {
					GlobalIdentifier source = NetworkManager.getInstance( ).getMyGid( );
					StopwordApplyReqMsg reqMsg = new StopwordApplyReqMsg( source, gids[ i ], jobInfoList[ i ], data );
					Dispatcher.putMessageIfAvailable( reqMsg );
				}

				// Blocks on all futures together with the single timeout 1800000.
				FutureData.take( futureList, 1800000 );

				String errorStream = "Servers ";
				for( int i = 0; i < destinations; i++ ) {
					// A positive error code is the success case here; zero or below counts the
					// server as failed and adds its id to the message.
					if( futureList[ i ].errorCode( ) > 0 ) {
						futureDataList[ i ] = futureList[ i ].extractData( );
					} else {
						// error occurs
						errorCnt++;
						errorStream += "[" + gids[ i ] + "] ";
					}
				}

				if( errorCnt > 0 ) {
					// The failure text lists the failed server ids, e.g. "Servers [g1] [g2] ,
					// Failed at 2 servers.".
					putResult2DB( ExtMessageJobApplyStopword.this.jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers." );
					return false;
				} else {
					putResult2DB( ExtMessageJobApplyStopword.this.jobId, 'D', 'A', "success" );
				}

				return true;
			}

			// Writes a failure result for the job, quoting the error count gathered so far.
			@Override
			public void finalizeRun( ) throws InterruptedException, IRException {
				putResult2DB( ExtMessageJobApplyStopword.this.jobId, 'D', 'B', "Cannot apply Stopword Dictionary, Failed at " + errorCnt + " servers." );
			}
		};
	}

}
