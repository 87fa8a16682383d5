/*
 * Builds once, then reuses, a static array of three four-digit year strings: the current year, the
 * one before it and the one before that. Later calls return the same array, even after the year
 * changes.
 */
package com.hyphenate.chatuidemo.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 获取年份
 */
public class Years {


    public static  String[] years;
    public  static String[] getYears(){
        if (years ==null){
            years = new String[3];
            SimpleDateFormat df = new SimpleDateFormat("yyyy");
            Calendar   curr   =   Calendar.getInstance();
            curr.set(Calendar.YEAR,curr.get(Calendar.YEAR));
            years[0] = df.format(curr.getTime());

            Calendar   curr1   =   Calendar.getInstance();
            curr1.set(Calendar.YEAR,curr1.get(Calendar.YEAR)-1);
            years[1] = df.format(curr1.getTime());

            Calendar   curr2   =   Calendar.getInstance();
            // Uses curr1's year, which is already one back, so this entry is two years back; for a
            // current year Y the array holds Y, Y-1, Y-2.
            curr2.set(Calendar.YEAR,curr1.get(Calendar.YEAR)-1);
            years[2] = df.format(curr2.getTime());
        }
        return years;
    }

}
