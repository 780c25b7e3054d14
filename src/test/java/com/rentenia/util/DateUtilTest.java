package com.rentenia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilTest {

	private static String seconds(Calendar cal) {
		return String.valueOf(cal.getTimeInMillis() / 1000);
	}

	/** 今天中午前后 days 天 */
	private static Calendar noon(int days) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 12);
		cal.set(Calendar.MINUTE, 0);
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal;
	}

	@Test
	public void formatsMessageTimesByHowOldTheyAre() {
		Calendar now = Calendar.getInstance();
		assertEquals(new SimpleDateFormat("HH:mm").format(now.getTime()), DateUtil.strToDateFormat(seconds(now)));
		Calendar old = noon(-400);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(old.getTime()), DateUtil.strToDateFormat(seconds(old)));
		assertEquals("", DateUtil.strToDateFormat(""));
		assertEquals("01月02日  03:04", DateUtil.strToFormatDate(
				String.valueOf(new Date(2015 - 1900, 0, 2, 3, 4).getTime() / 1000), "MM月dd日  HH:mm"));
	}

	@Test
	public void countsAgeAndSignFromTheBirthday() {
		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.YEAR, -20);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals("20", DateUtil.currentAge(f.format(birthday.getTime())));
		birthday.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals("19", DateUtil.currentAge(f.format(birthday.getTime())));
		assertEquals("0", DateUtil.currentAge("0"));
		assertEquals("魔羯座", DateUtil.date2Constellation("1990-01-19"));
		assertEquals("水瓶座", DateUtil.date2Constellation("1990-01-20"));
		assertEquals("白羊座", DateUtil.date2Constellation("1990-03-21"));
		assertEquals("魔羯座", DateUtil.date2Constellation("1990-12-22"));
	}

	@Test
	public void groupsNewsByCalendarDay() {
		assertEquals("aa", DateUtil.parseDate(seconds(Calendar.getInstance())));
		assertEquals("bb", DateUtil.parseDate(seconds(noon(-1))));
		assertEquals("cc", DateUtil.parseDate(seconds(noon(-2))));
		assertEquals("dd", DateUtil.parseDate(seconds(noon(-3))));
		assertEquals("dd", DateUtil.parseDate(null));
	}
}
