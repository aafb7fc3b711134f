/*
 * Manages a FailoverSetting created, loaded or passed in through SettingHandler, and offers static
 * helpers that pick failover candidates from a list of Server entries. Both helpers leave out any
 * Server whose order equals EXCLUDE_SERVER. getOrderCandidateList sorts the remaining servers by
 * order, while getCandidateSet keeps only their names. readFromFile falls back to create plus save
 * when the setting file is absent.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.failoversetting.FailoverSetting;
import com.seldatix.ir.common.setting.failoversetting.ObjectFactory;
import com.seldatix.ir.common.setting.failoversetting.Server;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBException;

public class FailoverSettingManager extends SettingHandler {
	private static ObjectFactory OBJECT_FACTORY = new ObjectFactory();
	/**
	 * Order value that marks a server as never to be chosen as a failover candidate.
	 */
	public static final int EXCLUDE_SERVER = -1;

	public FailoverSettingManager() {
		super();
	}
	
	public FailoverSettingManager(String sid, String home) throws IRException {
		super(sid, home);
	}
	
	public FailoverSettingManager(String sid, String home, Object setting) throws IRException {
		super(sid, home, setting);
	}

	/**
	 * A JAXBException from the factory is rethrown as an IRException that carries no profile key.
	 */
	public static FailoverSettingManager create(String sid, String home) throws IRException {
		try {
			FailoverSetting setting = OBJECT_FACTORY.createFailoverSetting();
			return new FailoverSettingManager(sid, home, setting);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during create FailoverSettingManager", e);
		}
	}
	
	/**
	 * If the file is missing, an empty setting is created, saved and returned; any other
	 * IRException from loading is passed on.
	 */
	public static FailoverSettingManager readFromFile(String sid, String home) throws IRException {
		try {
			return new FailoverSettingManager(sid, home);
		} catch (IRException e) {
			if (new File(sid, home).exists()) throw e;
			FailoverSettingManager setting = create(sid, home);
			setting.save();
			return setting;
		}
	}
	
	/**
	 * Returns a new list and leaves candidateList untouched. Collections.sort is stable, so
	 * servers with equal order keep their input order: orders [3, -1, 1, 3] give [1, 3, 3]. The
	 * comparator compares values rather than subtracting them, so extreme order values cannot
	 * overflow.
	 */
	public static List getOrderCandidateList(List candidateList) {
		List orderList = new ArrayList();
		for (int i = 0; i < candidateList.size(); i++) {
			if (((Server)candidateList.get(i)).getOrder() == FailoverSettingManager.EXCLUDE_SERVER) {
				continue;
			}
			orderList.add(candidateList.get(i));
		}
		Collections.sort(orderList, new Comparator() {
			public int compare(Object s1, Object s2) {
				int o1 = ((Server) s1).getOrder();
				int o2 = ((Server) s2).getOrder();
				if (o1 < o2) {
					return -1;
				} else if (o1 > o2) {
					return 1;
				}
				return 0;
			}
		});
		
		return orderList;
	}
	
	/**
	 * Duplicate names collapse to a single entry and the order is lost, so the result suits
	 * membership tests, not ranking.
	 */
	public static Set getCandidateSet(List candidateList) {
		Set candidateSet = new HashSet();
		for (int i = 0; i < candidateList.size(); i++) {
			Server server = (Server) candidateList.get(i);
			if (server.getOrder() == FailoverSettingManager.EXCLUDE_SERVER) {
				continue;
			}
			candidateSet.add(server.getName());
		}
		
		return candidateSet;
	}
	
	/**
	 * Passes null for sid and home. The three-argument overload takes (sid, setting, home), which
	 * differs from the constructor's (sid, home, setting).
	 */
	public static FailoverSettingManager readFromObject(Object setting) throws IRException {
		return readFromObject(null, setting, null);
	}
	
	public static FailoverSettingManager readFromObject(String sid, Object setting, String home) throws IRException {
		return new FailoverSettingManager(sid, home, setting);
	}

	@Override
	public String getPackageName() {
		return "com.seldatix.ir.common.setting.failoversetting";
	}

	@Override
	public Transmitable getInstance() {
		return new FailoverSettingManager();
	}
}
