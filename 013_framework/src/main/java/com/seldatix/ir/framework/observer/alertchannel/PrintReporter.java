/*
 * Prints alerts to standard output in one of two formats, chosen by AlertChannelT.isWarning.
 * report and reportWarning each pass the alert to the other when it belongs to the other format,
 * so either entry point prints the right format. Both methods synchronize on the single instance,
 * so two alerts printed through this reporter never interleave their lines.
 */
package com.seldatix.ir.framework.observer.alertchannel;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.system.AlertChannelT;

import java.util.Date;

public class PrintReporter implements AlertReporter {
	private static PrintReporter instance = null;
	
	/**
	 * Line break used inside a warning block. It falls back to "\n" when the system property is
	 * absent.
	 */
	String lineSeparator = System.getProperty("line.separator");
	
	private PrintReporter() {
		if (lineSeparator == null)
			lineSeparator = "\n";
	}
	
	public static synchronized PrintReporter getInstance() {
		if (instance == null) {
			instance = new PrintReporter();
		}
		return instance;
	}
	
	/**
	 * Alert 메시지를 콘솔에 출력.
	 */
	public synchronized void report(AlertChannelT alert) {
		// The two methods check opposite values of isWarning, so the delegation ends after one
		// hop.
		if (alert.isWarning()) {
			reportWarning(alert);
		} else {
			System.out.println("[ALERT REPORT] -----------------------------------------------");
			// The alert block's content comes from AlertChannelT.toString.
			System.out.println(alert);
			System.out.println("----------------------------------------------- [ALERT REPORT]");
		}
	}

	/**
	 * 경고 메시지를 콘솔에 출력.
	 */
	public synchronized void reportWarning(AlertChannelT alert) {
		if (!alert.isWarning()) {
			report(alert);
		} else {
			// The whole block is built in one buffer and printed with a single println.
			StringBuilder buf = new StringBuilder(512);
			buf.append("[WARNING REPORT] -----------------------------------------------").append(lineSeparator);
			// serverGroup is printed as a character, so a value of 65 shows as 'A'.
			buf.append("<serverGroup : ").append((char) alert.getServerGroup()).append('>').append(lineSeparator);
			buf.append("<serverID : ").append(alert.getServerID()).append('>').append(lineSeparator);
			buf.append("<serverIP : ").append(alert.getServerIP()).append('>').append(lineSeparator);
			buf.append("<serverName : ").append(alert.getServerName()).append('>').append(lineSeparator);
			buf.append("<reportedTime : ").append(new Date(alert.getReportedTime())).append('>').append(lineSeparator);
			// getLevel must be a valid index into IRException.LEVELS.
			buf.append("<level : ").append(IRException.LEVELS[alert.getLevel()]).append('>').append(lineSeparator);
			buf.append("<collection : ").append(alert.getCollectionID()).append('>').append(lineSeparator);
			buf.append("<profile : ").append(alert.getProfileID()).append('>').append(lineSeparator);
			buf.append("<rootMessage : ").append(alert.getRootMessage()).append('>').append(lineSeparator);
			buf.append("<errorMessage : ").append(alert.getErrorMessage()).append('>').append(lineSeparator);
			buf.append("----------------------------------------------- [WARNING REPORT]");
			System.out.println(buf.toString());
		}
	}
}
