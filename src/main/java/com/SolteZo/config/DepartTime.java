/*
 * Departure time windows: value is the label toString shows, and intValue is a string code, where
 * 0 covers the whole day.
 */
package com.SolteZo.config;

/**出发时间*/
public enum DepartTime {

    TIME_00_24("00:00--24:00","0"),
    TIME_00_06("00:00--06:00","1"),
    TIME_06_12("06:00--12:00","2"),
    TIME_12_18("12:00--18:00","3"),
    TIME_18_24("18:00--24:00","4");
    public String value;
    public String intValue;

    DepartTime(String v ,String i){
        value = v;
        intValue = i;
    }

    @Override
    public String toString() {
        return value;
    }
}
