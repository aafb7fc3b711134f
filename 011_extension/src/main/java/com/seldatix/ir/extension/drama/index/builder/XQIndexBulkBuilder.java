package com.seldatix.ir.extension.drama.index.builder;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.index.DramaPosting;
import com.seldatix.ir.extension.drama.index.TempDramaPosting;
import com.seldatix.ir.extension.drama.index.TempIndex;

/**
 * 
 * xq Index를 구성하기 위한 BulkBuilder
 * 
 * <p>
 * 고유한 추가정보인 검색어-동시출현어 를 구성한다.
 * </p>
 */
public class XQIndexBulkBuilder extends DramaIndexBulkBuilder
{
	public XQIndexBulkBuilder(String prefix, int pageSize, TempIndex tempIndex, int maxLength) throws IRException
	{
		super(prefix, pageSize, tempIndex, maxLength);
	}

	/**
	 * 각 연관어에 대한 x2 값을 가중치로 삼아 posting을 구성한다.
	 * 
	 * 각각 n*(a*d-c*b)^2/((a+c)*(b+d)*(a+b)*(c+d)) 로 계산
	 */
	public DramaPosting getPosting(TempDramaPosting tempPosting) throws IRException
	{
		int[] tfs = tempPosting.getTfs();
		int[] ids = tempPosting.getTerms(); // 연관어 ID 목록
		float[] weights = new float[tfs.length];
		int tfSum = tempPosting.getTfSum(); // 검색어의 전체 빈도 (a + b)
		int df = tempPosting.getDf(); // 연관어 수

		getMaxXq(tfSum, df, ids, tfs, weights); // 실제 상관도 계산에 필요한 X2 값 계산

		return sort(tempPosting, weights);
	}

	private void getMaxXq(int tfSum, int size, int[] relTermIds, int[] tfs, float[] weights) throws IRException
	{
		// n is the total frequency sum over the temp index and is the table total.
		long n = tempIndex.getTotalTFSum();

		double a; // 검색어와 연관어의 동시 출현 빈도
		double b; // 연관어 없이 출현한 검색어의 빈도(전체 빈도-동시 출현 빈도)
		double c; // 검색어 없이 출현한 연관어의 빈도
		double d; // 검색어와도 연관어와도 관계없는 빈도
		double xq;
		int termCount = tfSum;

		for (int i = 0; i < size; i++)
		{
			a = tfs[i];
			b = (termCount - tfs[i]);
			c = (getDfRv(relTermIds[i]) - tfs[i]);
			d = n - termCount - c;

			// For example, n=100, a=10, b=10, c=10, d=70 gives 100*600^2/(20*80*20*80) = 14.0625.
			xq = (n * (a * d - c * b) * (a * d - c * b)) / ((a + c) * (b + d) * (a + b) * (c + d));

			// NaN comes from 0/0 when a margin and the cross term are both zero.
			if (Double.isNaN(xq))
				weights[i] = 0.0f; // 계산할 수 없는 경우 가중치 0
			else
				weights[i] = (float) xq;
		}
	}

	private int getDfRv(int termID) throws IRException
	{
		return tempIndex.getKeyInfo(termID).getTfSum();
	}

}
