/*
 * Stand-in for the ad aggregator SDK's model of a Suizong network ad: a adid, b status, c msg, d updatetime,
 * e refresh, f width, g height, h imps_url, i click_url, j price_type, k price, o the body (HTML), which the
 * adapter appends to line by line.
 */
package com.adsmogo.model.obj;

public class SuizongAD {
    public String a, b, c, d, e, f, g, h, i, j, k;
    public String o = "";
}
