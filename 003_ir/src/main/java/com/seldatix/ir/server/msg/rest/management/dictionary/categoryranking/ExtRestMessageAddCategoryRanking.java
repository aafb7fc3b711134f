/*
 * Adds category ranking entries in bulk for several collection/profile pairs and reports, per
 * pair, how many keywords were added and how many were skipped as already present. The request
 * holds parallel arrays indexed by collection. Each element packs several keywords separated by
 * newlines, and each keyword's fields, categories, rank types, values and dates separated by
 * tab-backspace. A new keyword gets a keyword row, then one category row per field, and its stored
 * count is refreshed from the category table. When the broker lists child collections, the keyword
 * is copied to each child, and under union naming its categories are copied too, with remapped
 * field names.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.categoryranking;

import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRanking;
import com.seldatix.ir.common.database.handler.dictionary.CategoryRankingDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexFieldId;
import com.seldatix.ir.common.setting.collection.MappedIndex;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ExtRestMessageAddCategoryRanking  extends ExtNetMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageAddCategoryRanking();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) m_ExtRequest;
				
				// All nine arrays are read by the same collection index, so none may be shorter
				// than collections; a missing key or short array throws before any database work.
				Transmitable[] collectionsT = ((ArrayT) data.get("collections")).value;
				Transmitable[] profilesT = ((ArrayT) data.get("profiles")).value;
				Transmitable[] keywordsT = ((ArrayT) data.get("keywords")).value;
				Transmitable[] fieldsT = ((ArrayT) data.get("fields")).value;
				Transmitable[] categoriesT = ((ArrayT) data.get("categories")).value;
				Transmitable[] rankTypesT = ((ArrayT) data.get("rankTypes")).value;
				Transmitable[] valuesT = ((ArrayT) data.get("values")).value;
				Transmitable[] startDatesT = ((ArrayT) data.get("startDates")).value;
				Transmitable[] endDatesT = ((ArrayT) data.get("endDates")).value;
				
				String[] collections = TransmitableUtil.toStringArray(collectionsT);
				String[] profiles = TransmitableUtil.toStringArray(profilesT);
				String[] keywords = TransmitableUtil.toStringArray(keywordsT);
				String[] fields = TransmitableUtil.toStringArray(fieldsT);
				String[] categories = TransmitableUtil.toStringArray(categoriesT);
				String[] rankTypes = TransmitableUtil.toStringArray(rankTypesT);
				String[] values = TransmitableUtil.toStringArray(valuesT);
				String[] startDates = TransmitableUtil.toStringArray(startDatesT);
				String[] endDates = TransmitableUtil.toStringArray(endDatesT);
				
				Connection connection = null;
				
				// One counter pair per collection index, so slot i in the reply matches
				// collections[i].
				IntegerT[] addeds = new IntegerT[collections.length];
				IntegerT[] duplicateds = new IntegerT[collections.length];
				
				try {
					connection = ConnectionFactory.getConnection();
					
					for(int colIdx=0; colIdx < collections.length; colIdx++) {
						
						int added=0;
						int duplicated=0;
						
						String _collection = collections[colIdx];
						String _profile = profiles[colIdx];
						// Newlines split keywords: "tv\nphone" gives two keywords, and each of the
						// other six strings must split into as many lines, read by the same
						// keyword index i.
						String[] _keyword = keywords[colIdx].split("\n");
						String[] _field = fields[colIdx].split("\n");
						String[] _category = categories[colIdx].split("\n");
						String[] _rankType = rankTypes[colIdx].split("\n");
						String[] _value = values[colIdx].split("\n");
						String[] _startDate = startDates[colIdx].split("\n");
						String[] _endDate = endDates[colIdx].split("\n");
						
						// Dates are twelve digits, year down to minute, parsed in the server's
						// default time zone.
						SimpleDateFormat SDF = new SimpleDateFormat("yyyyMMddHHmm");
						
						boolean isVirtualCollection = false;
						boolean unionColname = false;
						String[] parentInfo = null;
						// A non-null child list marks a virtual collection, whose ids are copied
						// into parentInfo to receive the same rows. A plain collection gets an
						// empty parentInfo, so every child loop below runs zero times.
						String[] childIds = BrokerManager.getInstance().getChildIds(_collection);
						if(childIds != null) {
							parentInfo = new String[childIds.length];
							for (int i = 0; i < childIds.length; i++) {
								parentInfo[i] = new String(childIds[i]);
							}
							unionColname = BrokerManager.getInstance().getBrokerInfo(_collection).useUnion();
							isVirtualCollection = true;
						} else {
							parentInfo = new String[0];
						}
						
						for(int i=0; i < _keyword.length; i++) {
							String selectKeyword = _keyword[i];
							// Within one keyword line, "\t\b" separates per-field entries, and
							// field fIdx pairs with the category, rank type, value and dates at
							// the same fIdx. Example: fields "brand\t\bmaker" with values "5\t\b3"
							// give two rows valued 5 and 3.
							String[] fieldArray = _field[i].split("\t\b");
							String[] categoryArray = _category[i].split("\t\b");
							String[] rankTypeArray = _rankType[i].split("\t\b");
							String[] valueArray = _value[i].split("\t\b");
							String[] startDateArray = _startDate[i].split("\t\b");
							String[] endDateArray = _endDate[i].split("\t\b");
							
							// A keyword that already exists is skipped whole, all its fields
							// included, and only counted as duplicated.
							if(CategoryRankingDB.getKeyword(connection, _collection, _profile, selectKeyword) == null) {
								// Every value is parsed before the keyword row is written. A
								// non-numeric value therefore aborts this keyword with
								// NumberFormatException before any of its rows exist, while
								// keywords handled earlier in the request stay written.
								for(int fIdx=0; fIdx < fieldArray.length; fIdx++) {
									Integer.parseInt(valueArray[fIdx]);
								}
								added++;
								// The keyword starts with count 0; updateKeyword below replaces it
								// with the real category count.
								CategoryRankingDB.putKeyword(connection, _collection, _profile, selectKeyword, 0);
								
								for(int fIdx=0; fIdx < fieldArray.length; fIdx++) {
									String field = fieldArray[fIdx];
									String category = categoryArray[fIdx];
									
									String rankType = rankTypeArray[fIdx];
									byte rankByte;
									// "rank" maps to 1, "weight" to 2, and any other string to 3.
									if(rankType.equals("rank"))
										rankByte = 1;
									else if(rankType.equals("weight"))
										rankByte = 2;
									else
										rankByte = 3;
									
									int value = Integer.parseInt(valueArray[fIdx]);
									long start = 0;
									long end = 0;
									
									// A failed parse leaves the value at 0. If start parses and
									// end does not, start keeps its time, end stays 0, and the row
									// is still written.
									try {
										start = SDF.parse(startDateArray[fIdx]).getTime();
										end = SDF.parse(endDateArray[fIdx]).getTime();
									} catch (ParseException e) {
										
									}
									
									CategoryRanking categoryRanking = new CategoryRanking(_collection, 
											_profile, 
											selectKeyword, 
											field,
											category,
											rankByte,
											value, 
											start, 
											end,
											0L,
											false, 
											true, 
											'U');
									
									// A category already stored for this keyword, field and
									// category name is left unchanged and is not copied to the
									// children.
									CategoryRanking getCat = CategoryRankingDB.getCategory(connection, _collection, _profile, selectKeyword, field, category);
									if(getCat == null) {
										CategoryRankingDB.putCategory(connection, categoryRanking);
										
										if (isVirtualCollection) {
											// The union setting's mapped indexes translate virtual
											// field names into child field names.
											CollectionSetting colSetting = CoreSettingService.getInstance().getCollectionSetting(_collection);
											List<MappedIndex> mappedIndex = colSetting.getUnionSetting().getMappedIndex();
											
											for (int bIdx = 0; bIdx < parentInfo.length; bIdx++) {
												// Each child gets the keyword row if it lacks one,
												// whether or not union naming is used.
												if(CategoryRankingDB.getKeyword(connection, parentInfo[bIdx], _profile, selectKeyword) == null) {
													CategoryRankingDB.putKeyword(connection, parentInfo[bIdx], _profile, selectKeyword, 0);
												}
												
												// map the virtual field to the matching child field
												String vCol = categoryRanking.getField();
												// Only under union naming is the category copied to
												// the child; otherwise the child receives just the
												// keyword.
												if(unionColname) {
													for (int idx = 0; idx < mappedIndex.size(); idx++) {
														MappedIndex index = mappedIndex.get(idx);
														String item = index.getId();
														// A category index whose id matches the field,
														// ignoring case, supplies the child field name at
														// position bIdx, so its IndexFieldId list must
														// follow the order of the child ids. Example:
														// children A and B with field "cat" mapped to
														// ["catA","catB"] give child B the field "catB". If
														// nothing matches, the virtual name is kept.
														if (index.isCatIndex() && item.equalsIgnoreCase(vCol)) {
															List<IndexFieldId> fileds = index.getIndexFieldId();
															vCol = fileds.get(bIdx).getId();
														}
													}
													
													CategoryRanking getCatB = CategoryRankingDB.getCategory(connection, parentInfo[bIdx], _profile, selectKeyword, vCol, category);
													if(getCatB == null) {
														// The child row copies profile, keyword, category,
														// type, rank, dates and creator from the new entry;
														// only the collection and field differ.
														CategoryRankingDB.putCategory(connection, parentInfo[bIdx], categoryRanking.getProfileID(), categoryRanking.getKeyword(), vCol, categoryRanking.getCategory(), categoryRanking.getType(), categoryRanking.getRank(), categoryRanking.getStart(), categoryRanking.getEnd(), categoryRanking.getCreator());
													}
												}
											}
										}
									}
									
									// Recounted after every field, including fields whose category
									// already existed, so the stored count tracks the category
									// table; each child is recounted the same way.
									CategoryRankingDB.updateKeyword(connection, _collection, _profile, selectKeyword, CategoryRankingDB.getCountCategory(connection, _collection, _profile, selectKeyword));
									if (isVirtualCollection) {
										for (int bi = 0; bi < parentInfo.length; bi++) {
											CategoryRankingDB.updateKeyword(connection, parentInfo[bi], _profile, selectKeyword, CategoryRankingDB.getCountCategory(connection, parentInfo[bi], _profile, selectKeyword));
										}
									}
								}
								
							} else {
								duplicated++;
							}
						}
						
						// Written after the keyword loop, so each slot holds the totals for its
						// collection.
						addeds[colIdx] = new IntegerT(added);
						duplicateds[colIdx] = new IntegerT(duplicated);
					}
					
					// The reply echoes the request's collections and profiles next to the counts,
					// so each count can be matched to its pair.
					DataT reData = new DataT(4);
					reData.put("added", new ArrayT(addeds));
					reData.put("duplicated", new ArrayT(duplicateds));
					reData.put("collections", data.get("collections")); 
					reData.put("profiles", data.get("profiles"));
					
					ExtResponse extResponse = new ExtResponse(1, reData);
					
					send(extResponse);
					
					
				} catch (NumberFormatException e) {
					// A non-numeric rank value gets its own error message, separate from the SQL
					// failure reply; the connection is still closed in finally.
					ExtResponse extResponse = new ExtResponse(-1, new ErrorMessage("Invalid rank value during Add CategoryRanking List."));
					send(extResponse);
					throw new IRException(IRException.ERROR, "Add CategoryRanking : Invalid rank value.", e);
				} catch (SQLException e) {
					// SQLException and a non-numeric value produce the -1 reply. The rethrow uses code 2.
					ExtResponse extResponse = new ExtResponse(-1, new ErrorMessage("Sql Exception during Add CategoryRanking List."));
					send(extResponse);
					System.out.println("[ExtRestMessageAddCategoryRanking] Add CategoryRanking : " + "Cannot Add CategoryRanking List."  + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Add CategoryRanking : Cannot Add CategoryRanking List.", e);
				} finally {
					try {
						if(connection != null) {
							connection.close();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}
}
