/*
 * Serializable place sent to the initiate and search screens: coordinates, city, place and
 * address.
 */
package com.lantalio.atom.carpool.model;

import java.io.Serializable;

public class CarpoolPositionInfoModel implements Serializable {
    public double longitude;
    public double latitude;
    public String cityName;
    public String cityCode;
    public String placeName;
    public String addressName;
}
