package com.seldatix.ir.core.structure.paged.stat;

/**
 * 캐시 사용에 따른 통계를 출력해주는 클래스
 * 
 *
 */
public class CacheStat {
	/** Cache enable check flag */
	private boolean isEnable;

	/** cache enable count */
	private int enableCount;

	/** memory size */
	private int memorySize;

	/** get count */
	private Sequence getCount;

	/** put count */
	private Sequence putCount;

	/** remove count */
	private Sequence removeCount;

	/** update count */
	private Sequence updateCount;

	/** hit count */
	private Sequence hitCount;

	/** miss count */
	private Sequence missCount;

	/**
	 * Collects from the start; rates are taken over all get calls.
	 */
	public CacheStat() {
		this.getCount = new Sequence();
		this.putCount = new Sequence();
		this.removeCount = new Sequence();
		this.updateCount = new Sequence();
		this.missCount = new Sequence();
		this.hitCount = new Sequence();

		this.memorySize = 0;
		this.isEnable = true;
		this.enableCount = 0;
	}

	/**
	 * Starts disabled: only gets are counted until the enableCount-th get turns collection on, so
	 * the first gets act as warm-up.
	 */
	public CacheStat(int enableCount) {
		this.getCount = new Sequence();
		this.putCount = new Sequence();
		this.removeCount = new Sequence();
		this.updateCount = new Sequence();
		this.missCount = new Sequence();
		this.hitCount = new Sequence();

		this.memorySize = 0;
		this.enableCount = enableCount;
		this.isEnable = false;

	}

	/**
	 * get 횟수를 증가시키고, enableCount 에 도달하면 통계 수집을 시작한다.
	 */
	public void getInc() {
		this.getCount.increment();

		// Equality, not >=, so this fires once; with enableCount 0 from this constructor it is
		// never reached.
		if (this.getCount.getValue() == enableCount) {
			isEnable = true;
		}
	}

	/**
	 * put 횟수와 메모리 사용량을 증가시킨다.
	 * 
	 * @param size 추가된 크기
	 */
	public void putInc(int size) {
		// Sizes put during warm-up are not added to memorySize.
		if (isEnable) {
			this.putCount.increment();
			this.memorySize += size;
		}
	}

	/**
	 * remove 횟수를 증가시키고 메모리 사용량을 줄인다.
	 * 
	 * @param size 제거된 크기
	 */
	public void removeInc(int size) {
		if (isEnable) {
			this.removeCount.increment();
			this.memorySize -= size;
		}
	}

	/**
	 * update 횟수를 증가시킨다.
	 */
	public void updateInc() {
		if (isEnable) {
			this.updateCount.increment();
		}
	}

	/**
	 * miss 횟수를 증가시킨다.
	 */
	public void missInc() {
		if (isEnable) {
			this.missCount.increment();
		}

	}

	/**
	 * hit 횟수를 증가시킨다.
	 */
	public void hitInc() {
		if (isEnable) {
			this.hitCount.increment();
		}

	}

	/**
	 * hit rate 를 구한다.
	 * 
	 * @return hit rate
	 */
	public double hitRate() {
		// Divides by the gets after warm-up: enableCount 100, 150 gets and 30 hits give 0.6. With
		// no gets after warm-up the result is NaN or Infinity.
		return (double) hitCount.getValue()
				/ (this.getCount.getValue() - this.enableCount);
	}

	/**
	 * miss rate 를 구한다.
	 * 
	 * @return miss rate
	 */
	public double missRate() {
		return (double) missCount.getValue()
				/ (this.getCount.getValue() - this.enableCount);
	}

	/**
	 * hit rate percentage 를 구한다.
	 * 
	 * @return hit rate * 100
	 */
	private double hitRatePercentage() {
		return this.hitRate() * 100;
	}

	/**
	 * miss rate percentage 를 구한다.
	 * 
	 * @return miss rate * 100
	 */
	private double missRatePercentage() {
		return this.missRate() * 100;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		// getCount is shown without the warm-up gets.
		sb.append("[Cache Stat]\n").append("getCount \t: [")
				.append(this.getCount.getValue() - this.enableCount)
				.append("]\n").append("putCount \t: [")
				.append(this.putCount.getValue()).append("]\n")
				.append("removeCount \t: [")
				.append(this.removeCount.getValue()).append("]\n")
				.append("updateCount \t: [")
				.append(this.updateCount.getValue()).append("]\n")
				.append("hitCount \t: [").append(this.hitCount.getValue())
				.append("]\n").append("missCount \t: [")
				.append(this.missCount.getValue()).append("]\n")
				.append("hitRate \t: [").append(this.hitRate()).append("]\n")
				.append("missRate \t: [").append(this.missRate()).append("]");
		return sb.toString();
	}

	public String toStringPercentage() {
		StringBuilder sb = new StringBuilder();
		sb.append("[Cache Stat]\n").append("getCount \t: [")
				.append(this.getCount.getValue() - this.enableCount)
				.append("]\n").append("putCount \t: [")
				.append(this.putCount.getValue()).append("]\n")
				.append("removeCount \t: [")
				.append(this.removeCount.getValue()).append("]\n")
				.append("updateCount \t: [")
				.append(this.updateCount.getValue()).append("]\n")
				.append("hitCount \t: [").append(this.hitCount.getValue())
				.append("]\n").append("missCount \t: [")
				.append(this.missCount.getValue()).append("]\n")
				.append("hitRate \t: [").append(this.hitRatePercentage())
				.append("]\n").append("missRate \t: [")
				.append(this.missRatePercentage()).append("]\n")
				.append("memoryUsage \t : [").append(memorySize).append("]");

		return sb.toString();
	}

	/**
	 * 객체가 가지고 있는 카운트들을 초기화
	 */
	public void init() {
		// Resets counters only; memorySize and isEnable keep their values. Once collecting has
		// started, the warm-up count no longer applies to the new counts.
		this.getCount.initialize();
		this.putCount.initialize();
		this.removeCount.initialize();
		this.updateCount.initialize();
		this.missCount.initialize();
		this.hitCount.initialize();
		if (this.isEnable) {
			this.enableCount = 0;
		}
	}

}
