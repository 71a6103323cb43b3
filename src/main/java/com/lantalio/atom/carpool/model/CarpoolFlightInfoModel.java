/*
 * Serializable flight data sent as an intent extra to the initiate screen. Times are epoch
 * milliseconds.
 */
package com.lantalio.atom.carpool.model;

import java.io.Serializable;

public class CarpoolFlightInfoModel implements Serializable {
    public String flightNumber;
    public double departLongitude;
    public double departLatitude;
    public String departCityName;
    public String departCityCode;
    public String departTerminalName;
    /**
     * The tests expect the order's raw start time here, not cut to the minute.
     */
    public long departTime;
    public double arriveLongitude;
    public double arriveLatitude;
    public String arriveCityName;
    public String arriveCityCode;
    public String arriveTerminalName;
    public long arriveTime;
}
