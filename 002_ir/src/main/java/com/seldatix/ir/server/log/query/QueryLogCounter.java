package com.seldatix.ir.server.log.query;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 질의 통계 저장을 위한 원형큐. 인덱스 이동과 검색 시에는 시간 동기화 오류를 막기 위해 lock을 사용한다.
 */
@Deprecated
public class QueryLogCounter {
	/**
	 * With one slot per second, 3600 slots hold one hour of counts.
	 */
	public static final int DEFAULT_SIZE = 3600;

	// 저장 배열
	private final int[] countArray;
	private int currentIndex = 0;
	/**
	 * The count for the current second stays here and is written into countArray only when the
	 * second changes.
	 */
	private int currentCount = 0;

	private final int storeSize;
	private final ReentrantLock lock = new ReentrantLock();

	public QueryLogCounter(int size) {
		this.storeSize = size;
		countArray = new int[this.storeSize];
		lastUpdateTime = System.currentTimeMillis();
		currentTime = lastUpdateTime / 1000;
	}

	// 시간을 초단위로 변환.
	private long currentTime;
	private long lastUpdateTime;

	/**
	 * Log를 증가 시킨다. inc 할 때마다 현재 시간을 입력 받아 시간 동기화를 맞춘다. 그리고 현재 시간과 다를 때
	 * currentIndex 변경.
	 */
	public void inc() {
		lastUpdateTime = System.currentTimeMillis();
		long cTime = lastUpdateTime / 1000;
		if (cTime == currentTime) {
			currentCount++;
		}
		else {
			countArray[currentIndex] = currentCount;
			// 지난 시간만큼 반환.
			int skip = (int) (cTime - currentTime);
			lock.lock();
			// 시간이 지났으면 시간 동기화를 위해 0으로 설정.
			try {
				currentIndex = skip(skip);
			}
			finally {
				lock.unlock();
			}
			currentCount = 1;
			currentTime = cTime;
		}
	}

	/**
	 * Clears the slots between the current slot and the target, and returns the new slot index.
	 * For example, with storeSize 10, currentIndex 3 and index 2, slot 4 is cleared and 5 is
	 * returned. With currentIndex 7 and index 5, slots 8, 9, 0 and 1 are cleared, the jump wraps
	 * past the array end, and 2 is returned.
	 */
	private int skip(int index) {
		int nextIndex = currentIndex + index;
		int to = index > storeSize ? currentIndex + storeSize + 1 : nextIndex;
		for (int i = currentIndex + 1; i < to; i++) {
			// 현재 지점부터 skip할 만큼 0으로 초기화 한다.
			countArray[i % storeSize] = 0;
		}
		return nextIndex % storeSize;
	}


	/**
	 * result 값 변경. 파라미터로 받은 result의 크기에 맞는 count 반환.
	 * 
	 * @param result
	 * @return 결과가 만들어진 시간
	 */
	public long get(int[] result) {
		// get 호출시에도 현재 시간과 타임이 맞지 않을 때 값 변경.
		lastUpdateTime = System.currentTimeMillis();
		long cTime = lastUpdateTime / 1000;
		if (cTime != currentTime) {
			countArray[currentIndex] = currentCount;
			// 지난 시간만큼 반환.
			int skip = (int) (cTime - currentTime);
			lock.lock();
			// 시간이 지났으면 시간 동기화를 위해 0으로 설정.
			try {
				currentIndex = skip(skip);
			}
			finally {
				lock.unlock();
			}
			// Starts at 0 rather than 1 because a read is not a query.
			currentCount = 0;
			currentTime = cTime;
		}
		long lastUpdate = lastUpdateTime;
		// 요청 배열보다 적을 때
		if (result.length > storeSize) {
			Arrays.fill(result, 0);
			lock.lock();
			try {
				System.arraycopy(countArray, currentIndex, result, result.length - storeSize, storeSize - currentIndex);
				System.arraycopy(countArray, 0, result, result.length - currentIndex, currentIndex);
			}
			finally {
				lock.unlock();
			}
		}
		else {
			// A negative value means the window wraps past the start. For example, with storeSize
			// 10, currentIndex 3 and length 5, slots 8, 9, 0, 1 and 2 are copied, which excludes
			// the still-open current slot.
			int previousSize = currentIndex - result.length;
			lock.lock();
			try {
				// 뒤쪽 값들을 먼저 읽어야 한다.
				if (previousSize < 0) {
					System.arraycopy(countArray, storeSize + previousSize, result, 0, -previousSize);
					System.arraycopy(countArray, 0, result, -previousSize, result.length + previousSize);
				}
				else {
					System.arraycopy(countArray, previousSize, result, 0, result.length);
				}
			}
			finally {
				lock.unlock();
			}
		}
		// 순서를 뒤집는다.
		int[] reversedResult = new int[result.length];
		int j = 0;
		for (int i = result.length - 1; i >= 0; i--) {
			reversedResult[j++] = result[i];
		}
		System.arraycopy(reversedResult, 0, result, 0, result.length);
		return lastUpdate;
	}

	// Test Main
	public static void main(String[] args) throws InterruptedException {
		QueryLogCounter counter = new QueryLogCounter(10);
		new TestThread(counter).start();
		int i = 0;
		while (true) {
			counter.inc();
			Thread.sleep(i * 100);
			i++;
		}
	}
}
