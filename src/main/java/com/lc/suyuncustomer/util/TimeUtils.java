/*
 * Static helpers that convert between date text, Date objects, epoch milliseconds and epoch
 * seconds with SimpleDateFormat in the device's default time zone. They also give today's date,
 * relative day labels, time differences and h:m:s durations. Each method creates its own
 * SimpleDateFormat and shares no state. Several helpers print parse failures and return null,
 * false or "". The long, Date and String converters declare ParseException to the caller instead.
 */
package com.lc.suyuncustomer.util;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * 将字符串转为时间戳
     *
     * "2017-06-19 14:24:43"
     */
    public static String date2TimeStamp(String date_str,String format){
        String timeStamp = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            timeStamp = String.valueOf(sdf.parse(date_str).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }
    /**
     * 将字符串转为时间戳(秒)
     *
     * "2017-06-19 14:24:43"
     */
    public static String date2TimeStamp2(String date_str,String format){
        String timeStamp = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            timeStamp = String.valueOf(sdf.parse(date_str).getTime()/1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }
    /**
     * 将时间戳转为字符串
     * "2017-06-19"
     */
    public static String timeToString(String cc_time){
        String re_StrTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 例如：cc_time=1291778220
        // The input is epoch seconds and must fit in an int, for example 1291778220. Multiplying
        // by 1000L keeps the millisecond value in long range.
        int u_time = Integer.parseInt(cc_time);
        re_StrTime = sdf.format(new Date(u_time*1000L));
        return re_StrTime;
    }
    /**
     * 将时间戳转为字符串
     * "2017/06/19 14:20"
     */
    public static String time2String(String cc_time){
        String re_StrTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // 例如：cc_time=1291778220
        int u_time = Integer.parseInt(cc_time);
        re_StrTime = sdf.format(new Date(u_time*1000L));
        return re_StrTime;
    }
    /**
     * 比较时间大小
     */
    public static boolean compareNowTime(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        boolean isTrue = false;
        Date date1;
        try {
            date1 = simpleDateFormat.parse(date);//发货时间
            Date date2 = simpleDateFormat.parse(getNowTime().substring(getNowTime().indexOf(" "),getNowTime().length()));//当前时间

            long diff = date2.getTime() - date1.getTime();
            if (diff <= 0 ){
                isTrue = true;
            }else {
                isTrue  = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isTrue;
    }
    /**
     * 获取当前时间「yyyy-MM-dd」
     */
    public static String getStatetime() {
        // TimeSelectUtils compares dates against this value in setTimes and setTextTime.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(cal.getTime());
        return date;
    }

    /**
     * 获取当前几天以后时间「yyyy-MM-dd」
     */
    public static String getStatetime(int d) {
        // A negative d gives a past date, and calendar.add carries across month and year ends.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, d);
        String date = sdf.format(calendar.getTime());
        return date;
    }

    /**
     * 获取当前发送时间「yyyy/MM/dd HH:mm:ss」
     */
    public static String getNow() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String date = df.format(cal.getTime());
        return date;
    }

    /***
     * 获取当前的日期yyyy-MM-dd HH:mm
     */
    public static String getNowTime() {
        Time time = new Time();// 获取当前日期
        time.setToNow();
        // Time.month is zero-based, hence the + 1; every field is padded to two digits.
        String strDate = thanTen(time.year) + "-" + thanTen(time.month + 1)
                + "-" + thanTen(time.monthDay) + " " + thanTen(time.hour) + ":"
                + thanTen(time.minute);
        return strDate;
    }

    public static String thanTen(int num) {
        String str;
        if (num < 10)
            str = "0" + num;
        else
            str = "" + num;
        return str;
    }
    /**
     * 获取时间差
     */
    public static String getTimeDifference(String start,String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String newResult = "";
        try {
            Date parseStart = format.parse(start);//开始时间
            Date parseEnd = format.parse(end);//结束时间

            long diff = parseEnd.getTime() - parseStart.getTime();//相差毫秒数

            long hours = (diff / (1000 * 60 * 60));//小时
            long minutes = (diff / (1000 * 60));//分钟

                newResult = hours+"小时"+(minutes-hours*60)+"分";

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newResult;
    }
    /**
     * 比较两个时间的大小
     */
    public static boolean compareTwoTime(String time1, String time2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        boolean isTrue = false;
        Date date1;
        try {
            date1 = simpleDateFormat.parse(time1);
            Date date2 = simpleDateFormat.parse(time2);
            long diff = date2.getTime() - date1.getTime();

            if (diff > 0 ){
                isTrue = true;
            }else {
                isTrue  = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isTrue;
    }


    /**
     * long类型转换为String类型
     *
     * @param currentTime 要转换的long类型的时间
     * @param formatType  要转换的string类型的时间格式
     * @return
     * @throws ParseException
     */
    public static String longToString(long currentTime, String formatType)
            throws ParseException {
        // Zero gives "" instead of the 1970 epoch date. Other values pass through longToDate,
        // which drops anything finer than the pattern.
        if (currentTime ==0){
            return "";
        }
        Date date = longToDate(currentTime, formatType); // long类型转成Date类型
        String strTime = dateToString(date, formatType); // date类型转成String
        return strTime;
    }

    /**
     * long转换为Date类型
     *
     * @param currentTime
     *            要转换的long类型的时间
     * @param fromatType
     *            要转换的时间格式
     * @return
     * @throws ParseException
     */
    public static Date longToDate(long currentTime, String fromatType)
            throws ParseException {
        // Formatting and then re-parsing truncates to the pattern's precision; with "yyyy-MM-dd"
        // the result is midnight of that day.
        Date date = null;
        // 根据long类型的毫秒数生命一个date类型的时间
        date = new Date(currentTime);
        // 把date类型的时间转换为string
        String sDateTime = dateToString(date, fromatType);
        // 把String类型转换为Date类型
        date = stringToDate(sDateTime, fromatType);
        return date;
    }

    /**
     * string类型转换为long类型
     *
     * @param strTime
     *            要转换的String类型的时间
     * @param formatType
     *            时间格式
     * @return
     * @throws ParseException
     */
    public static long stringToLong(String strTime, String formatType)
            throws ParseException {
        Date date = stringToDate(strTime, formatType); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            long currentTime = dateToLong(date); // date类型转成long类型
            return currentTime;
        }
    }

    /**
     * date类型转换为String类型
     * formatType格式为yyyy-MM-dd HH:mm:ss//yyyy年MM月dd日
     * data Date类型的时间
     *
     * @return
     */
    public static String dateToString(Date data, String formatType) {
        return new SimpleDateFormat(formatType).format(data);
    }

    /**
     * date类型转换为long类型
     *
     * @param date 要转换的date类型的时间
     * @return
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * string类型转换为date类型
     * formatType格式为yyyy-MM-dd HH:mm:ss//yyyy年MM月dd日
     * strTime
     *
     * @return
     * @throws ParseException
     */
    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(
                formatType);
        Date date = formatter.parse(strTime);
        return date;
    }

    /**
     * 格式化时间，相邻日期显示为明天/今天/昨天
     */
    public static String formatDateTime(String strTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        if (strTime != null && !"".equals(strTime)) {
            /*
             * 只取前16位就可以了
             */
            String time = strTime.substring(0, strTime.length() <= 16 ? strTime.length() : 16);

            //当前时间
            Calendar cur = Calendar.getInstance();
            cur.setTime(new Date(System.currentTimeMillis()));

            //发送时间
            Calendar chat = Calendar.getInstance();
            try {
                chat.setTime(sdf.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
                // Text that is not "yyyy-MM-dd HH:mm", such as a date alone, is shown as it came.
                return strTime;
            }


            //所在年
            if (chat.get(Calendar.YEAR) == cur.get(Calendar.YEAR)) {

                //相差天数
                int day = chat.get(Calendar.DAY_OF_YEAR) - cur.get(Calendar.DAY_OF_YEAR);
                if (day == 1) {
                    return "明天" + " " + time.split(" ")[1];
                }
                if (day == 0) {
                    return "今天" + " " + time.split(" ")[1];
                }
                if (day == -1) {
                    return "昨天" + " " + time.split(" ")[1];
                }
            }
            return time.substring(time.indexOf("-") + 1, time.length());
        }

        return "";
    }
    /*
     * 将时间转换为时、分、秒 字符串格式为（小时:分钟:秒）00:00:00 的字符串，传入毫秒
     * */
    public static String getFormatHMS(long time) {
        time=time / 1000;//总秒数
        int s = (int) (time % 60);//秒
        int m = (int) (time % 3600 / 60);//分
        int h = (int) (time / 3600);//小时
        return String.format("%02d:%02d:%02d", h, m, s);
    }
}
