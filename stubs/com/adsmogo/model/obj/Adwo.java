/*
 * Stand-in for the ad aggregator SDK's model of an Adwo network ad.
 */
package com.adsmogo.model.obj;

public class Adwo {
    private String actionType, clickInfo, adId, adType, adUrl, chargeUrl;
    private String[] clickBeaconUrls, showBeaconUrls;

    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public String getClickInfo() { return clickInfo; }
    public void setClickInfo(String clickInfo) { this.clickInfo = clickInfo; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public String getAdType() { return adType; }
    public void setAdType(String adType) { this.adType = adType; }
    public String getAdUrl() { return adUrl; }
    public void setAdUrl(String adUrl) { this.adUrl = adUrl; }
    public String getChargeUrl() { return chargeUrl; }
    public void setChargeUrl(String chargeUrl) { this.chargeUrl = chargeUrl; }
    public String[] getClickBeaconUrls() { return clickBeaconUrls; }
    public void setClickBeaconUrls(String[] clickBeaconUrls) { this.clickBeaconUrls = clickBeaconUrls; }
    public String[] getShowBeaconUrls() { return showBeaconUrls; }
    public void setShowBeaconUrls(String[] showBeaconUrls) { this.showBeaconUrls = showBeaconUrls; }
}
