/*
 * Carries a batch of setting documents with their keys and package names to one server and applies
 * them there. The constructor splits each SettingKey into parallel prefix and file-name string
 * arrays inside a five-slot body, and getSettingKeys rebuilds the keys from them. The runnable
 * from extractNxRunnable calls preApply for every entry, then adds or removes each setting through
 * SettingManagerClient, then calls postApply. If anything fails after the preApply pass,
 * onApplyFail runs for every entry. In every case it queues an ApplySettingResMsg with a success
 * flag and the collected throwables, then raises one alert per throwable.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.msg.type.ThrowableT;
import com.seldatix.ir.util.msg.type.XmlT;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractApplySettingReqMsg extends NxMessage {
	/**
	 * Slot indexes are assigned in declaration order, so XMLS=0, PREFIXES=1, FILENAMES=2,
	 * PACKAGES=3, CUSTOM=4 and SIZE=5; reordering these lines changes the body layout.
	 */
	private static int INDEX = 0;
	private static final int XMLS = INDEX++;
	private static final int PREFIXES = INDEX++;
	private static final int FILENAMES = INDEX++;
	private static final int PACKAGES = INDEX++;
	private static final int CUSTOM= INDEX++;
	private static final int SIZE = INDEX;
	
	protected AbstractApplySettingReqMsg() {}
	
	public AbstractApplySettingReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo info,
			XmlT[] xmls, SettingKey[] keys, String[] packages) {
		super(false, source, destination, info, new Message(SIZE));
		// Entries are matched by position, so xmls[i] belongs to keys[i] and packages[i]; only the
		// xml and key counts are checked here.
		if (xmls.length != keys.length) throw new IllegalArgumentException("Length should be equal");
		body.setArray(XMLS, xmls);
		String[] prefixes = new String[keys.length];
		String[] fileNames = new String[keys.length];
		for(int i = 0 ; i < keys.length ; i++) {
			prefixes[i] = keys[i].getPrefix();
			fileNames[i] = keys[i].getFileName();
		}
		body.setArray(PREFIXES, StringT.convert(prefixes));
		body.setArray(FILENAMES, StringT.convert(fileNames));
		body.setArray(PACKAGES, StringT.convert(packages));
		// CUSTOM starts as an empty message so subclasses can replace it through setCustomMessege
		// with their own fields.
		body.set(CUSTOM, new Message(0));
	}
	
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			 public void runReal() throws InterruptedException, IRException {
				boolean welldone = false;
				List<Throwable> ths = new LinkedList<Throwable>();
				XmlT[] xmls = null;
				SettingKey[] keys = null;
				String[] packages = null;
				try {
					xmls = getXmlT();
					keys = getSettingKeys();
					packages = getPackages();
					// A failure in any preApply skips storing entirely and also skips onApplyFail,
					// because the inner try starts only after this loop.
					for(int i = 0 ; i < keys.length ; i++) preApply(keys[i], xmls[i], packages[i]);
					try {
						SettingManagerClient client = SettingManagerClient.getInstance();
						for(int i = 0 ; i < keys.length ; i++) {
							// A null XmlT or a null setting object means removal, so one batch can
							// mix additions and removals.
							if (xmls[i] == null || xmls[i].getSettingObject() == null) client.removeSetting(keys[i]);
							else client.addSetting(keys[i], xmls[i].getPackageName(), xmls[i].getSettingObject());
						}
						for(int i = 0 ; i < keys.length ; i++) {
							// Each postApply failure is collected instead of thrown, so later
							// entries still get their postApply call.
							try { postApply(keys[i], xmls[i], packages[i]); }
							catch(IRException e) { ths.add(e); }
							catch(RuntimeException e) { ths.add(e); }
						}
						welldone = true;
					} finally {
						// any failure during or after applying lets the subclass undo its work
						if (!welldone || !ths.isEmpty()) {
							for(int i = 0 ; i < keys.length ; i++) {
								try { onApplyFail(keys[i], xmls[i], packages[i]); }
								catch(IRException e) { ths.add(e); }
								catch(RuntimeException e) { ths.add(e); }
							}
						}
					}
				} catch(IRException e) { ths.add(e); }
				catch(RuntimeException e) { ths.add(e); }
				finally {
					// Slot 0 holds true only when no throwable was collected, and slot 1 holds
					// every collected throwable converted to ThrowableT.
					Message message = new Message(2);
					message.setBoolean(0, ths.isEmpty());
					message.setArray(1, convert(ths));
					Dispatcher.getInstance().put2Queue(
							new ApplySettingResMsg(source, destination, jobInfo, message));
					for(Throwable th : ths) {
						if (th instanceof IRException) Dispatcher.putMessageIfAvailable(AlertingReqMsg.create((IRException) th));
						else {
							// Non-IRException throwables are wrapped so AlertingReqMsg.create
							// always receives an IRException.
							IRException nx = new IRException(th.getMessage(), th);
							Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(nx));
						}
					}
				}
			}
			private ThrowableT[] convert(List<Throwable> ths) {
				ThrowableT[] throwables = new ThrowableT[ths.size()];
				int i = 0;
				for(Throwable th : ths) throwables[i++] = new ThrowableT(th);
				return throwables;
			}
		};
	}
	public abstract Transmitable getInstance();
	protected SettingKey[] getSettingKeys() throws IRException {
		Transmitable[] prefixes = body.getArray(PREFIXES);
		Transmitable[] fileNames = body.getArray(FILENAMES);
		SettingKey[] keys = new SettingKey[prefixes.length];
		// Prefix and file-name arrays are read in parallel, so key i pairs prefixes[i] with
		// fileNames[i].
		for(int i = 0 ; i < prefixes.length ; i++) keys[i] = new SettingKey(((StringT) prefixes[i]).value, ((StringT) fileNames[i]).value);
		return keys;
	}
	protected final XmlT[] getXmlT() { 
		Transmitable[] array = body.getArray(XMLS);
		return (XmlT[]) TransmitableUtil.copy(array, new XmlT[array.length]);
	}
	protected final String[] getPackages() {
		Transmitable[] array = body.getArray(PACKAGES);
		return StringT.convert(array);
	}
	protected final Message getCustomMessege() {
		return (Message) body.get(CUSTOM);
	}
	
	protected final void setCustomMessege(Message msg) {
		body.set(CUSTOM, msg);
	}
	protected abstract void onApplyFail(SettingKey key, XmlT xml, String packageName) throws IRException, InterruptedException ;
	protected abstract void postApply(SettingKey key, XmlT xml, String packageName) throws IRException, InterruptedException ;
	protected abstract void preApply(SettingKey key, XmlT xml, String packageName) throws IRException, InterruptedException ;
}
