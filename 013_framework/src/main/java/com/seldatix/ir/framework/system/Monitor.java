/*
 * Singleton that owns the monitoring lifecycle. Starting builds a fresh IrTimer, attaches the
 * checkers at second and minute rates, starts the timer and then the StatusChecker. Stopping shuts
 * down the StatusChecker before the timer, then drops the timer. The status flag uses inverted
 * sense: the RUNNING constant is false.
 */
package com.seldatix.ir.framework.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.system.checker.MemoryCacheStat;
import com.seldatix.ir.framework.system.checker.ProcessCpuChecker;
import com.seldatix.ir.framework.system.checker.ProcessDiskChecker;
import com.seldatix.ir.framework.system.checker.ProcessMemoryChecker;
import com.seldatix.ir.framework.system.checker.ProcessThreadChecker;
import com.seldatix.ir.framework.system.checker.SearchChecker;
import com.seldatix.ir.framework.system.checker.SystemDiskChecker;
import com.seldatix.ir.framework.system.checker.SystemIOChecker;
import com.seldatix.ir.framework.system.checker.WorkerThreadChecker;
import com.seldatix.ir.util.common.IrProperties;

import java.io.File;
import java.io.IOException;

/**
 * Monitor는 IrTimer에 프로세스 메모리, 쓰레드, 검색, cpu, 디스크, IO, 작업 스레드, 메모리 캐시 체커를 등록하여
 * 주기적으로 상태를 점검하게 한다.
 * 
 */
public class Monitor implements NxManagerable {

	/**
	 * False, so status == RUNNING means running; isRunning flips this into a normal
	 * true-when-running answer.
	 */
	private static final boolean RUNNING = false;

	private static Monitor instance;
	public static synchronized Monitor getInstance() {
		if (instance == null)
			instance = new Monitor();
		return instance;
	}

	private IrTimer timer;

	/** 거짓일 경우 running, 참일 경우 stopped 상태. */
	private boolean status = true;

	private Monitor() {
	}

	@SuppressWarnings("static-access")
	public boolean isRunning() {
		// The initial status true (stopped) makes isRunning return false.
		if (status) 
			return RUNNING;
		else
			return ! RUNNING;
	}

	public synchronized void startComponent() throws IRException,
			InterruptedException 
	{
		// status becomes running only after start() returns; an exception from start leaves it
		// stopped.
		start();
		status = RUNNING;
	}

	public synchronized void stopComponent() throws IRException,
			InterruptedException {
		// Stops only when running; status is flipped before stop(), so it reads stopped even if
		// stop() throws.
		if (status == RUNNING) {
			status = ! RUNNING;
			stop();
		} 
	}

	/**
	 * Monitor동작에 필요한 리소스를 시작한다.
	 */
	private void start() throws IRException, InterruptedException {
		try {
			IrTimer irTimer = new IrTimer();
			timer = irTimer;
			irTimer.addSecondObserver(ProcessMemoryChecker.getInstance());
			irTimer.addSecondObserver(ProcessThreadChecker.getInstance());
			irTimer.addSecondObserver(SearchChecker.getInstance());
			irTimer.addMinuteObserver(ProcessCpuChecker.getInstance());
			// The disk and IO checkers are created for the IR home directory; an IOException from
			// any setup call in this block is wrapped into an IRException.
			irTimer.addMinuteObserver(ProcessDiskChecker.getInstance(new File(IrProperties.getHome())));
			irTimer.addMinuteObserver(SystemDiskChecker.getInstance(new File(IrProperties.getHome())));
			irTimer.addMinuteObserver(SystemIOChecker.getInstance(new File(IrProperties.getHome())));
			irTimer.addMinuteObserver(WorkerThreadChecker.getInstance());
			irTimer.addMinuteObserver(MemoryCacheStat.getInstance());
			
			// The timer is started before the StatusChecker.
			irTimer.startComponent();
			// Keeps the memory and query history that the system status reports.
			StatusChecker.getInstance().startComponent();
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot observe some status", e);
		}
	}

	/**
	 * 사용 중인 타이머를 끈다.
	 * 
	 * @throws IRException
	 * @throws InterruptedException
	 */
	private void stop() throws IRException, InterruptedException {
		StatusChecker.getInstance().stopComponent();
		timer.stopComponent();
		// Cleared so the next start creates a new IrTimer.
		timer = null;
	}
}// class
