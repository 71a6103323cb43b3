/*
 * Serializable journey order that fills one card and the intents its buttons start. Times are
 * epoch milliseconds.
 */
package com.lantalio.atom.carpool.model;

import java.io.Serializable;

public class CarpoolJourneyOrderInfoModel implements Serializable {
    /**
     * The tests use 1 to 4 for airport, train, hotel and attraction cards.
     */
    public int orderType;
    /**
     * An empty number sends no flight data.
     */
    public String journeyNo;
    public long startTime;
    public long endTime;
    public double startLongitude;
    public double startLatitude;
    public String startCityname;
    public String startCitycode;
    public String startPlace;
    public String startPlaceAddress;
    public double endLongitude;
    public double endLatitude;
    public String endCityname;
    public String endCitycode;
    public String endPlace;
    public String endPlaceAddress;
}
