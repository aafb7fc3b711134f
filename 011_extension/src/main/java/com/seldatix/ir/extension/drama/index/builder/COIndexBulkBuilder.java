package com.seldatix.ir.extension.drama.index.builder;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.index.DramaPosting;
import com.seldatix.ir.extension.drama.index.TempDramaPosting;
import com.seldatix.ir.extension.drama.index.TempIndex;

/**
 * 
 * co-occur Index를 구성하기 위한 BulkBuilder
 * 
 * <p>
 * 고유한 추가정보인 검색어-동시출현어 를 구성한다.
 * </p>
 */
public class COIndexBulkBuilder extends DramaIndexBulkBuilder
{

	/**
	 * 리파지토리의 위치, pageSize 페이지 사이즈, term 색인어의 사전, maxLength Posting List의 최대
	 * 길이를 입력 받아 초기화한다.
	 */
	public COIndexBulkBuilder(String prefix, int pageSize, TempIndex tempIndex, int maxLength) throws IRException
	{
		super(prefix, pageSize, tempIndex, maxLength);
	}

	/**
	 * 동시출현빈도를 이용해 검색어-동시출현어를 구성해 리턴한다.
	 */
	public DramaPosting getPosting(TempDramaPosting tempPosting) throws IRException
	{
		// The weight is the raw co-occurrence count, so terms seen together most often rank first.
		int[] tfs = tempPosting.getTfs();
		int df = tempPosting.getDf();

		float[] weights = new float[df];
		for (int i = 0; i < df; i++)
		{
			weights[i] = tfs[i];
		}

		return sort(tempPosting, weights);
	}
}
