/*
 * Stand-in for the ad aggregator SDK's Ration, one network's share of the ad requests as its server
 * configures it: the network's type and its key for the network (the app or placement id), named "e".
 */
package com.adsmogo.model.obj;

public class Ration {
    public int type;
    public String e;

    public Ration(int type, String key) {
        this.type = type;
        this.e = key;
    }
}
