package com.seldatix.ir.common.database.report.cache;

public class ServerLogDbConstraint extends MultipleConstraints {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8570619590915986952L;

	/**
	 * 서버 고유 식별자, 로그 시간을 구분자로 쿼리 생성
	 * @param servers
	 * 			: 서버 고유 식별자
	 * @param from
	 * 			: 로그 시간(시작)
	 * @param to
	 * 			: 로그 시간(종료)
	 * @return cons
	 * 			: 최종 쿼리
	 */
	public static ServerLogDbConstraint of(String[] servers, long from, long to) {
		ServerLogDbConstraint cons = new ServerLogDbConstraint();
		// Null or empty servers adds no "server" entry.
		if (servers != null && servers.length > 0) {
			ServerConstraint cc = new ServerConstraint(servers[0]);
			for (int i = 1; i < servers.length; i++)
				cc.merge(servers[i]);
			cons.put("server", cc);
		}
		
		// A -1 in either bound drops the date range, even when the other bound is set.
		if (from != -1 && to != -1) {
			cons.put("date", new DateRangeConstraint(from, to));
		}
		return cons;
	}
}
