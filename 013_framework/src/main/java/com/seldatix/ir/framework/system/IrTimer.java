package com.seldatix.ir.framework.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.NxManagerable;

import java.util.Observer;
import java.util.Vector;

/**
 * Clock component that drives observers at second, minute and hour rates. A TickingThread wakes on
 * each wall-clock second boundary and calls tick(). tick() ticks the second hand on every call,
 * and the minute and hour hands each time sixty of the smaller unit have passed. Observers
 * register per hand, while the observers vector holds one copy of each for toString.
 * startComponent must run before stopComponent, which interrupts and joins that thread.
 */
public final class IrTimer implements NxManagerable {

	private static final int SEC_PER_MIN = 60;
	private static final int MIN_PER_HOUR = 60;
	private final boolean RUNNING = true;
	private final Ticker secondHand = new Ticker();
	private final Ticker minuteHand = new Ticker();
	private final Ticker hourHand = new Ticker();
	/**
	 * Holds every observer added through any add method, each at most once; toString reads it.
	 */
	private Vector<Observer> observers;

	private long second = 0, minute = 0, hour = 0;
	private boolean status = false;
	private TickingThread timer;

	public IrTimer() {
		observers = new Vector<Observer>();
	}

	public void addHourObserver(Observer o) {
		hourHand.addObserver(o);
		if (!observers.contains(o))
			observers.add(o);
	}

	public void addMinuteObserver(Observer o) {
		minuteHand.addObserver(o);
		if (!observers.contains(o))
			observers.add(o);
	}

	public void addSecondObserver(Observer o) {
		secondHand.addObserver(o);
		if (!observers.contains(o))
			observers.add(o);
	}

	public void deleteHourObserver(Observer o) {
		hourHand.deleteObserver(o);
		if (observers.contains(o))
			observers.remove(o);
	}

	public void deleteMinuteObserver(Observer o) {
		minuteHand.deleteObserver(o);
		if (observers.contains(o))
			observers.remove(o);
	}

	public void deleteSecondObserver(Observer o) {
		secondHand.deleteObserver(o);
		if (observers.contains(o))
			observers.remove(o);
	}

	public boolean isRunning() {
		return status;
	}

	public void startComponent() throws IRException, InterruptedException {
		status = RUNNING;
		timer = new TickingThread();
		timer.start();
	}

	public void stopComponent() throws IRException, InterruptedException {
		// timer is set only in startComponent, so this must follow a start.
		timer.interrupt();
		timer.join();
		status = ! RUNNING;
	}

	private void hour() {
		hourHand.tick();
	}

	private void minute() {
		minuteHand.tick();
	}

	private void second() {
		secondHand.tick();
	}

	private void tick() {
		second++;
		second();
		// Example: the 60th call makes second 60, so minute advances and second resets to 0; at
		// minute 60 the hour hand ticks and minute resets, while hour keeps counting up.
		if (second % SEC_PER_MIN == 0) {
			minute++;
			minute();
			if (minute % MIN_PER_HOUR == 0) {
				hour++;
				hour();
				minute = 0;
			}
			second = 0;
		}
	}

	@Override
	public String toString() {
		Observer[] obs = new Observer[observers.size()];
		observers.toArray(obs);

		final StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int o = 0; o < obs.length; o++) {
			sb.append(obs[o].getClass().getName());
			sb.append("=").append(obs[o].toString());
			if (o + 1 < obs.length)
				sb.append(", ");
			sb.append('\n');
		}
		sb.append("]");
		return sb.toString();
	}

	class TickingThread extends CpuCheckableThread {
		public TickingThread() {
			this.setName("Ir-Timer");
		}

		public void runCore() {
			long sTime = System.currentTimeMillis();
			
			// Rounds up to the next whole second: sTime 12345 gives 12345 + 1000 - 345 = 13000; an
			// exact 13000 gives 14000.
			long nextTick = sTime + 1000 - sTime % 1000;

			long eTime = 0, sleepTime = 0;
			try {
				Thread.sleep(nextTick - sTime);
				while (!isInterrupted()) {
					sTime = System.currentTimeMillis();
					// Keeps sleeping until nextTick; if nextTick is more than a second ahead of
					// the clock, the loop exits and a tick fires at once.
					while (sTime < nextTick && nextTick - sTime <= 1000) {
						Thread.sleep(nextTick - sTime);
						sTime = System.currentTimeMillis();
					}
					nextTick = sTime + 1000 - sTime % 1000;

					tick();

					// 초과한 시간을 다시 더해줌
					eTime = System.currentTimeMillis();
					// Catch-up: if tick() overran nextTick by under a second, one extra tick is
					// fired per missed boundary, e.g. nextTick 14000 and eTime 14200 fire one tick
					// and move nextTick to 15000; gaps of a second or more are not replayed.
					if(nextTick < eTime && eTime - nextTick < 1000) {
						while (nextTick < eTime && eTime - nextTick < 1000) {
							nextTick += 1000;
							tick();
							eTime = System.currentTimeMillis();
						}
					}
						
					if (nextTick > eTime) {
						sleepTime = nextTick - eTime;
						// Caps the sleep below a second: 2300 ms becomes 1000 - 300 = 700.
						if (sleepTime >= 1000)
							sleepTime = 1000 - sleepTime % 1000;
						Thread.sleep(sleepTime);
					} 
			

				}
			} catch (InterruptedException e) {
				// An interrupt from stopComponent ends runCore here, after which
				// CpuCheckableThread still reports the thread to ProcessCpuChecker.
				return;
			}
		}
	}
}// class
