package com.seldatix.ir.extension.drama.index.builder;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.index.DramaPosting;
import com.seldatix.ir.extension.drama.index.TempDramaPosting;
import com.seldatix.ir.extension.drama.index.TempIndex;

/**
 * 
 * mi Index를 구성하기 위한 BulkBuilder
 * 
 * <p>
 * 고유한 추가정보인 검색어-동시출현어 를 구성한다.
 * </p>
 */
public class MIIndexBulkBuilder extends DramaIndexBulkBuilder
{
	/**
	 * 최소 출현빈도 기준 커트 값
	 */
	private int dfCutRate;

	/**
	 * 리파지토리의 위치, pageSize 페이지 사이즈, term 색인어의 사전, maxLength Posting List의 최대
	 * 길이, cutLength 최소 빈도 커트값을 입력 받아 초기화한다.
	 */
	public MIIndexBulkBuilder(String prefix, int pageSize, TempIndex tempIndex, int maxLength, int cutLength)
			throws IRException
	{
		super(prefix, pageSize, tempIndex, maxLength);
		dfCutRate = cutLength;
	}

	/**
	 * 각 단어간 연관점수를 구해 posting 라인을 구한다.
	 */
	public DramaPosting getPosting(TempDramaPosting tempPosting) throws IRException
	{
		int df = tempPosting.getDf();
		int[] terms = tempPosting.getTerms();
		// dfs[i] is the related term's current value from its key info.
		int[] dfs = new int[df];
		for (int i = 0; i < df; i++)
		{
			dfs[i] = tempIndex.getKeyInfo(terms[i]).getCurrent();
		}

		int[] tfs = tempPosting.getTfs();
		float[] weights = new float[df];
		for (int i = 0; i < df; i++)
		{
			if (dfs[i] == 0 || dfs[i] < dfCutRate) // 최소 빈도 커트값 미만은 최소 가중치
				weights[i] = -Float.MAX_VALUE;
			else
				weights[i] = (float) Math.log((float) tfs[i] / (float) (df * dfs[i]));
		}

		return sort(tempPosting, weights);
	}
	
	public DramaPosting getPosting1(TempDramaPosting tempPosting) throws IRException
	{
		int df = tempPosting.getDf();
		int[] terms = tempPosting.getTerms();
		int N1d = tempPosting.getTfSum();

		int[] dfs = new int[df];
		int[] Nd1 = new int[df]; 

		for (int i = 0; i < df; i++)
		{
			dfs[i] = tempIndex.getKeyInfo(terms[i]).getCurrent(); // 연관어의 문서 빈도
			Nd1[i] = tempIndex.getKeyInfo(terms[i]).getTfSum(); // 연관어의 Nd1빈도
		}

		int[] tfs = tempPosting.getTfs(); // 검색어와 연관어의 빈도
		float[] weights = new float[df];
		for (int i = 0; i < df; i++)
		{
			if (Nd1[i] <= 0 || dfs[i] < dfCutRate)
				weights[i] = -Float.MAX_VALUE;
			else
				weights[i] = getProbPMI(tfs[i], N1d, Nd1[i]);
		}

		return sort(tempPosting, weights);
	}
	
	

	/**
	 * 기대 상호정보량으로 각 단어간 연관점수를 구해 posting 라인을 구한다.
	 */
	public DramaPosting getPostingEMI(TempDramaPosting tempPosting) throws IRException
	{
		int myTfSum = tempPosting.getTfSum();
		int[] termIds = tempPosting.getTerms();
		int[] coOccurs = tempPosting.getTfs();
		float[] weights = new float[coOccurs.length];
		getExpectedMI(myTfSum, coOccurs.length, termIds, coOccurs, weights);
		return sort(tempPosting, weights);
	}

	/**
	 * 2x2 빈도 행렬의 각 칸에 대한 정규화된 pmi score를 합해 가중치를 계산함
	 */
	public void getExpectedMI(int myTfSum, int numOfTerms, int[] termIds, int[] coOccurs, float[] weights) throws IRException
	{
		long N = tempIndex.getTotalTFSum(); // 색인어와 동시 출현어들 빈도 전체 합
		// The counts below divide by N, so a total of zero is rejected.
		if (N < 1)
		{
			throw new IRException("There is a term which has no occurrence");
		}

		for (int i = 0; i < numOfTerms; i++)
		{
			// The 2x2 table has N11 for both terms together, N10 for this term without the other,
			// N01 for the other without this term, and N00 for neither. The marginals are sums of
			// two cells.
			float N11 = coOccurs[i];
			float N10 = myTfSum - coOccurs[i];
			float N01 = getItsTF(termIds[i]) - coOccurs[i];
			float N00 = N - myTfSum - N01;
			float N1d = N11 + N10;
			float Nd1 = N01 + N11;
			float N0d = N00 + N01;
			float Nd0 = N10 + N00;

			weights[i] = getNormalizedProbPMI(N11, N1d, Nd1, N)
						+ getNormalizedProbPMI(N01, N0d, Nd1, N)
						+ getNormalizedProbPMI(N10, N1d, Nd0, N)
						+ getNormalizedProbPMI(N00, N0d, Nd0, N);
		}

	}

	private int getItsTF(int termID) throws IRException
	{
		return tempIndex.getKeyInfo(termID).getTfSum();
	}

	private float getProbPMI(float pxy, float px, float py)
	{
		// Any count below 1 scores 0 instead of taking the log of zero. The log is base 2.
		if (pxy < 1 || px < 1 || py < 1)
			return 0f;
		float d = pxy / (px * py);

		return (float) (Math.log(d) / Math.log(2));
	}

	private float getNormalizedProbPMI(float pxy, float px, float py, long totTfSum)
	{
		if (pxy < 1 || px < 1 || py < 1)
			return 0f;
		float d = pxy / (px * py);

		// The pmi is scaled by the cell's share of the total, pxy / totTfSum.
		return (pxy / (float) totTfSum) * (float) (Math.log(d) / Math.log(2));
	}

	private double log2(double d)
	{
		return Math.log(d) / Math.log(2);
	}
}
