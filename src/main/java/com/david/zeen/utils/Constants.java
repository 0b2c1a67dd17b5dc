/*
 * Shared fixed values: test coordinates, point thresholds and a time span.
 */
package com.david.zeen.utils;

/**
 * Constants used by the app
 */
public class Constants {
    public static final Double TEST_LAT = 36.806596;
    public static final Double TEST_LON = -76.448539;
    /**
     * The thresholds descend in the order declared, from 500000 down to 1000.
     */
    public static final Integer STIG_POINTS = 500000;
    public static final Integer KING_POINTS = 400000;
    public static final Integer MAESTER_POINTS = 250000;
    public static final Integer WARDEN_POINTS = 100000;
    public static final Integer KNIGHT_POINTS = 25000;
    public static final Integer LORD_POINTS = 10000;
    public static final Integer BANNERMAN_POINTS = 1000;
    /**
     * Equals 60 days (5,184,000,000 / 86,400,000 ms per day); it needs the L suffix because it
     * exceeds Integer.MAX_VALUE.
     */
    public static final Long MONTH_MILLI = 5184000000L;
}
