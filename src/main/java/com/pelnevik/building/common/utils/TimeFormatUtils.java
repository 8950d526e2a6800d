/*
 * Formats, parses and compares timestamps using shared SimpleDateFormat constants and Calendar
 * field arithmetic. Most helpers are static. buildTimeString and buildDifferenceTime are instead
 * called on a singleton whose constructor loads localized labels from resources into static
 * fields, so getInstance(Context) must run before buildTimeString can return non-null text.
 * buildTimeString reuses two static Calendars between calls and is synchronized on that singleton.
 * The format constants are shared objects, and the time zone that parseTimeToString sets on
 * DATE_FORMAT_DATE_HOUR stays in effect for every later use of that constant.
 */
package com.pelnevik.building.common.utils;

import android.content.Context;
import android.content.res.Resources;

import com.pelnevik.building.common.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>
 * 时间格式化工具类
 *
 */
public class TimeFormatUtils {

    //刚刚
    private static String justNowText;
    //分钟
    private static String minuteText;
    //小时
    private static String hourText;
    //天
    private static String dayText;
    //月
    private static String monthText;
    //年
    private static String yearText;
    //昨天
    private static String yesterdayText;
    //前天
    private static String dayBeforeYesterdayText;
    //今天
    private static String todayText;


    /**
     * Created once by getInstance; the static label fields stay null until it exists.
     */
    private static TimeFormatUtils instance;
    /**
     * Default pattern for the getTime(long) and getTime(Date) overloads.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * 常用时间格式
     */
    public static final SimpleDateFormat
            //1.时分秒  HH:mm:ss
            DATE_FORMAT_DATE_HOUR = new SimpleDateFormat("HH:mm:ss", Locale.CHINA),
    //2.时分  HH:mm
    DATE_FORMAT_DATE_HOUR_MINUTE = new SimpleDateFormat("HH:mm", Locale.CHINA),
            //3.日期  yyyy-MM
    DATE_FORMAT_YEAR = new SimpleDateFormat("yyyy-MM", Locale.CHINA),
            //4.日期  yyyy-MM-dd
    DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA),
            //5.日期  yyyy.MM.dd
    DATE_FORMAT_DATE_POINT = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA),
            //6.日期  yyyy年MM月dd日
    DATE_FORMAT_DATE_CHINA = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA),
            //7.日期  yyyy年
    DATE_FORMAT_CHINA_YEAR = new SimpleDateFormat("yyyy年", Locale.CHINA),
            //8.日期  yyyy年MM月dd日 HH:mm
    DATE_FORMAT_CHINA_HOUR = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA),
            //9.日期 yyyy-MM-dd HH:mm
    DATE_FORMAT_HOUR = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA),
            //10.日期 yyyy/MM/dd HH:mm:ss
    DATE_FORMAT_SECOND = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA),
            //11.日期 yyyy/MM/dd HH:mm
    DATE_FORMAT_HOUR_SLANTING = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA),
            //12.日期 MM/dd HH:mm
    DATE_FORMAT_MONTH_SLANTING = new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA),
            //13.日期 MM月dd日
    DATE_FORMAT_MONTH_CHINA = new SimpleDateFormat("MM月dd日", Locale.CHINA),
            //14.日期 yyyy/MM
    DATE_FORMAT_YEAR_CHINA = new SimpleDateFormat("yyyy/MM", Locale.CHINA),
    DATE_FORMAT_DATE_SLANTING = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);


    /**
     * 说明：时间样式格式化
     */
    private static SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private static SimpleDateFormat monthDayHourFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private static SimpleDateFormat yearMonthDayHourFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * Overwritten on every buildTimeString call rather than allocated fresh; its synchronized
     * modifier keeps calls on the singleton from interleaving on these.
     */
    private static Calendar targetCalendar = Calendar.getInstance(Locale.CHINA);
    private static Calendar currentCalendar = Calendar.getInstance(Locale.CHINA);

    /**
     * Runs only from getInstance, which passes the application context; the labels land in static
     * fields shared by all callers.
     */
    private TimeFormatUtils(Context context) {
        Resources resources = context.getResources();
        justNowText = resources.getString(R.string.common_just_now);
        minuteText = resources.getString(R.string.common_min);
        hourText = resources.getString(R.string.common_hour);
        dayText = resources.getString(R.string.common_day);
        monthText = resources.getString(R.string.common_month);
        yearText = resources.getString(R.string.common_year);
        yesterdayText = resources.getString(R.string.common_yesterday);
        dayBeforeYesterdayText = resources.getString(R.string.common_the_day_before_yesterday);
        todayText = resources.getString(R.string.common_today);
    }

    /**
     * The first call decides the context. Later calls ignore their argument and return the same
     * instance. This method itself is not synchronized.
     */
    public static TimeFormatUtils getInstance(Context context) {
        if (instance == null) {
            instance = new TimeFormatUtils(context.getApplicationContext());
        }
        return instance;
    }


    /**
     * 转换时间的工具方法
     *
     * @param timeStr    时间字符串
     * @param dateFormat 转换的时间格式
     * @return 转换后的时间数字
     */
    public static long convertTime(String timeStr, SimpleDateFormat dateFormat) {
        // Returns 0 for null text, for an unparseable string (the ParseException is printed and
        // swallowed) and for a null parse result.
        long time = 0;
        if (timeStr == null) {
            return time;
        }
        Date date = null;
        try {
            date = dateFormat.parse(timeStr);
            if (date != null) {
                time = date.getTime();
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return time;
    }

    /**
     * 根据出生时间计算年龄，保留一位小数
     *
     * @param birthTime 出生时间毫秒数
     * @return 年龄
     */
    public static double getAge(Long birthTime) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // A birth time later than now yields 0.0.
        if (calendar.getTimeInMillis() < birthTime) {
            return 0.0;
        }
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        int nowDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(birthTime);
        int birthYear = calendar.get(Calendar.YEAR);
        int birthMonth = calendar.get(Calendar.MONTH);
        int birthDay = calendar.get(Calendar.DAY_OF_MONTH);
        int birthDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int age = nowYear - birthYear;
        //今年生日还没到
        if (nowMonth <= birthMonth && (nowMonth != birthMonth || nowDay < birthDay)) {
            age = age - 1;
        }
        // Days since the last birthday, compared by day of year; when the birthday has not come
        // yet this year, 365 is added. For example, birth day 300 and current day 100 give 100 +
        // 365 - 300 = 165.
        int days = (nowDayOfYear < birthDayOfYear ? nowDayOfYear + 365 : nowDayOfYear) - birthDayOfYear;
        BigDecimal dayDecimal = new BigDecimal(String.valueOf(days));
        // The fraction is rounded half-up to one decimal: 165 / 365 = 0.452 becomes 0.5, so an age
        // of 30 returns 30.5.
        return age + dayDecimal.divide(new BigDecimal(String.valueOf(365)), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 获取指定时间的天
     *
     * @param time
     * @return
     */
    public static int getDay(long time) {
        // Uses the default time zone, so the same millis can give a different day on another zone
        // setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取指定时间的月
     *
     * @param time
     * @return
     */
    public static int getMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        // Calendar.MONTH is zero-based, so adding one gives 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取指定时间的年
     *
     * @param time
     * @return
     */
    public static int getYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取指定日期所在月的第一天零点
     *
     * @param date
     * @return
     */
    public static Date getFirstDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Day and time fields are reset so that, for example, the 17th at 14:30 becomes the 1st at
        // 00:00:00.000 of the same month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 获取指定日期的上个月
     *
     * @param date
     * @return
     */
    public static Date getLastMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // In January this moves back to December of the previous year, and a day past the end of
        // the shorter previous month is clamped to its last day.
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    /**
     * 获取当前日期
     *
     * @return
     */
    public static String getToday() {
        // Formatted as yyyy-MM-dd in the default time zone of the shared format.
        return getTime(System.currentTimeMillis(), DATE_FORMAT_DATE);
    }

    public static String getTime(long time) {
        return getTime(time, dateTimeFormat);
    }

    /**
     * 获取指定时间的 天 年 - 月 - 日
     *
     * @param time
     * @param format
     * @return
     */
    public static String getTime(long time, SimpleDateFormat format) {
        // The shared format uses whatever time zone was last set on it.
        return format.format(new Date(time));
    }


    /**
     * 获取传入时间的 天 年 - 月 - 日
     *
     * @return
     */
    public static String getTime(Date date) {
        return getTime(date, dateTimeFormat);
    }

    public static String getTime(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    /**
     * 获取传入日期当天零点的毫秒数
     *
     * @return
     */
    public static long getZeroTime(Calendar calendar) {
        if (calendar == null) {
            return 0;
        }
        // Copies only the year, month and day into a fresh calendar, so midnight is taken in the
        // default time zone, not in the zone of the calendar passed in.
        Calendar localCalendar = Calendar.getInstance(Locale.getDefault());
        localCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        // set(year, month, day, h, m, s) leaves the current millisecond in place, so it is cleared
        // separately.
        localCalendar.set(Calendar.MILLISECOND, 0);
        return localCalendar.getTimeInMillis();
    }

    /**
     * 是否是同一天
     *
     * @param cal1
     * @param cal2
     * @return
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Compares year and day of year as each calendar reads them in its own time zone.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 如果start晚于end 返回 1, 同一天 返回 0, 早于 返回 -1
     *
     * @param start Calendar格式的开始时间
     * @param end   Calendar格式的结束时间
     * @return
     */
    public static int compareToDay(Calendar start, Calendar end) {
        if (start == null || end == null) {
            throw new IllegalArgumentException("start or end Calendar can not be null!");
        }

        // 1.对比年
        int startYear = start.get(Calendar.YEAR); //得到年
        int endYear = end.get(Calendar.YEAR);
        if (startYear < endYear) return -1;
        if (startYear > endYear) return 1;

        // 2.对比月
        int startMonth = start.get(Calendar.MONTH);
        int endMonth = end.get(Calendar.MONTH);
        if (startMonth < endMonth) return -1;
        if (startMonth > endMonth) return 1;

        // 3.对比天数
        int startDay = start.get(Calendar.DAY_OF_MONTH);
        int endDay = end.get(Calendar.DAY_OF_MONTH);
        if (startDay < endDay) return -1;
        // Reaching here means the start day is at least the end day, so equal days give 0 and
        // anything else gives 1.
        if (startYear == endYear && startMonth == endMonth && startDay == endDay) return 0;

        return 1;
    }


    /**
     * 判断是否是同一年
     *
     * @param targetCalendar 目标时间
     * @param currentCal     当前时间
     * @return true说明是同一年
     */
    private boolean isSameYear(Calendar targetCalendar, Calendar currentCal) {
        return targetCalendar.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR);
    }

    // 目标时间是否为当前时间的前天
    private boolean isDayBeforeYesterday(Calendar currentCal, Calendar targetCal) {
        // Cloned so the caller's calendar is not moved. Subtracting days of the year carries into
        // the year, so two days before the 1st of January lands on the 30th of December of the
        // previous year.
        Calendar dayBeforeYesterday = (Calendar) currentCal.clone();
        dayBeforeYesterday.add(Calendar.DAY_OF_YEAR, -2);
        return isSameDay(dayBeforeYesterday, targetCal);
    }

    // 目标时间是否为当前时间的昨天
    private boolean isYesterday(Calendar currentCal, Calendar targetCal) {
        Calendar yesterday = (Calendar) currentCal.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(yesterday, targetCal);
    }

    /**
     * 比较传入时间与当前时间，相差的天数和小时数（各拆成两位数字），传入时间是毫秒数
     * @param lastTime
     * @return
     */
    public synchronized int[] buildDifferenceTime(long lastTime) {
        // Four digits, filled as: tens of days, units of days, tens of hours, units of hours.
        int[] intval = new int[4];
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        // Time left until lastTime. A time already past is clamped to 0, which yields all zeros.
        long dur = lastTime - instance.getTimeInMillis();
        if (dur<=0){
            dur=0;
        }
        //两个时间相差秒数
        long second = dur / 1000;

        //一天多少s十进制为 86400
        long day = second / 86400;
        if (day ==0){//今天之内
            intval[0] = 0;
            intval[1] = 0;
        }else if (day>0&&day<10){//10天内
            intval[0] = 0;
            intval[1] = (int) day;

        }else if(day>99){//三位数
            // Anything over 99 days is shown as 9 and 9.
            intval[0] = 9;
            intval[1] = 9;
        }else {
            // Covers 10 to 99 days; for example, 25 days gives 2 and 5.
            intval[0] =  (int) (day / 10);
            intval[1] =  (int) (day % 10);
        }

        // Seconds left after whole days, so hours fall in 0 to 23. For example, 200000 s gives 2
        // days, 27200 s left and 7 hours, which is [0, 2, 0, 7].
        long otherTime = second - day * 86400;

        //一小时多少s十进制为 3600
        long hours = otherTime / (3600);

        // Both branches split the hours into tens and units the same way.
        if (hours > 9) {
            intval[2] = (int) (hours / 10);
            intval[3] = (int) (hours % 10);
        } else {
            intval[2] = (int) (hours / 10);
            intval[3] = (int) (hours % 10);
        }

        return intval;
    }


    public synchronized String buildTimeString(long sendTime) {
        // The target calendar is positioned on the send time so the day checks below can compare
        // it with the current calendar.
        targetCalendar.setTimeInMillis(sendTime);
        sendTime = targetCalendar.getTimeInMillis();

        long currentTime = System.currentTimeMillis();
        currentCalendar.setTimeInMillis(currentTime);

        // A future send time gives negative seconds and is shown as just now.
        long second = (currentTime - sendTime) / 1000;
        StringBuilder sb = new StringBuilder();
        if (second < 60) {
            return justNowText;
        } else {
            // For example, 150 s gives 2 minutes, which is shown as "2" followed by the minute
            // label.
            long min = second / 60;
            if (min < 60) {
                sb.append(min);
                sb.append(minuteText);
                return sb.toString();
            } else {
                long hour = min / 60;
                // A time under 24 hours old that falls on the previous calendar day skips this
                // branch and reaches the yesterday check.
                if (hour < 24 && isSameDay(currentCalendar, targetCalendar)) {
                    sb.append(todayText);
                    sb.append(" ");
                    sb.append(hourMinuteFormat.format(targetCalendar.getTime()));
                    return sb.toString();
                } else if (hour < 48 && isYesterday(currentCalendar, targetCalendar)) {
                    sb.append(yesterdayText);
                    sb.append(" ");
                    sb.append(hourMinuteFormat.format(targetCalendar.getTime()));
                    return sb.toString();
                } else {
                    // Reached from 24 hours on, when the time is not the previous calendar day, or
                    // from 48 hours on. For example, 30 hours back on the day before yesterday
                    // gives day 1 and the day-before-yesterday label plus HH:mm.
                    long day = hour / 24;
                    if (day < 31) {
                        if (isYesterday(currentCalendar, targetCalendar)) {
                            sb.append(yesterdayText);
                            sb.append(" ");
                            sb.append(hourMinuteFormat.format(targetCalendar.getTime()));
                        } else if (isDayBeforeYesterday(currentCalendar, targetCalendar)) {
                            sb.append(dayBeforeYesterdayText);
                            sb.append(" ");
                            sb.append(hourMinuteFormat.format(targetCalendar.getTime()));
                        } else {
                            sb.append(monthDayHourFormat.format(targetCalendar.getTime()));
                        }
                        return sb.toString();
                    }
                    // Months are counted as 31-day blocks. Within the same year this shows MM-dd
                    // HH:mm; otherwise the full year is included.
                    long month = day / 31;
                    if (month < 12 && isSameYear(currentCalendar, targetCalendar)) {
                        sb.append(monthDayHourFormat.format(targetCalendar.getTime()));
                        return sb.toString();
                    }
                    sb.append(yearMonthDayHourFormat.format(targetCalendar.getTime()));
                    return sb.toString();
                }
            }
        }
    }

    /**
     * 此处传入的时间是格林尼治时间
     * @param time
     * @return
     */
    public static String parseTimeToString(long time) {
        // Negative input is clamped to 0, which formats as 00:00:00.
        if (time <= 0) {
            time = 0;
        }
        //美国是：GMT-5 中国是：GMT+8
        DATE_FORMAT_DATE_HOUR.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        Date date = new Date();
        date.setTime(time);
        return DATE_FORMAT_DATE_HOUR.format(date);
    }

}
