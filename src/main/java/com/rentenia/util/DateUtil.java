/*
 * Turns "y-m-d" birthdays into an age and a sign name, and turns timestamps given as
 * seconds-since-epoch strings into display text in the default time zone. strToDateFormat picks
 * one of the fixed formatters by how far the timestamp's date lies from today, and parseDate sorts
 * a timestamp into four day buckets. Each call builds its own Calendar and SimpleDateFormat, so no
 * state is shared.
 */
package com.rentenia.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

	/**
	 * Index i is the sign that begins in month i (0 being January) on day constellationEdgeDay[i].
	 */
	public static final String[] constellationArr = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};
	public static final int[] constellationEdgeDay = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
	
	/**
	 * Empty or "0" gives "0"; fewer than three parts throws ArrayIndexOutOfBoundsException and
	 * non-numeric parts throw NumberFormatException.
	 */
	public static String currentAge(String birthday){
		String age = "0";
		Calendar cal = Calendar.getInstance(); 
		int curr_year = cal.get(Calendar.YEAR);
		int curr_month = cal.get(Calendar.MONTH)+1;
		int curr_day = cal.get(Calendar.DAY_OF_MONTH);
		if (TextUtils.isEmpty(birthday) || "0".equals(birthday)) {
			age = "0";
		} else {
			String[] birthYear = birthday.split("-");
			if (TextUtils.isEmpty(birthYear[0]) || TextUtils.isEmpty(birthYear[1]) || TextUtils.isEmpty(birthYear[2])) {
				age = "0";
			} else {
				int beirth_year = Integer.parseInt(birthYear[0]);
				int birth_month = Integer.parseInt(birthYear[1]);
				int birth_day = Integer.parseInt(birthYear[2]);
				
				int y = curr_year - beirth_year;
	            int m = curr_month - birth_month;
	            // Example: year difference 30, birth month 7 and current month 3 give m = -4 and
	            // age 29; in the birth month, a day not yet reached also subtracts one.
	            if (m < 0) {
	                // 当前月的月份还没到出生月  
	                y--;
	            } else if (m == 0) {
	            	int d = curr_day - birth_day;
	                if (d < 0) {
	                	// 当前日还没到出生日  
	                	y--;
	                }
	            }
	            // A birthday in the future gives "0" rather than a negative age.
	            if (y<0) {
					y = 0;
				}
	            age = String.valueOf(y);
			}
		}
		return age ;
    }
	
	/**
	 * 根据生日计算星座
	 * @param strDate
	 * @return
	 */
	public static String date2Constellation(String strDate) {
		if("".equals(strDate))
		{
			return constellationArr[11];
		}
		String[] leng = strDate.split("-");
		Calendar time  = Calendar.getInstance();
		// Calendar months start at 0, hence the -1.
		time.set(Integer.parseInt(leng[0]), Integer.parseInt(leng[1]) -1, Integer.parseInt(leng[2]));
	    return date2Constellation(time);
	}
	/**
	 * 根据生日计算星座
	 * @param time
	 * @return
	 */
	public static String date2Constellation(Calendar time) {
	    int month = time.get(Calendar.MONTH);
	    int day = time.get(Calendar.DAY_OF_MONTH);
	    // Days before the edge day belong to the previous month's sign: month 0 day 15 is below
	    // 20, so month becomes -1 and index 11 is returned, while month 2 day 25 keeps index 2.
	    if (day < constellationEdgeDay[month]) {
	        month = month - 1;
	    }
	    
	    return month >= 0 ? constellationArr[month] : constellationArr[11];
	}
	
	public static String strToDateLongHour(String str) {
		  if (TextUtils.isEmpty(str)) {
		    return "";
		  }
		    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		  // The input is in seconds and is scaled to milliseconds; this and the formatters below
		  // use the default time zone, and a non-numeric string throws NumberFormatException.
		  long str_time = Long.valueOf(str)*1000;
		  Date date = new Date(str_time);
		  return formatter.format(date);
	 }
	
	/**
	  * 获得当前时间  HH:mm
	  *             
	  * @return String
	  */
	 public static String getCurrentTimeFormatHour() {
		 SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		 return formatter.format(new Date());
	 }
	
	
	 public static String strToDateLongHHMMSS(String str) {
		  if (TextUtils.isEmpty(str)) {
		    return "";
		  }
		    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		  long str_time = Long.valueOf(str)*1000;
		  Date date = new Date(str_time);
		  return formatter.format(date);
	 }
	 
	 public static String strToDateLongMonth(String str) {
		  if (TextUtils.isEmpty(str)) {
		    return "";
		  }
		    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		  long str_time = Long.valueOf(str)*1000;
		  Date date = new Date(str_time);
		  return formatter.format(date);
	 }
	 
	 public static String strToDateLongYear(String str) {
		  if (TextUtils.isEmpty(str)) {
		    return "";
		  }
		    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		  long str_time = Long.valueOf(str)*1000;
		  Date date = new Date(str_time);
		  return formatter.format(date);
	 }
	 
	 public static String strToDateshotYear(String str) {
		  if (TextUtils.isEmpty(str)) {
		    return "";
		  }
		  SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		  long str_time = Long.valueOf(str)*1000;
		  Date date = new Date(str_time);
		  return formatter.format(date);
	 }
	 
	 public static String strToDateshotMonth(String str) {
		   if (TextUtils.isEmpty(str)) {
			    return "";
		   }
		   SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
		   long str_time = Long.valueOf(str)*1000;
		   Date date = new Date(str_time);
		   return formatter.format(date);
	 }
	
	/**
	 * 各充值活动页面 time 倒计时剩余天数
	 * @param time
	 * @return
	 */
	public static String timeLeft(String time){
		String str = "";
		if (TextUtils.isEmpty(time)) {
			str ="";
		} else {
			// Only a 10-digit string, a seconds timestamp, is accepted.
			if (time.length() != 10) {
				str ="";
			} else {
				long serverTime = Long.valueOf(time);
				long currentTime = System.currentTimeMillis()/1000;
				if (serverTime<currentTime) {
					str="0";
				}else {
					long diff = (serverTime-currentTime);
					// 时间以秒为单位
					long days = diff / (60 * 60 * 24);
					str = new StringBuilder().append(days).toString();
				}
			}
			
		}
		return str;
	}
	public static String strToDateFormat(String str) {
		   if (TextUtils.isEmpty(str)) {
			   	return "";
		   } else  {
			   	Calendar cal = Calendar.getInstance(); 
				int curr_year = cal.get(Calendar.YEAR);
				int curr_month = cal.get(Calendar.MONTH)+1;
				int curr_day = cal.get(Calendar.DAY_OF_MONTH);
				
				// The timestamp is formatted as yyyy-MM-dd and split back into numbers to compare
				// with today's calendar fields.
				String time = strToDateshotYear(str);
				String[] birthYear = time.split("-");
				
				if (birthYear.length < 3) {
					return "";
				}
				String  oYear= birthYear[0];
				String oMonth= birthYear[1];
				String oDay= birthYear[2];
				if (TextUtils.isEmpty(oYear) || TextUtils.isEmpty(oMonth) || TextUtils.isEmpty(oDay)) {
					return "";
				}
				
				int beirth_year = Integer.parseInt(oYear);
				int birth_month = Integer.parseInt(oMonth);
				int birth_day = Integer.parseInt(oDay);
				
				if (curr_year - beirth_year > 0) {
					// 不是今年，显示年月日
					return strToDateshotYear(str);
				} else if (curr_year - beirth_year == 0) {
					if (curr_month -  birth_month ==0) {
						// Within the current month: more than two days back gives MM-dd, two or
						// one day back puts a prefix before HH:mm, and today gives HH:mm; a later
						// day in the month matches no branch and reaches the final "".
						if (curr_day - birth_day > 2) {
							return strToDateshotMonth(str);
						} else if (curr_day - birth_day == 2) {
				        	return "前天  "+strToDateLongHour(str);
						} else if (curr_day - birth_day == 1) {
							return "昨天  "+strToDateLongHour(str);
						} else if (curr_day - birth_day == 0) {
							return strToDateLongHour(str);
						}
					} else {
						return strToDateshotMonth(str);
					}
				} else {
					// A timestamp in a later year is also shown as MM-dd.
					return strToDateshotMonth(str);
				}
		   }
		   return "";
	 }

	/**
	 * 按给定格式显示时间，str 为秒
	 */
	public static String strToFormatDate(String str, String format) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		// format is any SimpleDateFormat pattern; an invalid one throws IllegalArgumentException.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(new Date(Long.valueOf(str) * 1000));
	}

	/**
	 * 按日期分组，str 为秒："aa" 今天（含以后），"bb" 昨天，"cc" 前天，"dd" 更早或没有时间
	 */
	public static String parseDate(String str) {
		if (TextUtils.isEmpty(str)) {
			return "dd";
		}
		// Local day starts are compared, not elapsed time: 23:00 yesterday seen at 01:00 today
		// counts as one day and gives "bb".
		long days = dayStart(System.currentTimeMillis()) - dayStart(Long.valueOf(str) * 1000);
		// 按日历日相减，夏令时的一小时由四舍五入抵消
		days = Math.round(days / (24 * 60 * 60 * 1000.0));
		// Future timestamps give a negative count and land in "aa".
		if (days <= 0) {
			return "aa";
		} else if (days == 1) {
			return "bb";
		} else if (days == 2) {
			return "cc";
		}
		return "dd";
	}

	private static long dayStart(long millis) {
		// Midnight of the given instant's day in the default time zone.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
}
