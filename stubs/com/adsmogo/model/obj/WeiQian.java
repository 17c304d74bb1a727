/*
 * Stand-in for the ad aggregator SDK's model of a WeiQian network ad: a type, b headline, c body,
 * d click url, e the ad's url, f its view beacon, g its click beacon.
 */
package com.adsmogo.model.obj;

public class WeiQian {
    private String type, headline, body, clickUrl, url, viewBeacon, clickBeacon;

    public String a() { return type; }
    public void a(String s) { type = s; }
    public String b() { return headline; }
    public void b(String s) { headline = s; }
    public String c() { return body; }
    public void c(String s) { body = s; }
    public String d() { return clickUrl; }
    public void d(String s) { clickUrl = s; }
    public String e() { return url; }
    public void e(String s) { url = s; }
    public String f() { return viewBeacon; }
    public void f(String s) { viewBeacon = s; }
    public String g() { return clickBeacon; }
    public void g(String s) { clickBeacon = s; }
}
