package com.seldatix.ir.core.index.group.date.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateGroupIdFormatterTest {

	@Test
	public void quarterBucketsByMonth() {
		assertEquals("202301", DateGroupIdFormatterFactory.create(2).format("20230331".toCharArray()));
		assertEquals("202302", DateGroupIdFormatterFactory.create(2).format("20230401".toCharArray()));
		assertEquals("202304", DateGroupIdFormatterFactory.create(2).format("20231105".toCharArray()));
	}

	@Test
	public void weeksRunMondayToSundayAndBelongToTheMonthOfTheirThursday() {
		// September 2023 begins on a Friday, so its first week is the one from Monday the 4th.
		assertEquals("20230901", DateGroupIdFormatterFactory.create(4).format("20230907".toCharArray()));
		assertEquals("20230901", DateGroupIdFormatterFactory.create(4).format("20230910".toCharArray()));
		// Sunday, October 1st closes the week of Thursday, September 28th.
		assertEquals("20230904", DateGroupIdFormatterFactory.create(4).format("20231001".toCharArray()));
	}

	@Test
	public void otherTypesCutThePrefix() {
		assertEquals("2023", DateGroupIdFormatterFactory.create(0).format("20230815".toCharArray()));
		assertEquals("202308", DateGroupIdFormatterFactory.create(3).format("20230815".toCharArray()));
		assertEquals("20230815", DateGroupIdFormatterFactory.create(5).format("2023081513".toCharArray()));
	}
}
