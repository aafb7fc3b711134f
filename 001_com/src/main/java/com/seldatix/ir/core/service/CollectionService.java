package com.seldatix.ir.core.service;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.filenames.CollectionsUtil;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.Mirror;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.core.recommend.service.CFRecommendManager;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.index.IndexManagerFactory;
import com.seldatix.ir.core.service.index.LocalIndexSynchronizer;
import com.seldatix.ir.core.service.profile.ProfileManager;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.core.service.repository.RepositoryManagerFactory;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.IrProperties;

import java.io.File;

public class CollectionService {

	private CollectionSetting setting;
	private ProfileSetting profileSetting;

	private String baseDirectory;
	private String dicDirectory;
	private String recommendDirectory;

	private DictionaryManager dictionaryManager;
	private ProfileManager profileManager;

	private RepositoryManager repository;
	private IndexManager index;
	private volatile long bufferSize;
	private Mirror mirror = null;
	private String serverName;
	private boolean hasRepository;

	private final CollectionSequence sequence;

	private RepositoryManager previousRepository;
	private IndexManager previousIndex;
	private CFRecommendManager cfRecommendManager;

	public CollectionService(CollectionSetting setting, ProfileSetting profileSetting, String serverName, long indexBufferSize,
	                         boolean clean) throws IRException, InterruptedException {
		boolean initialized = false;
		try {
			this.hasRepository = true;
			this.setting = setting;
			this.profileSetting = profileSetting;
			this.baseDirectory = this.setting.getBaseDirectory();
			this.dicDirectory = this.baseDirectory + File.separator + "dic";
			this.recommendDirectory = this.baseDirectory + File.separator + "recommend";

			this.bufferSize = indexBufferSize;
			this.sequence = new CollectionSequence(this.baseDirectory, clean);
			int currentSequence = this.sequence.getStatus();

			this.serverName = serverName;
			// true when neither incremental repository nor incremental index directory exists
			boolean incClean;
			new File(this.baseDirectory).mkdirs();
			new File(this.dicDirectory).mkdirs();
			incClean = isIncDeleted(currentSequence);
			this.dictionaryManager = new DictionaryManager(this, CoreService.getInstance().getSystemDictionaryManager(), profileSetting, false);
			this.profileManager = new ProfileManager(this, profileSetting, false);

			this.cfRecommendManager = new CFRecommendManager(this.recommendDirectory, this.setting.getId(), false);

			this.mirror = CollectionDestination.getMirror(this.setting, this.serverName);
			if (mirror != null) {
				if (mirror.isHasRepository()) {
					this.repository = RepositoryManagerFactory.create(this.setting, clean, currentSequence, incClean);
					this.hasRepository = true;
				} else {
					this.repository = null;
					this.hasRepository = false;
				}
			} else {
				this.repository = RepositoryManagerFactory.create(this.setting, clean, currentSequence, incClean);
			}

			this.index = IndexManagerFactory.create(this.setting, this.serverName, clean, this.bufferSize, this.dictionaryManager, this.profileManager, currentSequence, incClean);
			// incremental directories are missing on a non-join collection: resynchronize index with repository
			if (incClean && !this.setting.isJoin() && !clean && this.repository != null) {
				LocalIndexSynchronizer synchronizer = null;
				synchronizer = new LocalIndexSynchronizer(this.repository, this.index);
				synchronizer.synchronize(new IndexLog(this.setting.getId()));

				this.repository.flush();
				this.index.flush();
			}
			if (clean) {
				if (mirror != null) {
					if (!mirror.isHasRepository()) {
						// A mirror without a repository still needs a repository as the source for
						// the clean resynchronization below. It is created here with clean=true
						// and closed and cleared again after the flush.
						this.repository = RepositoryManagerFactory.create(this.setting, true, currentSequence, incClean);
					}
				}
				if (!this.setting.isJoin()) {
					LocalIndexSynchronizer synchronizer = null;
					{
						synchronizer = new LocalIndexSynchronizer(this.repository, this.index);
					}
					synchronizer.synchronize(new IndexLog(this.setting.getId()));
				}

				this.repository.flush();

				if (mirror != null) {
					if (!mirror.isHasRepository()) {
						// A repository-less mirror must end up with a null repository, matching
						// hasRepository=false.
						this.repository.close();
						this.repository = null;
					}
				}

				this.index.flush();
				// create the document collection script
				if (this.setting.isUseDBWatcher()) {
					try {
						CollectionsUtil.makeIntenalScript(this.baseDirectory, IrProperties.IS_WINDOWS);
					} catch (IRException irex) {
						Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.ERROR, "Cannot create internal document collection script.", irex)));
					}
				} else {
					try {
						CollectionsUtil.makeExternalScript(this.baseDirectory, IrProperties.IS_WINDOWS);
					} catch (IRException irex) {
						Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.ERROR, "Cannot create external document collection script.", irex)));
					}
				}
			}
			// Boosting runs before initialized is set, so a failure here also closes everything.
			this.index.boostUp();
			initialized = true;
		} finally {
			// Any exception before initialization completes closes whatever was already opened.
			// close() therefore has to tolerate fields that are still null.
			if (!initialized) { // at least
				// one
				// exception
				this.close();
			}
		}
	}

	/**
	 * Returns true only when both the incremental repository directory and the incremental index
	 * directory are absent. Sequence 0 uses an empty suffix and any other sequence uses "1".
	 */
	private boolean isIncDeleted(int currentSequence) {
		String append = "";
		if (currentSequence == 0)
			append = "";
		else
			append = "1";

		String incRepositoryDir = CollectionFileNames.getIncRepositoryDir(this.baseDirectory, append);
		String incIndexDir = CollectionFileNames.getIncIndexDir(this.baseDirectory, append);
		if (new File(incRepositoryDir).exists() || new File(incIndexDir).exists())
			return false;
		else
			return true;
	}

	public synchronized void close() throws IRException {
		// The nested finally blocks make sure every resource gets a close attempt even if an
		// earlier close throws. The first exception is the one that propagates.
		try {
			if (this.index != null)
				this.index.close();
		} finally {
			try {
				if (this.repository != null)
					this.repository.close();
			} finally {
				if(cfRecommendManager != null) cfRecommendManager.close();
			}
		}
	}

	public long getBufferSize() {
		return this.bufferSize;
	}

	public CollectionSetting getSetting() {
		return this.setting;
	}

	public String getBaseDirectory() {
		return this.baseDirectory;
	}

	public RepositoryManager getRepository() {
		return this.repository;
	}

	public IndexManager getIndex() {
		return this.index;
	}

	/**
	 * Requires a non-null repository, which a mirror without a repository does not have.
	 */
	public int getTotalDocuments() {
		return this.repository.getNumDocuments();
	}

	public int getDeletedDocuments() {
		return this.repository.getDeletedList().nEntry();
	}

	public int getActualDocuments() {
		// For example, 100 stored documents with 7 on the deleted list give 93. This needs a
		// loaded repository.
		return getTotalDocuments() - getDeletedDocuments();
	}

	/**
	 * 새로운 collection을 로딩한다.
	 * 
	 * @param sleep
	 *            신규 collection 로드 후 기존 collection close 전의 sleep 시간
	 * @param updateSetting
	 *            로컬의 을 서버로부터 sync를 업데이트 할지 아닌지를 결정한다.
	 */
	public void change(long sleep, boolean updateSetting) throws IRException, InterruptedException {
		change(sleep, updateSetting, false);
	}

	/**
	 * 새로운 collection을 로딩한다.
	 * 
	 * @param sleep
	 *            신규 collection 로드 후 기존 collection close 전의 sleep 시간
	 * @param updateSetting
	 *            로컬의 을 서버로부터 sync를 업데이트 할지 아닌지를 결정한다.
	 */
	public void changeForceCollection(long sleep, boolean updateSetting, boolean isForce) throws IRException, InterruptedException {
		change(sleep, updateSetting, false, isForce);
	}

	/**
	 * 새로운 collection을 로딩한다.
	 * 
	 * @param sleep
	 *            신규 collection 로드 후 기존 collection close 전의 sleep 시간
	 * @param updateSetting
	 *            로컬의 을 서버로부터 sync를 업데이트 할지 아닌지를 결정한다.
	 * @param isReference
	 *            참조형 콜렉션 여부 (true이면 이전 collection을 close하지 않는다)
	 */
	public void change(long sleep, boolean updateSetting, boolean isReference) throws IRException, InterruptedException {
		change(sleep, updateSetting, isReference, false);

	}

	/**
	 * 새로운 collection을 로딩한다.
	 * 
	 * @param sleep
	 *            신규 collection 로드 후 기존 collection close 전의 sleep 시간
	 * @param updateSetting
	 *            로컬의 을 서버로부터 sync를 업데이트 할지 아닌지를 결정한다.
	 * @param isReference
	 *            참조형 콜렉션 여부 (true이면 이전 collection을 close하지 않는다)
	 * @param isForce
	 *            true이면 validation check를 생략한다
	 */
	public void change(long sleep, boolean updateSetting, boolean isReference, boolean isForce) throws IRException, InterruptedException {
		prepareChange(sleep, updateSetting, isForce);

		// boost up the new index
		this.index.boostUp();

		// close the previous collection
		if (!isReference) {
			closePrevious();
		}
	}

	/**
	 * 이전의 collection을 close하되, 현재의 collectionService는 그대로 유지 한다.
	 */
	public void closePrevious() throws IRException {
		System.out.println("[Close Previous Start]");
		if (this.previousRepository != null)
			this.previousRepository.close();

		if (this.previousIndex != null)
			this.previousIndex.close();

		this.previousRepository = null;
		this.previousIndex = null;
		System.out.println("[Close Previous End]");

		int status = this.sequence.getStatus();
		// Runs after sequence.change(), so the slot that was just closed is the other one.
		int previousStatus = status == 0 ? 1 : 0;
		System.out.println("[Change Completed : previous = " + previousStatus + " current = " + status + "]");
	}

	/**
	 * 데이터의 validation을 체크하여 이상이 없을때만 새로운 repository와 index를 로드한다.
	 * 
	 * 
	 * @param sleep
	 *            신규 collection 로드 후의 sleep 시간
	 * @param updateSetting
	 * @param isForce
	 *            true이면 validation check를 생략한다
	 * @throws InterruptedException
	 * @throws IRException
	 */
	private void prepareChange(long sleep, boolean updateSetting, boolean isForce) throws IRException, InterruptedException {
		int previousStatus = this.sequence.getStatus();
		// Loading alternates between two slots. The new data goes into the slot that is not
		// current, e.g. current 0 loads 1 and current 1 loads 0.
		int status = previousStatus == 0 ? 1 : 0;

		CollectionSetting newCollectionSetting = null;
		boolean newHasRepository = false;
		boolean checkHasRepository = false;

		if (updateSetting) {
			newCollectionSetting = CoreSettingService.getInstance().getCollectionSetting(this.setting.getId());
			String serverDirectory = SettingManagerClient.getInstance().getAbsolutePrefix();
			newCollectionSetting.setBaseDirectory(serverDirectory + "/collections/" + newCollectionSetting.getId());
			newHasRepository = !CollectionDestinationFactory.isNoRepositoryMirror(newCollectionSetting.getId(), serverName);
			// Join collections are validated without a repository check.
			checkHasRepository = newHasRepository & !newCollectionSetting.isJoin();
		}

		System.out.println("[Validation Check Start]");
		long currentTime = System.currentTimeMillis();

		IndexDataValidator validator = null;
		try {
			if (updateSetting) {
				validator = new IndexDataValidator(checkHasRepository, newCollectionSetting, previousStatus);
			} else {
				validator = new IndexDataValidator(hasRepository, this.setting, previousStatus);
			}
			
			// isForce skips only the check. The sync time below is recorded either way.
			if(!isForce)
				validator.check();
			
			validator.setLastSyncTime(currentTime);
		} catch (IRException ex) {
			// Any validation failure aborts the switch before any field is touched.
			throw new IRException(IRException.ERROR, "Validation check ERROR.", ex);
		} finally {
			if (validator != null) {
				validator.close();
				validator = null;
			}
		}
		System.out.println("[Validation Check End]");

		// The live objects are kept so closePrevious() can close them later, and so they can be
		// restored if reloading fails.
		this.previousRepository = this.repository;
		this.previousIndex = this.index;
		Mirror previousMirror = this.mirror;
		boolean previousHasRepository = this.hasRepository;

		System.out.println("[Reload Start]");
		boolean wellDone = false;
		try {
			if (updateSetting) {
				this.mirror = CollectionDestination.getMirror(newCollectionSetting, this.serverName);
			}
			if (updateSetting ? newHasRepository : this.hasRepository) {
				reloadRepository(status, updateSetting ? newCollectionSetting : this.setting);
			} else {
				this.repository = null;
			}
			if (updateSetting) {
				this.hasRepository = newHasRepository;
			}

			reloadIndex(status, updateSetting ? newCollectionSetting : this.setting);

			wellDone = true;
		} finally {
			// On failure the mirror, repository, hasRepository and index are restored to the live
			// objects. The exception then propagates, so the sequence and setting stay unchanged.
			if (wellDone) {
				System.out.println("[Reload End]");
			} else {
				System.out.println("[Reload End Abnormally]");
				RepositoryManager failedRepository = this.repository;
				this.mirror = previousMirror;
				this.repository = this.previousRepository;
				this.hasRepository = previousHasRepository;
				this.index = this.previousIndex;
				if (failedRepository != null && failedRepository != this.previousRepository)
					failedRepository.close();
			}
		}

		// The sequence flips only after both reloads succeeded.
		this.sequence.change();

		if (updateSetting) {
			this.setting = newCollectionSetting;
		}
		// The pause happens before change() closes the previous objects, so work already running
		// against them has time to finish.
		Thread.sleep(sleep);
	}

	/**
	 * 해당 collection을 reload한다. 기존의 index를 close하지 않고 reload하므로 전환 중 에러가 발생 시 기존의 설정으로 변경한다.
	 * 
	 * @param sleep
	 */
	public void reloadService(long sleep) throws IRException, InterruptedException {
		// Unlike change(), this reloads into the current slot and never flips the sequence. The
		// old repository and index are closed only after a successful reload and the pause.
		int status = this.sequence.getStatus();

		CollectionSetting newCollectionSetting = null;
		boolean newHasRepository = false;

		newCollectionSetting = CoreSettingService.getInstance().getCollectionSetting(this.setting.getId());
		String serverDirectory = SettingManagerClient.getInstance().getAbsolutePrefix();
		newCollectionSetting.setBaseDirectory(serverDirectory + "/collections/" + newCollectionSetting.getId());
		newHasRepository = !CollectionDestinationFactory.isNoRepositoryMirror(newCollectionSetting.getId(), serverName);

		// Backups let a failed reload put the running objects back.
		RepositoryManager backupRepository = this.repository;
		IndexManager backupIndex = this.index;
		Mirror backupMirror = this.mirror;
		boolean backupHasRepository = this.hasRepository;

		System.out.println("[CollectionService] " + this.setting.getId() + " collection reload start.");

		boolean wellDone = false;
		try {
			this.mirror = CollectionDestination.getMirror(newCollectionSetting, this.serverName);

			if (newHasRepository) {
				reloadRepository(status, newCollectionSetting);
			} else {
				this.repository = null;
			}

			// update hasRepository
			this.hasRepository = newHasRepository;

			reloadIndex(status, newCollectionSetting);

			if (this.hasRepository) {
				this.repository.refresh();
			}
			this.index.refresh();

			wellDone = true;
		} finally {
			if (wellDone) {
				System.out.println("[CollectionService] " + this.setting.getId() + " collection reload end.");
			} else {
				System.out.println("[CollectionService] " + this.setting.getId() + " collection reload fail.");
				this.mirror = backupMirror;
				this.repository = backupRepository;
				this.hasRepository = backupHasRepository;
				this.index = backupIndex;
			}
		}

		// reload succeeded, apply the new setting
		this.setting = newCollectionSetting;

		// The pause lets work already running against the old objects finish before they close.
		Thread.sleep(sleep);

		try {
			if (backupIndex != null)
				backupIndex.close();
		} finally {
			if (backupRepository != null)
				backupRepository.close();
		}
	}

	/**
	 * collection을 초기화한다.
	 * 
	 * @param sleep
	 */
	public void initializeService(long sleep) throws IRException, InterruptedException {
		// The slot is kept, and its contents are recreated empty because the init methods pass
		// clean=true.
		int status = this.sequence.getStatus();

		boolean wellDone = false;

		System.out.println("[CollectionService] " + this.setting.getId() + " collection initialize start.");

		// The current objects are closed before being recreated. If init fails there is no
		// rollback, and the fields may still refer to closed objects.
		try {
			if (this.index != null)
				this.index.close();
		} finally {
			if (this.repository != null)
				this.repository.close();
		}

		try {
			initRepository(status, this.setting);

			initIndex(status, this.setting);

			if (this.hasRepository) {
				// The new repository's info file holds nothing yet: refresh reads back what flush
				// writes (as after the constructor's clean start), else documentPerSegment is 0.
				this.repository.flush();
				this.repository.refresh();
			}
			this.index.refresh();

			wellDone = true;
		} finally {
			if (wellDone) {
				System.out.println("[CollectionService] " + this.setting.getId() + " collection initialize end.");
			} else {
				System.out.println("[CollectionService] " + this.setting.getId() + " collection initialize fail.");
			}
		}

		Thread.sleep(sleep);
	}

	public void change(long sleep) throws IRException, InterruptedException {
		change(sleep, true);
	}

	/**
	 * 참조형 콜렉션으로 새로운 collection을 로딩한다. 이전 collection은 close하지 않는다.
	 * 
	 * @param sleep
	 * @throws IRException
	 * @throws InterruptedException
	 */
	public void changeReferencedCollection(long sleep) throws IRException, InterruptedException {
		change(sleep, true, true);
	}

	/**
	 * 참조형 콜렉션으로 새로운 collection을 로딩한다. 이전 collection은 close하지 않는다.
	 * 
	 * @param sleep
	 * @param updateSetting
	 * @throws IRException
	 * @throws InterruptedException
	 */
	public void changeReferenceCollection(long sleep, boolean updateSetting) throws IRException, InterruptedException {
		change(sleep, updateSetting, true);
	}

	/**
	 * repository를 set한다.
	 * 
	 * @param sequence
	 * @throws IRException
	 * @throws InterruptedException
	 */
	public void reloadRepository(int sequence, CollectionSetting newCollectionSetting) throws IRException, InterruptedException {
		// A mirror without a repository leaves this.repository untouched. The mirror field must
		// already hold the target mirror when this is called.
		if (mirror != null) {
			if (!mirror.isHasRepository()) {
				return;
			}
		}
		// Opens the existing data (clean=false, incClean=false).
		this.repository = RepositoryManagerFactory.create(newCollectionSetting, false, sequence, false);
	}

	/**
	 * 새로운 콜렉션 설정으로 index를 로드한다.
	 * 
	 * @param sequence
	 * @throws IRException
	 * @throws InterruptedException
	 */
	public void reloadIndex(int sequence, CollectionSetting newCollectionSetting) throws IRException, InterruptedException {
		// Opens the existing index data without cleaning. The current buffer size and the shared
		// dictionary and profile managers are passed in.
		this.index = IndexManagerFactory.create(newCollectionSetting, this.serverName, false, this.bufferSize, this.dictionaryManager, this.profileManager,
				sequence, false);
	}

	public boolean hasRepository() {
		return hasRepository;
	}

	public int getSequence() {
		return sequence.getStatus();
	}

	public DictionaryManager getDictionaryManager() {
		return dictionaryManager;
	}

	public ProfileManager getProfileManager() {
		return profileManager;
	}

	public CFRecommendManager getCFRecommend() {
		return this.cfRecommendManager;
	}

	/**
	 * 프로파일과 사전의 관련 설정을 변경하고 필요한 동기화 작업을 수행한다.
	 * 
	 * @param setting
	 * @throws IRException
	 */
	public synchronized void reloadProfileSetting(ProfileSetting setting) throws IRException {
		this.dictionaryManager.reloadSetting(setting);
		this.profileManager.reloadSetting(setting);
		// The field is updated only after both managers accepted the new setting.
		this.profileSetting = setting;
	}

	/**
	 * The new size is also kept for indexes created later. The field is volatile so other threads
	 * read the latest value.
	 */
	public void setBusinessBufferSize(long size) {
		this.bufferSize = size;
		if (this.index != null)
			this.index.setBusinessBufferSize(size);
	}

	/**
	 * 관계분석 결과를 반영한다.
	 * 
	 * @throws IRException
	 * @throws InterruptedException
	 */
	public void changeCFRecommendManager() throws IRException, InterruptedException {
		this.cfRecommendManager.change();
	}

	/**
	 * 새로운 콜렉션 설정으로 repository를 초기화하여 생성한다.
	 * 
	 * @param sequence
	 * @param newCollectionSetting
	 * @throws IRException
	 * @throws InterruptedException
	 */
	public void initRepository(int sequence, CollectionSetting newCollectionSetting) throws IRException, InterruptedException {
		if (mirror != null) {
			if (!mirror.isHasRepository()) {
				return;
			}
		}
		// clean=true and incClean=true recreate the repository data from scratch.
		this.repository = RepositoryManagerFactory.create(newCollectionSetting, true, sequence, true);
	}

	public void initIndex(int sequence, CollectionSetting newCollectionSetting) throws IRException, InterruptedException {
		// Recreates the index data from scratch, with clean=true and incClean=true.
		this.index = IndexManagerFactory.create(newCollectionSetting, this.serverName, true, this.bufferSize, this.dictionaryManager, this.profileManager,
				sequence, true);
	}
}
