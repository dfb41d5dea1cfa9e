/*
 * Static date helpers that format millisecond timestamps and Dates with Android's DateFormat or
 * SimpleDateFormat in the default time zone and locale. They also compute tomorrow and the current
 * week's Monday and Sunday, parse times of day, test whether a date lies in a range, and turn a
 * count of seconds into mm:ss.
 */
package com.prinedor.util;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {

    public static String formatSecond(long millins) {
        return (String) DateFormat.format("ss", millins);
    }
    
    public static String formatMinute(long millins) {
        return (String) DateFormat.format("HH:mm:ss", millins);
    }

    
    public static String formatDate(Date date) {
        // In Android's DateFormat kk is the hour from 1 to 24, so the result is 12 digits: year,
        // month, day, hour, minute.
        return (String) DateFormat.format("yyyyMMddkkmm", date);
    }
    
    public static String formatDateYMD(Date date) {
        return (String) DateFormat.format("yyyy-MM-dd", date);
    }

    public static long formatDateMMdd(String millisStr) {
        long millins = Long.parseLong(millisStr);
        String formatnum = (String) DateFormat.format("MMdd", millins);
        // The MMdd text is parsed as a number, so months before October lose their leading zero;
        // the values still order by month and then day.
        return Long.parseLong(formatnum);
    }
    
    public static long getTomorrowDate(){
    	Date date = new Date();
    	Calendar calendar = new GregorianCalendar();
    	calendar.setTime(date);
    	calendar.add(calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动
    	date=calendar.getTime();   //这个时间就是日期往后推一天的结果
    	return date.getTime();
    }

    public static long formatDateMMdd(long millins) {
        String formatnum = (String) DateFormat.format("MMdd", millins);
        return Long.parseLong(formatnum);
    }

    public static String forDate(long millins) {
        String formatdate = (String) DateFormat.format("yyyy/MM/dd HH:mm:ss",
                millins);
        return formatdate;
    }

    public static String formatDateyyMMdd(long millins) {
        String formatdate = (String) DateFormat.format("yyyy/MM/dd",
                millins);
        return formatdate;
    }


    /**
     * 获取本周周一日期
     */
    public static String getMonday() {
        Calendar cal = Calendar.getInstance();

        cal.setTime(new Date());
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);// 1表示周日
        // Calendar numbers Sunday as 1, so it is remapped to 8 to count it as the last day of the
        // week.
        if (dayWeek == 1) {
            dayWeek = 8;
        }
        // 2 - dayWeek steps back to Monday: Wednesday (4) moves -2 days and Sunday (8) moves -6.
        cal.add(Calendar.DATE, 2 - dayWeek);// 周一
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);//设置为周一
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        return sdf.format(cal.getTime());
    }


    /**
     * 获取本周末(周日)日期
     */
    public static String getSunday() {
        Calendar cal = Calendar.getInstance();
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);// 1表示周日
        if (dayWeek == 1) {
            dayWeek = 8;
        }
        // 8 - dayWeek steps forward to Sunday: Wednesday (4) moves +4 and Sunday (8) moves 0.
        cal.add(Calendar.DATE, 8 - dayWeek);// 周日
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        return sdf.format(cal.getTime());
    }

	public static Date getDate(String str) throws ParseException{
		   // Only a time of day is parsed, so the Date lies on the epoch day in the default time
		   // zone.
		   SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		   return sdf.parse(str);
		}
	
	public static String getDateMMYY()
	{
		// The English locale keeps the month abbreviation the same whatever the device language
		// is.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM.yyyy", Locale.ENGLISH);
		return sdf.format(new Date());
	}
	
	public static String getDateDay()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("d", Locale.ENGLISH);
		return sdf.format(new Date());
	}

	public static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
		// Equality with either bound counts as inside, so the range is inclusive at both ends
		// although after and before alone are strict.
		if (nowTime.getTime() == startTime.getTime()
				|| nowTime.getTime() == endTime.getTime()) {
			return true;
		}

		Calendar date = Calendar.getInstance();
		date.setTime(nowTime);

		Calendar begin = Calendar.getInstance();
		begin.setTime(startTime);

		Calendar end = Calendar.getInstance();
		end.setTime(endTime);

		if (date.after(begin) && date.before(end)) {
			return true;
		} else {
			return false;
		}
	}

	public static String TimeCode(String time)
	{
		// The value is split by 60: 125 gives "02:05", and minutes are not capped, so 3600 gives
		// "60:00"; non-numeric text throws NumberFormatException.
		String minute = ""+	Long.parseLong(time) / 60;
		String second=""+Long.parseLong(time) % 60;
		if(minute.length()<2)
			minute="0"+minute;
		if(second.length()<2)
			second="0"+second;
		return minute+":"+second;
	}
}
