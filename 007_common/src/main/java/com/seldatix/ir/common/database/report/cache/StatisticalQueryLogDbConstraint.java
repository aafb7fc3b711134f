package com.seldatix.ir.common.database.report.cache;

public class StatisticalQueryLogDbConstraint extends MultipleConstraints {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 8237217329785156118L;

	/**
	 * 컬렉션 명, 프로필 명, 서버 고유 식별자, 로그 시간으로 제약 조건 생성
	 * @param colls
	 * 			: 컬렉션 명
	 * @param profiles
	 * 			: 프로필 명
	 * @param servers
	 * 			: 서버 고유 식별자
	 * @param from
	 * 			: 로그 시간(시작)
	 * @param to
	 * 			: 로그 시간(종료)
	 * @return cons
	 * 			: 최종 쿼리
	 */
	public static StatisticalQueryLogDbConstraint of(String[] colls, String[][] profiles, String[] servers, long from, long to)
	{
		// Each part is added only when given, under the keys "collection", "server", "profile" and
		// "date".
		StatisticalQueryLogDbConstraint cons = new StatisticalQueryLogDbConstraint();
		if ( colls != null && colls.length > 0) {
			CollectionConstraint cc = new CollectionConstraint(colls[0]);
			for (int i = 1; i < colls.length; i++)
				cc.merge(colls[i]);
			cons.put("collection", cc);
		}
		
		if ( servers != null && servers.length > 0) {
			ServerConstraint sc = new ServerConstraint(servers[0]);
			for (int i = 1; i < servers.length; i++)
				sc.merge(servers[i]);
			cons.put("server", sc);
		}
		
		if ( profiles != null && profiles.length > 0) {
			// Each profile entry is a pair joined with a dot; for example, {"news", "p1"} becomes
			// "news.p1". Every entry needs at least two elements.
			ProfileConstraint pc = new ProfileConstraint(profiles[0][0] + "." + profiles[0][1]);
			for (int i = 1; i < profiles.length; i++)
					pc.merge(profiles[i][0] + "." + profiles[i][1]);
			cons.put("profile", pc);
		}
		
		// A -1 in either bound drops the date range.
		if (from != -1 && to != -1) {
			cons.put("date", new DateRangeConstraint(from, to));
		}

		return cons;
	}
}
