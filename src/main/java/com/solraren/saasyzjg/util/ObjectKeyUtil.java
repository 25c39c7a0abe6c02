/*
 * Static string helpers: current-time formatting, stripping a path into a key, phone and digit
 * checks, and date comparisons. The date methods parse with day, minute or second patterns and
 * compare epoch milliseconds. When any input fails to parse, they print the stack trace and return
 * false. Each call creates its own SimpleDateFormat in the device's default time zone.
 */
package com.solraren.saasyzjg.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ObjectKeyUtil {

    public static String getCurrentTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr =  sdf.format(new Date(System.currentTimeMillis()));
        return timeStr;
    }

    public static String toObjectKey(String str){
        // Null and empty input give an empty string. Otherwise only the first character is
        // removed, so "/img/a.jpg" becomes "img/a.jpg".
        if (str == null || str.length() <= 0){
            return "";
        }else {
            return str.substring(1, str.length());
        }
    }

    /**
     * Unlike the boolean checks, a bad string throws ParseException to the caller.
     */
    public static Calendar parseCalendar(String dateStr) throws ParseException{
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(dateStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;

    }

    public static boolean isZeroLengthAllowed(String reportDate){
        // "yyyy-M-d" accepts both padded and unpadded month and day, and parse ignores any text
        // after the day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        try{
            Date reportDateC = sdf.parse(reportDate);
            Date deadlineC = sdf.parse("2020-12-01");
            // True only for report dates strictly before the cutoff in the code; the cutoff day
            // itself returns false.
            if (reportDateC.getTime() < deadlineC.getTime()){
                return true;
            }else {
                return false;
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isValidPhone(String str){
        // Must match the whole string. Landlines are 010 plus 8 digits or 0[2-9] plus 9 digits;
        // mobiles are 11 digits with the listed prefixes, such as 13 plus 9 digits. Spaces, dashes
        // and country codes are rejected.
        Pattern pattern = Pattern.compile("(010\\d{8})|(0[2-9]\\d{9})|(13\\d{9})|(17\\d{9})|(166\\d{8})|" +
                "(19[1589]\\d{8})|(14[579]\\d{8})|(15[0-35-9]\\d{8})|(18\\d{9})");
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isNumeric(String str){
        // The '*' lets the empty string match, so "" returns true; signs and decimal points return
        // false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    public static boolean isDateInRange(String startDate, String endDate, String sDate){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        try {
            Date sDateC = sdf.parse(startDate);
            Date eDateC = sdf.parse(endDate);
            Date sDateC1 = sdf.parse(sDate);
            // Inclusive at both ends: an sDate equal to startDate or endDate counts as in range.
            if (sDateC1.getTime() >= sDateC.getTime() && sDateC1.getTime() <= eDateC.getTime() ){
                return true;
            }else {
                return false;
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Strict: equal dates return false. isDateRangeValid returns true for them.
     */
    public static boolean isBefore(String startDate, String endDate){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        try {
            Date sDateC = sdf.parse(startDate);
            Date eDateC = sdf.parse(endDate);
            if (eDateC.getTime() > sDateC.getTime() ){
                return true;
            }else {
                return false;
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isDateRangeValid(String startDate, String endDate){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        try {
            Date sDateC = sdf.parse(startDate);
            Date eDateC = sdf.parse(endDate);
            // Equal dates pass here, unlike in isBefore.
            if (eDateC.getTime() >= sDateC.getTime() ){
                return true;
            }else {
                return false;
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isBeforeInsuranceStart(String startDate, String endDate, String sDate){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        try {
            Date sDateC = sdf.parse(startDate);
            Date eDateC = sdf.parse(endDate);
            Date sDateC1 = sdf.parse(sDate);
            // True only when sDate is strictly earlier than both startDate and endDate.
            if (sDateC1.getTime() < sDateC.getTime() && sDateC1.getTime() < eDateC.getTime() ){
                return true;
            }else {
                return false;
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isTimeAfter(String startTime, String endTime){
        // Minute precision: seconds in the input are not parsed, so two times in the same minute
        // compare equal and return false.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date start = df.parse(startTime);
            Date end = df.parse(endTime);
            long startstamp=start.getTime();
            long endstamp=end.getTime();
            if (endstamp > startstamp){
                return true;
            }else {
                return false;
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
        return false;
    }
}
