/*
 * Answers a request asking which of several comma-separated keywords are stopwords. runReal
 * chooses where the lookup happens: system managers when the collection resolves to no server, the
 * collection's own managers when it lives here, or a forwarded StopwordReqMsg when another server
 * owns it. The local helpers return the found keys, each followed by a newline, and the reply
 * carries that text under "stopword". finalizeRun sends an empty "stopword" with code -100.
 */
package com.seldatix.ir.server.msg.management.dictionary.stopword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.FieldStopwordManager;
import com.seldatix.ir.core.service.dictionarymanager.StopwordManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageStopword extends ExtNetMessage {

	private static final String KEY_DELIMITER = ",";
	private static final String NEWLINE = "\n";

	public Transmitable getInstance( ) {
		return new ExtMessageStopword( );
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable( ) {
		return new ExtFailOverRunnable( this ) {

			@Override
			public void runReal( ) throws IRException, InterruptedException {

				DataT data = ( DataT ) m_ExtRequest;

				String collectionID = ( ( StringT ) data.get( "collectionID" ) ).value;
				String profileID = ( ( StringT ) data.get( "profileID" ) ).value;
				String fieldID = ( ( StringT ) data.get( "fieldID" ) ).value;

				String key = ( ( StringT ) data.get( "key" ) ).value;
				boolean isSystem = ( ( BooleanT ) data.get( "isSystem" ) ).value;

				// For example "a,the,xyz", where only "the" is a stopword, ends up as the result
				// "the\n"; an empty key yields one empty element.
				String[ ] keyArray = key.split( KEY_DELIMITER );

				String result = null;

				// The resolved server decides which of the three branches below handles the
				// lookup.
				GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid( collectionID, true );

				StopwordManager manager = null;

				GlobalIdentifier myGid = NetworkManager.getInstance( ).getMyGid( );
				if( gid == null ) {
					// isSystem chooses between the two system-wide managers; profile and field are
					// not consulted here.
					if( isSystem ) {
						manager = CoreService.getInstance( ).getSystemDictionaryManager( ).getSysStopwordManager( );
					} else {
						manager = CoreService.getInstance( ).getSystemDictionaryManager( ).getStopwordManager( );
					}

					result = getStopword( manager, keyArray );
				} else if( gid.equals( myGid ) ) {
					CollectionService cs = CoreService.getInstance( ).getCollectionService( collectionID );
					// Without a field, isSystem takes precedence over the profile; a non-empty
					// profile selects that search profile's stopword manager.
					if( fieldID == null || fieldID.equals( "" ) ) {
						if( isSystem ) {
							manager = cs.getDictionaryManager( ).getSysStopwordManager( );
						} else {
							if( profileID == null || profileID.equals( "" ) ) {
								manager = cs.getDictionaryManager( ).getStopwordManager( );
							} else {
								manager = cs.getProfileManager( ).getSearchProfile( profileID ).getDictionaryManager( ).getStopwordManager( );
							}
						}

						result = getStopword( manager, keyArray );
					} else {
						// With a field given, isSystem and the profile are not used.
						FieldStopwordManager fieldStopwordManager = cs.getDictionaryManager( ).getFieldStopwordManager( );
						result = getFieldStopword( fieldStopwordManager, fieldID, keyArray );
					}

				} else {
					// the collection lives on another server; ask it for the lookup
					FutureData future = new FutureData( "StopwordDictionary", 0 );
					// The future is registered before the request is sent so the reply can be
					// routed back by its id.
					int futureId = addFuture( future );
					JobInfo jobInfo = new JobInfo( getJobID( ), futureId );

					DataT stopwordReqData = new DataT( 3 );

					stopwordReqData.put( "isSystem", new BooleanT( isSystem ) );
					stopwordReqData.put( "collectionID", new StringT( collectionID ) );
					stopwordReqData.put( "profileID", new StringT( profileID ) );
					stopwordReqData.put( "fieldID", new StringT( fieldID ) );
					stopwordReqData.put( "keyword", new StringT( key ) );

					StopwordReqMsg reqMsg = new StopwordReqMsg( ExtMessageStopword.this.source, gid, jobInfo, stopwordReqData );
					Dispatcher.putMessageIfAvailable( reqMsg );

					// Waits with the timeout 3000.
					future.take( 3000 );
					Message resultData = future.extractData( );

					// A non-positive error code or missing reply data both end the request with an
					// IRException.
					if( future.errorCode( ) <= 0 || resultData == null ) {
						throw new IRException( IRException.ERROR, "Cannot receive stopword extracted data from : " + gid, ProfileKey.getKey( collectionID ) );
					} else {
						result = resultData.getString( 0 );
					}
				}

				// Every successful path replies with code 0, even when no key was found and the
				// text is empty.
				DataT resultData = new DataT( 1 );
				resultData.put( "stopword", new StringT( result ) );

				ExtMessageStopword.this.send( new ExtResponse( 0, resultData ) );
			}

			// Keeps input order and duplicates; a null manager yields an empty string.
			private String getStopword( StopwordManager manager, String[ ] keys ) throws IRException {
				StringBuilder buff = new StringBuilder( );
				if( manager == null ) {
					return buff.toString( );
				}

				for( String key : keys ) {
					boolean found = manager.find( key );
					if( found ) {
						buff.append( key ).append( NEWLINE );
					}
				}

				return buff.toString( );
			}

			// Same as getStopword, but each key is checked against the dictionary of the given
			// field.
			private String getFieldStopword( FieldStopwordManager manager, String fieldID, String[ ] keys ) throws IRException {
				StringBuilder buff = new StringBuilder( );

				for( String key : keys ) {
					boolean found = manager.find( fieldID, key );
					if( found ) {
						buff.append( key ).append( NEWLINE );
					}
				}

				return buff.toString( );
			}

			// Sends an empty result with code -100.
			@Override
			public void finalizeRun( ) throws InterruptedException, IRException {
				DataT dataT = new DataT( 1 );
				dataT.put( "stopword", new StringT( "" ) );

				ExtMessageStopword.this.send( new ExtResponse( -100, dataT ) );
			}

		};
	}
}
