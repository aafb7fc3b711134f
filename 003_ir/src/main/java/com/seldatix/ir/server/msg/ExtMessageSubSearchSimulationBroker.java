/*
 * Runs a simulated search for the broker and returns postings, sort data, documents and an
 * optional query-expansion report in a BrokerSearchSimulationSubResT. It checks the collection,
 * then works out which stopword, banned-word and thesaurus dictionaries apply. That choice comes
 * from the named profile, the default profile, or a request-supplied DBDictionary when isDBExtend
 * is set, and the query's extend options can turn each one off. With that set it may build an
 * ExtractedResult, runs indexManager.searchSimulation, derives sort info as the sorted-posting
 * handler does, and fetches documents with the simulation documents. Any IRException raised
 * inside, including the ones thrown here, is rethrown wrapped with the collection and profile key.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.comparator.SortDataComparatorT;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.simulation.ExtractedResult;
import com.seldatix.ir.common.msg.simulation.SimulationDocuments;
import com.seldatix.ir.common.msg.simulation.SimulationIndexResult;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.profile.DefaultProfile;
import com.seldatix.ir.common.setting.profile.InheritThesaurusType;
import com.seldatix.ir.common.setting.profile.Profile;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.common.setting.profile.ThesaurusListType;
import com.seldatix.ir.common.setting.profile.ThesaurusType;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.common.SearchWarnableImpl;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.index.sort.SortInfoManager;
import com.seldatix.ir.core.index.trigger.util.TriggerUtil;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.ranker.comparator.SortDataComparatorUtil;
import com.seldatix.ir.core.search.simulation.SimulationUtil;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.dictionarymanager.BannedWordManager;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.ProfileDictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.StopwordManager;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManagers;
import com.seldatix.ir.core.service.dictionarymanager.db.BannedWordManagerDummy;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.core.service.dictionarymanager.db.StopwordManagerDummy;
import com.seldatix.ir.core.service.dictionarymanager.db.ThesaurusManagersDummy;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.extension.IQueryModifier;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.msg.util.SearchUtil;
import com.seldatix.ir.server.servers.msg.broker.protocol.BrokerSearchSimulationSubResT;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.util.Arrays;
import java.util.List;

public class ExtMessageSubSearchSimulationBroker extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageSubSearchSimulationBroker();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {

		return new ExtFailOverRunnable(this, 'S') {

			public void runReal() throws InterruptedException, IRException {
				BrokerSearchSimulationSubResT res = null;
				// Request layout: slot 0 is the query, 1 and 2 are the doc ids, 3 and 4 are the
				// previous and first flags, 5 is the dictionary, 6 is displayRemovedWord, 7 and 8
				// are the expansion tags, and 9 is isDBExtend.
				Message req = (Message) ExtMessageSubSearchSimulationBroker.this.m_ExtRequest;
				Query q = (Query) req.get(0);
				int startDocID = req.getInt(1);
				int endDocID = req.getInt(2);
				boolean previous = req.getBoolean(3);
				boolean first = req.getBoolean(4);
				DBDictionary dictionary = (DBDictionary) req.get(5);
				boolean displayRemovedWord = req.getBoolean(6);
				String expStartTag = req.getString(7);
				String expEndTag = req.getString(8);
				boolean isDBExtend = req.getBoolean(9);
				String collectionID = new String(q.getFromField());
				// A null or empty profile id selects the default-profile branch below.
				char[] profileID = q.getProfile();

				CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);
				try {

					// A missing service and a missing setting raise the same message and code, and
					// the try below wraps both.
					if (collectionService == null) {
						throw new SearchException("Collection does not exist : " + collectionID, 35, ProfileKey.getKey(collectionID, profileID));
					}
					CollectionSetting cSetting = collectionService.getSetting();
					if (cSetting == null) {
						throw new SearchException("Collection does not exist : " + collectionID, 35, ProfileKey.getKey(collectionID, profileID));
					}

					/*
					 * attach extend modules
					 */
					String queryModifier = q.getQueryModifier();
					if (queryModifier != null && queryModifier.length() > 0) {
						IQueryModifier mod = ExtensionManager.getQueryModifier(queryModifier);
						mod.modify(q);
					}

					// The index search fills this container with warnings, and warning reads them
					// back afterwards.
					SearchWarnableImpl container = new SearchWarnableImpl();
					SearchWarningType warning = null;
					SimulationIndexResult result = null;

					/*
					 * get profile setting
					 */
					ProfileSetting ps = CoreSettingService.getInstance().getProfileSetting(collectionID);

					boolean useBannedWord, inheritBannedWord, useStopword, inheritStopword;
					boolean[] inheritThesaurus, useThesaurus;

					// For a named profile, the entries are scanned for the first id equal to it,
					// ignoring case.
					if (profileID != null && profileID.length > 0) {
						Profile profile = null;
						String strProfileID = new String(profileID);
						List<Profile> list = ps.getProfile();
						for (Profile p : list) {
							String id = p.getId();
							if (id.equalsIgnoreCase(strProfileID)) {
								profile = p;
								break;
							}
						}

						// This is thrown inside the try, so the caller receives it wrapped by the
						// handler at the end.
						if (isDBExtend == false && profile == null) {
							throw new IRException(IRException.ERROR, "Cannot get Profile Setting", ProfileKey.getKey(collectionID, profileID));
						}

						// Use flags come from the profile's own settings, and one thesaurus slot
						// is made per entry in its thesaurus list.
						if (isDBExtend == false) {
							profile.getBannedWord().isInherit();
							useBannedWord = profile.getBannedWord().isUse();

							profile.getStopword().isInherit();
							useStopword = profile.getStopword().isUse();

							ThesaurusListType thesaurusList = null;
							thesaurusList = profile.getThesaurusList();

							List<ThesaurusType> thesauruses = thesaurusList.getThesaurus();
							inheritThesaurus = new boolean[thesauruses.size()];
							useThesaurus = new boolean[thesauruses.size()];

							for (int i = 0; i < thesauruses.size(); i++) {
								inheritThesaurus[i] = thesauruses.get(i).isInherit();
								useThesaurus[i] = thesauruses.get(i).isUse();
							}
						} else {
							// In DB-extend mode every dictionary is switched on with inheritance
							// off, and there are exactly two thesaurus slots.
							useBannedWord = true;
							inheritBannedWord = false;
							useStopword = true;
							inheritStopword = false;
							inheritThesaurus = new boolean[2];
							useThesaurus = new boolean[2];
							Arrays.fill(inheritThesaurus, false);
							Arrays.fill(useThesaurus, true);
						}
					} else {

						// The default profile always uses every dictionary, and only the inherit
						// flags come from its settings.
						DefaultProfile dp = (DefaultProfile) ps.getDefaultProfile();
						inheritBannedWord = dp.isInheritBannedWord();
						useBannedWord = true;
						inheritStopword = dp.isInheritStopword();
						useStopword = true;

						List<InheritThesaurusType> thesauruses = dp.getInheritThesaurus();
						inheritThesaurus = new boolean[thesauruses.size()];
						useThesaurus = new boolean[thesauruses.size()];
						for (int i = 0; i < thesauruses.size(); i++) {
							inheritThesaurus[i] = thesauruses.get(i).isInherit();
							useThesaurus[i] = true;
						}
					}

					/*
					 * get dictionary reference from collection service
					 */
					StopwordManager stopword = null;
					BannedWordManager bannedWord = null;
					ThesaurusManagers thesaurusManagers = null;

					// System stopword and banned-word managers always come from the collection's
					// dictionary manager, whatever the branch below picks.
					DictionaryManager dictionaryManager = collectionService.getDictionaryManager();
					StopwordManager sysStopword = dictionaryManager.getSysStopwordManager();
					BannedWordManager sysBannedWord = dictionaryManager.getBannedWordManager();

					// The dummies are picked whenever isDBExtend is set and profileID is non-null,
					// even an empty array. For example, isDBExtend with an empty profileID takes
					// its flags from the default profile but its managers from the request
					// dictionary.
					if (isDBExtend && profileID != null) {
						thesaurusManagers = new ThesaurusManagersDummy(dictionary);
						stopword = new StopwordManagerDummy(dictionary);
						bannedWord = new BannedWordManagerDummy(dictionary);
					} else if (profileID != null && profileID.length != 0) {
						ProfileDictionaryManager pdm = collectionService.getProfileManager().getSearchProfile(profileID).getDictionaryManager();
						thesaurusManagers = pdm.getThesaurusManagers();
						stopword = pdm.getStopwordManager();
						bannedWord = pdm.getBannedWordManager();
					} else {
						thesaurusManagers = dictionaryManager.getThesaurusManagers();
						stopword = dictionaryManager.getStopwordManager();
						bannedWord = dictionaryManager.getBannedWordManager();
					}

					/*
					 * if dictionary needs to be used for current search, just
					 * use it
					 */
					boolean[] thesaurusExtendOption = Query.isThesaurusExtend(q.getThesaurusOption());
					boolean[] useReferThesaurus = new boolean[thesaurusExtendOption.length];

					// useThesaurus must have at least as many slots as there are thesaurus
					// options, or this loop throws ArrayIndexOutOfBoundsException. With options
					// [true,false] and use [true,true], the result is [true,false].
					for (int i = 0; i < thesaurusExtendOption.length; i++) {
						useReferThesaurus[i] = thesaurusExtendOption[i] && useThesaurus[i];
					}

					// A dictionary applies only when the query's search option asks for its
					// extension and the profile resolution allows it.
					boolean useReferStopword = Query.isStopwordExtend(q.getSearchOption()) && useStopword;
					boolean useReferBannedWord = Query.isBannedWordExtend(q.getSearchOption()) && useBannedWord;

					// Both the system and the profile manager are nulled, so a disabled stopword
					// or banned-word list is absent from the extraction.
					if (useReferStopword == false) {
						sysStopword = null;
						stopword = null;
					}
					if (useReferBannedWord == false) {
						sysBannedWord = null;
						bannedWord = null;
					}

					ExtractedResult extractedResult = null;
					// The extraction report is built only when the query value
					// simulate-extracted-result equals "true", ignoring case. Otherwise a newly
					// constructed ExtractedResult is sent, so the response always has one.
					String extractedResultValue = q.getValue("simulate-extracted-result");
					boolean isUseExtractedResult = extractedResultValue != null ? extractedResultValue.equalsIgnoreCase("true") : false;
					if (isUseExtractedResult) {
						extractedResult = SimulationUtil.makeExtractedResult(cSetting, q, thesaurusManagers, useReferThesaurus, sysStopword, stopword, sysBannedWord, bannedWord, expStartTag, expEndTag,
								false, dictionary);
					} else {
						extractedResult = new ExtractedResult();
					}

					IndexManager indexManager = collectionService.getIndex();
					RepositoryManager repositoryManager = collectionService.getRepository();
					// The previous flag and the request dictionary go to the simulated search, but
					// the requested doc ids do not.
					result = indexManager.searchSimulation(q, container, displayRemovedWord, isDBExtend, dictionary, previous, true);

					// The repository request supplies the postings and window, and the simulation
					// documents are used by the document fetch below.
					RepositoryReqT repositoryReq = result.getRepositoryReq();
					SimulationDocuments simulationDocuments = result.getDocumentResult();

					warning = container.getWarning();

					SortInfoManager sortInfoManager = indexManager.getSortManager();
					OrderBySet[] orderBys = q.getOrderbyFields();
					int[] docIds = repositoryReq.getDocumentReq().getDocIDs();
					byte[][] sortInfo = null;
					SortDataComparatorT sortDataComparator = null;

					// The sort data and comparator follow the same operation rules as the
					// sorted-posting handler, using only the first order-by entry.
					if (TriggerUtil.isTriggerOrderBy(orderBys)) {
						sortInfo = TriggerUtil.getSortInfoFromRepositoryReq(repositoryReq);
					} else if (orderBys != null && orderBys.length > 0 && !sortInfoManager.isWeightSort(orderBys[0].getField())) {
						byte orderOperation = orderBys[0].getOperation();
						if (orderOperation != 102 && orderOperation != 104 && orderOperation != 103) {
							sortInfo = sortInfoManager.getSortInfoData(orderBys[0], docIds);
						}
						if (orderOperation == 99 || orderOperation == 97
								|| orderOperation == 98 || orderOperation == 105 || orderOperation == 107
								|| orderOperation == 106 || orderOperation == 108) {
							FieldSetting[] sortFields = sortInfoManager.getSortInfoService(orderBys[0].getField()).getSortField();
							sortDataComparator = SortDataComparatorUtil.toTransmitable(sortFields, orderBys[0].getOrder());
						}
					}

					int startDocId = repositoryReq.getStartDocId();
					int endDocId = repositoryReq.getEndDocId();
					// Unlike the get-result handler, redirect and recommend run here before the
					// result modifier.
					Result res1 = repositoryManager.getDocument(repositoryReq, simulationDocuments);
					SearchUtil.setRedirect(q, res1, collectionService);
					SearchUtil.setRecommend(q, res1, collectionService);

					String resultModifier = q.getResultModifier();
					if (resultModifier != null && resultModifier.length() > 0) {

						IResultModifier rmod = ExtensionManager.getResultModifier(resultModifier);
						rmod.modify(q, res1);
					}

					// The error code is changed only when the result is empty and the collection
					// itself holds no documents.
					if (res1.getTotalSize() == 0) {

						if (collectionService.getActualDocuments() == 0) {
							// The bits of 0x81 are OR-ed into the magnitude of the code, which
							// stays negative. A code of 0 becomes -129, and -5 becomes -133.
							res1.setErrorCode(-(-res1.getErrorCode() | 0x81));
						}
					}

					// The postings come from the repository request, and the fetched result,
					// extraction report and simulation documents are bundled alongside them.
					res = new BrokerSearchSimulationSubResT(docIds, repositoryReq.getWeights(), repositoryReq.getRanks(), sortInfo, repositoryReq.getDistances(), sortDataComparator, startDocId,
							endDocId, res1, extractedResult, simulationDocuments);

					// The send is inside the try, so an IRException raised while sending is
					// wrapped as well.
					ExtResponse extResponse = new ExtResponse(1, res);
					ExtMessageSubSearchSimulationBroker.this.send(extResponse);
				} catch (IRException ex) {
					// The original exception is kept as the cause, with the collection and profile
					// key attached.
					throw new IRException(IRException.ERROR, "An Exception is occurred during simulate index.", ProfileKey.getKey(collectionID, profileID), ex);
				}
			}
		};
	}
}
