package com.seldatix.ir.common.msg.dictionary;

public class ClickDocumentRankingConstant {

    public static final String KEY_CLK_EXT_INFO 		= "clk-extinfos"; //클릭 처리 관련 extinfo item - 사용자 정의 그룹지정 필드
    public static final String KEY_CLK_WEIGHT	 		= "clk-weight";   //각 그룹별 클릭 가중치 설정 필드
    public static final String CLK_WEIGHT_RANK	 		= "clk-weight-rank";
    public static final String CLK_WEIGHT_NORMALIZE	 	= "clk-weight-normalize";
    public static final int WEIGHT_TYPE_RANK 			= 1;
    public static final int WEIGHT_TYPE_NORMALIZE 		= 2;
    public static final String KEY_CLK_DEFAULT_INFO 	= "DEFAULT-GROUP"; // 그룹 없을때(미지정) 기본 그룹설정
    public static final String KEY_CLK_ALL_INFO			= "*";             // 전체 적용 그룹설정

    /**
     * Maps a configured weight name to its type code, ignoring case. A null, empty or unrecognised
     * value falls back to WEIGHT_TYPE_RANK.
     */
    public static int getWeightType(String weightTypeValue)
    {
    	int weightType = WEIGHT_TYPE_RANK;

		if (weightTypeValue != null && weightTypeValue.length() != 0)
		{
			if ( weightTypeValue.equalsIgnoreCase(CLK_WEIGHT_RANK) )
			{
				weightType = WEIGHT_TYPE_RANK;
			}
			else if ( weightTypeValue.equalsIgnoreCase(CLK_WEIGHT_NORMALIZE))
			{
				weightType = WEIGHT_TYPE_NORMALIZE;
			}
		}

    	return weightType;
    }
}
