/*
 * Stand-in for the ad aggregator SDK's model of a Casee network ad: its logo (ulogo) is the banner's image,
 * url the page a click opens.
 */
package com.adsmogo.model.obj;

import android.graphics.drawable.Drawable;

public class CaseeAD {
    private final String adId, adUrl, adName, clickUrl, logoUrl;
    private Drawable logo;

    public CaseeAD(String adId, String adUrl, String adName, String clickUrl, String logoUrl) {
        this.adId = adId;
        this.adUrl = adUrl;
        this.adName = adName;
        this.clickUrl = clickUrl;
        this.logoUrl = logoUrl;
    }

    public String getLogoUrl() { return logoUrl; }
    public String getClickUrl() { return clickUrl; }
    public Drawable getLogo() { return logo; }
    public void setLogo(Drawable logo) { this.logo = logo; }
}
