/*
 * Converts between Date or Calendar values and several fixed text layouts: year-month-day strings,
 * month-day strings with a T and a clock time, hour-and-minute strings, a compact time-limit form,
 * and arbitrary SimpleDateFormat patterns. Every method is static and builds a fresh Calendar from
 * Calendar.getInstance(), so results use the device's default time zone. Any field a parser does
 * not set keeps the current clock value. The Sabre long and short parsers pair with the matching
 * converters; the long form is a year, a dash and the short form.
 */
package com.raldelio.gmmvegasconventio.controllers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomDateFormatter{

    public static String[] monthNames_3_EN = {"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};

	/**
	 * Splits on the first two dashes: the text before each is the year, then the month, and
	 * everything after the second dash is the day. A trailing time after the day makes parseInt
	 * fail, and input without a dash fails in substring because indexOf returns -1. Hour, minute,
	 * second and millisecond stay at the current time.
	 */
	public static Date parseDateStringToDate(String dateValue) throws Exception {
		validateNotNullableObject(dateValue);
		String year		= dateValue.substring(0,dateValue.indexOf("-"));
		dateValue = dateValue.substring(dateValue.indexOf("-")+1);
		String month	= dateValue.substring(0,dateValue.indexOf("-"));
		dateValue = dateValue.substring(dateValue.indexOf("-")+1);
		String day		= dateValue;
		Calendar cal = Calendar.getInstance();
		// Calendar is lenient by default, so a month of 13 rolls into January of the next year
		// rather than failing.
		cal.set(Calendar.YEAR, Integer.parseInt(year));
		cal.set(Calendar.MONTH, Integer.parseInt(month)-1); // Calendar's months start at 0
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
		return cal.getTime();
	}

	public static long getCurrentTimeMillis(){
		return System.currentTimeMillis();
	}
	public static Calendar convertDateToCalendar(Date obj) throws Exception{
		validateNotNullableObject(obj);
		Calendar cal = Calendar.getInstance();
		cal.setTime(obj);
		return cal;
	}
	private static void validateNotNullableObject(Object genericObj) throws Exception{
		if(genericObj == null){
			throw new Exception("This parameter cannot be null");
		}
	}

    /**
     * No zero padding is applied: hour 9 and minute 5 give 9:5, and month 3 appears as 3.
     */
    public static String convertNowToString() throws Exception{
		Calendar now = Calendar.getInstance();
		int year	= now.get(Calendar.YEAR);
		int month	= now.get(Calendar.MONTH)+1; // Calendar's months start at 0
		int day		= now.get(Calendar.DAY_OF_MONTH);
		int hour	= now.get(Calendar.HOUR_OF_DAY);
		int minute	= now.get(Calendar.MINUTE);
		return ""+year+"-"+month+"-"+day+" "+hour+":"+minute;
	}

	public static String convertDateToLongString(Date timestamp){
		Calendar now = Calendar.getInstance();
		now.setTime(timestamp);
		int year		= now.get(Calendar.YEAR);
		int month		= now.get(Calendar.MONTH)+1; // Calendar's months start at 0
		int day			= now.get(Calendar.DAY_OF_MONTH);
		int hour		= now.get(Calendar.HOUR_OF_DAY);
		int minute		= now.get(Calendar.MINUTE);
		return year+"-"+month+"-"+day+" "+hour+":"+minute;
	}

	public static String convertDateToMonthDayString(Date timestamp){
		Calendar now = Calendar.getInstance();
		now.setTime(timestamp);
		String month	= ""+(now.get(Calendar.MONTH)+1); // Calendar's months start at 0
		// Single digits are padded, so month 3 and day 7 give 03-07.
		if(month.length() == 1) {month = "0"+month;}
		String day		= ""+now.get(Calendar.DAY_OF_MONTH);
		if(day.length()==1){day = "0"+day;}
		return month+"-"+day;
	}

	public static String convertDateToTimeString(Date timestamp){
		Calendar now = Calendar.getInstance();
		now.setTime(timestamp);
		String hour		= ""+now.get(Calendar.HOUR_OF_DAY);
		// Padded the same way, so hour 9 and minute 5 give 09:05.
		if(hour.length() == 1) {hour = "0"+hour;}
		String minute	= ""+now.get(Calendar.MINUTE);
		if(minute.length()==1){minute = "0"+minute;}
		return hour + ":" + minute;
	}

	/**
	 * Takes the year from before the first dash, hands the rest to parseSabreShortStringDate, then
	 * overwrites that result's year.
	 */
	public static Date parseSabreLongStringDate(String txt){
		String yy = txt.substring(0,txt.indexOf("-"));
		String sabreShortString = txt.substring(txt.indexOf("-")+1);


		Date shortDate = parseSabreShortStringDate(sabreShortString);
		Calendar cal = Calendar.getInstance();
		cal.setTime(shortDate);
		cal.set(Calendar.YEAR, Integer.parseInt(yy));
		return cal.getTime();
	}

	/**
	 * Expects MM-ddTHH:mm:ss with the time fields at fixed character positions, so each clock part
	 * must be exactly two digits; year and millisecond come from the current clock.
	 */
	public static Date parseSabreShortStringDate(String sabreShortString){
		// hotel check in dates are retrieved like this: 08-01T00:00:00
		int dash		= sabreShortString.indexOf('-');
		int t			= sabreShortString.indexOf('T');
		// Month text 08 becomes Calendar month 7, because Calendar months start at 0.
		int month		= Integer.parseInt(sabreShortString.substring(0, dash	))-1;
		int day			= Integer.parseInt(sabreShortString.substring(dash+1,t	));
		String time		= sabreShortString.substring(t+1);
		int hour		= Integer.parseInt(time.charAt(0)+""+time.charAt(1));
		int minute		= Integer.parseInt(time.charAt(3)+""+time.charAt(4));
		int second		= Integer.parseInt(time.charAt(6)+""+time.charAt(7));
		Calendar now = Calendar.getInstance();
		now.set(Calendar.MONTH, month);
		now.set(Calendar.DAY_OF_MONTH, day);
		now.set(Calendar.HOUR_OF_DAY, hour);
		now.set(Calendar.MINUTE, minute);
		now.set(Calendar.SECOND, second);
		return now.getTime();
	}


	/**
	 * Null or blank input returns null instead of throwing; text that does not match the pattern
	 * raises ParseException from SimpleDateFormat.
	 */
	public static Date parseStringIntoDate(String date,String pattern) throws ParseException{
		Date date1 = null;
		if(date != null && !date.trim().equals("")){
			SimpleDateFormat fmt = new SimpleDateFormat(pattern);
			date1 = fmt.parse(date);
		}
		return date1;
	}

	/**
	 * Produces MM-ddTHH:00:00; for example, month 8, day 1 and hour 14 give 08-01T14:00:00.
	 */
	public static String convertDateToSabreShortString(Date targetDate){
		Calendar depTimeCal = Calendar.getInstance();
		depTimeCal.setTime(targetDate);
		String month	= ""+(depTimeCal.get(Calendar.MONTH)+1); // Calendar's months start at 0
		if(month.length() == 1) {month = "0"+month;}
		String day		= ""+depTimeCal.get(Calendar.DAY_OF_MONTH);
		if(day.length()==1){day = "0"+day;}
		String hour	= ""+depTimeCal.get(Calendar.HOUR_OF_DAY);
		if(hour.length() == 1) {hour = "0"+hour;}
		String minute		= ""+depTimeCal.get(Calendar.MINUTE);
		if(minute.length()==1){minute = "0"+minute;}
		String second		= ""+depTimeCal.get(Calendar.SECOND);
		if(second.length()==1){second = "0"+second;}
		String depTime = month+"-"+day+"T"+hour+":00:00";
		return depTime;
	}

	/**
	 * Produces HHmm /ddMon, with the English month abbreviation picked by the zero-based Calendar
	 * month: hour 9, minute 5, day 7 and month index 2 give 0905 /07Mar.
	 */
	public static String convertDateToSabreTimeLimit(Date targetDate){
		String[] monthName = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
				"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		Calendar depTimeCal = Calendar.getInstance();
		depTimeCal.setTime(targetDate);
		String month	= ""+(depTimeCal.get(Calendar.MONTH)+1); // Calendar's months start at 0
		if(month.length() == 1) {month = "0"+month;}
		String day		= ""+depTimeCal.get(Calendar.DAY_OF_MONTH);
		if(day.length()==1){day = "0"+day;}
		String hour	= ""+depTimeCal.get(Calendar.HOUR_OF_DAY);
		if(hour.length() == 1) {hour = "0"+hour;}
		String minute		= ""+depTimeCal.get(Calendar.MINUTE);
		if(minute.length()==1){minute = "0"+minute;}
		String second		= ""+depTimeCal.get(Calendar.SECOND);
		if(second.length()==1){second = "0"+second;}
		String depTime = hour+minute+" /"+day+monthName[depTimeCal.get(Calendar.MONTH)];
		return depTime;
	}

	/**
	 * Prefixes the short form with the year and a dash, the layout that parseSabreLongStringDate
	 * reads back.
	 */
	public static String convertDateToSabreLongString(Date targetDate){
		String shortString = convertDateToSabreShortString(targetDate);
		Calendar targetCal = Calendar.getInstance();
		targetCal.setTime(targetDate);
		int year = targetCal.get(Calendar.YEAR);
		return year+"-"+shortString;
	}

	/**
	 * Formatea una fecha de acuerdo con el patrón en un SimpleDateFormat.
	 * @param date La fecha a formatear.
	 * @param fmt	El patrón en el cual formatear
	 * @return	Un String que representa la fecha.
	 */
	public static String convertDateToStringwFormat(Date date, String fmt){
		String s;
		if(date  == null)
			s = null;
		else{
			// A new formatter is built on every call; SimpleDateFormat uses the default locale and
			// rejects an invalid pattern with IllegalArgumentException.
			SimpleDateFormat sdt = new SimpleDateFormat(fmt);
			s = sdt.format(date );
		}
		return s;
	}

}
