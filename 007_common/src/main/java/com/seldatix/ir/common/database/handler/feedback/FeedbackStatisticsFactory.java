/*
 * Maps a period length in days to a new statistics handler: 1 gives daily, 7 weekly, 30 monthly,
 * and any other value gives null.
 */
package com.seldatix.ir.common.database.handler.feedback;

public class FeedbackStatisticsFactory
{
	public synchronized static AbstractFeedbackStatisticsDB create(int type)
	{
		if(type == 1)
		{
			return new FeedbackDailyStatisticsDB();
		}
		else if(type == 7)
		{
			return new FeedbackWeeklyStatisticsDB();
		}
		else if(type == 30)
		{
			return new FeedbackMonthlyStatisticsDB();
		}
		else
			return null;
	}
}
