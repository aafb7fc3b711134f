/*
 * Applies a client's edited page of the hot keyword ranking for one category. The runnable parses
 * five parallel lists (ranks, keywords, previous ranks, counts, fix flags) and validates them.
 * Under the shared HotKeywordDBServer lock it checks the modification count, deletes the edited
 * rank range, shifts later ranks by the size change and inserts each listed entry ranked below
 * max. The finally block sends a BooleanT reply, which is true only when every step succeeded.
 */
package com.seldatix.ir.server.msg.management.hotkeyword;

import com.seldatix.ir.common.database.entity.HotKeyword;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.log.HotKeywordModifyReqT;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.log.database.HotKeywordDBServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.StringTokenizer;

public class ExtMessageHotKeywordModify extends ExtNetMessage {

	private static final String SERVICE = "ExtMessageHotKeywordModify";

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean welldone = false;

				try {
					HotKeywordModifyReqT reqT = (HotKeywordModifyReqT) m_ExtRequest;
					int offset = reqT.getOffset();
					int length = reqT.getLength();
					int max = reqT.getMax();
					String category = reqT.getCategory();
					String ranks = reqT.getRanks();
					String keywords = reqT.getKeywords();
					String preRanks = reqT.getPreRanks();
					String counts = reqT.getCounts();
					String fixs = reqT.getFixs();

					// Each value arrives wrapped in brackets. Either bracket splits tokens, so all
					// five lists must give the same token count, or the request is refused before
					// any change and the reply is false.
					StringTokenizer rankTokenizer = new StringTokenizer(ranks, "][");
					StringTokenizer keywordTokenizer = new StringTokenizer(keywords, "][");
					StringTokenizer preRankTokenizer = new StringTokenizer(preRanks, "][");
					StringTokenizer countTokenizer = new StringTokenizer(counts, "][");
					StringTokenizer fixTokenizer = new StringTokenizer(fixs, "][");

					int size = rankTokenizer.countTokens();
					if (keywordTokenizer.countTokens() != size || preRankTokenizer.countTokens() != size || countTokenizer.countTokens() != size
							|| fixTokenizer.countTokens() != size) {
						throw new IllegalArgumentException("Token counts of the lists differ");
					}
					// checkNumbers runs before any connection is opened, so a non-numeric rank,
					// previous rank or count throws NumberFormatException and the request ends
					// with a false reply and no database change; fix flags are not checked.
					checkNumbers(ranks);
					checkNumbers(preRanks);
					checkNumbers(counts);
					// endRank bounds the edited page, and difference is how many more entries
					// arrive than were shown. Example: offset 10, length 5 and 7 tokens give
					// endRank 15 and difference 2.
					int endRank = offset + length;
					int difference = size - length;

					Connection conn = null;
					try {
						conn = ConnectionFactory.getConnection();
						HotKeywordDBServer.LOCK.lock();

						try {
							long modCount = HotKeywordDBServer.getModCount(category);

							if (reqT.getModCount() != modCount) {
								throw new IRException(IRException.ERROR, "Out of synch between database "
										+ "and the delete request: " + reqT.getModCount() + ":" + modCount);
							}

							HotKeywordDBServer dbServer = new HotKeywordDBServer();

							/*
							 * delete keywords from offset to endRank
							 */
							dbServer.delete(conn, category, offset, endRank);

							/*
							 * If there's ranks changed, apply(plus or minus)
							 * them
							 */
							if (difference != 0) {
								dbServer.updateRank(conn, category, endRank, difference, max);
							}

							/*
							 * Add keywords according to the ranks
							 */
							String rank;
							String keyword;
							String pre_rank;
							String count;
							String fix;

							// The five tokenizers advance together; the earlier count check
							// guarantees each has a token whenever rankTokenizer does.
							while (rankTokenizer.hasMoreTokens()) {
								rank = rankTokenizer.nextToken();
								keyword = keywordTokenizer.nextToken();
								pre_rank = preRankTokenizer.nextToken();
								count = countTokenizer.nextToken();
								fix = fixTokenizer.nextToken();

								// A '-' token stands for no value and is stored as -1.
								if (rank.equals("-"))
									rank = "-1";
								if (pre_rank.equals("-"))
									pre_rank = "-1";
								if (count.equals("-"))
									count = "-1";

								// Entries ranked at or above max are dropped rather than inserted;
								// a '-' rank, now -1, passes whenever max is non-negative.
								if (Integer.parseInt(rank) < max) {
									// fix.charAt(0) cannot fail on an empty token because
									// StringTokenizer never returns empty tokens between adjacent
									// brackets.
									dbServer.insert(conn, new HotKeyword(category, keyword, Integer.parseInt(rank),
											Integer.parseInt(pre_rank), Integer.parseInt(count), fix.charAt(0)));
								}
							}

						} finally {
							HotKeywordDBServer.LOCK.unlock();
						}
					} catch (SQLException e) {
						throw new IRException(IRException.ERROR, "Fail to apply modified rank. "
								+ "Database may contain wrong ranking information.", e);
					} finally {
						ConnectionFactory.release(conn);
					}

					welldone = true;
				} catch (RuntimeException e) {
					// Parsing errors, the token-count mismatch and failed casts end here, and the
					// finally block then sends false.
					return;
				} finally {
					ExtResponse extRes = new ExtResponse(0, new BooleanT(welldone));
					send(extRes);
				}

			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				super.finalizeRun();
			}

		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageHotKeywordModify();
	}

	/**
	 * Parses each non-'-' token only to provoke a NumberFormatException; the parsed values are
	 * discarded.
	 */
	private static void checkNumbers(String list) {
		StringTokenizer st = new StringTokenizer(list, "][");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (!token.equals("-"))
				Integer.parseInt(token);
		}
	}

}
