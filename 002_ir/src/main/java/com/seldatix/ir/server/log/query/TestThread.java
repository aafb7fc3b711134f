/*
 * Once a second, prints the counter's last update time, followed by the last five per-second
 * counts that QueryLogCounter.get fills into result.
 */
package com.seldatix.ir.server.log.query;

import java.util.Date;

//Test Thread
class TestThread extends Thread {
	QueryLogCounter counter;
	int[] result = new int[5];

	public TestThread(QueryLogCounter counter) {
		this.counter = counter;
	}

	public void run() {

		while (true) {
			System.out.println(new Date(counter.get(result)));
			for (int f = 0; f < result.length; f++) {
				System.out.print("[" + result[f] + "]");
			}
			System.out.println();

			try {
				Thread.sleep(1000);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
