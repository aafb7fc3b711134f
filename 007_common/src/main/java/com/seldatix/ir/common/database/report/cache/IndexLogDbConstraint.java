package com.seldatix.ir.common.database.report.cache;

public class IndexLogDbConstraint extends MultipleConstraints {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8303974171273880017L;

	/**
	 * 컬렉션 명, 로그 시간으로 제약 조건 생성
	 * @param colls
	 * 			: 컬렉션 명
	 * @param from
	 * 			: 로그 시간(시작)
	 * @param to
	 * 			: 로그 시간(종료)
	 * @return cons
	 * 			: 최종 쿼리
	 */
	public static IndexLogDbConstraint of(String[] colls, long from, long to) {
		// Null or empty colls adds no "collection" entry.
		IndexLogDbConstraint cons = new IndexLogDbConstraint();
		if (colls != null && colls.length > 0) {
			CollectionConstraint cc = new CollectionConstraint(colls[0]);
			for (int i = 1; i < colls.length; i++)
				cc.merge(colls[i]);
			cons.put("collection", cc);
		}

		// A -1 in either bound drops the date range, even when the other bound is set.
		if (from != -1 && to != -1) {
			cons.put("date", new DateRangeConstraint(from, to));
		}

		return cons;
	}
}
