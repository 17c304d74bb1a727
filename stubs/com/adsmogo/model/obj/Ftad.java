/*
 * Stand-in for the ad aggregator SDK's model of a Fractal network ad. Its getters read the fields the
 * parse sets: the text ad's text is its title, the icon or image ad's image is adviewurl1, the click type
 * an Integer.
 */
package com.adsmogo.model.obj;

public class Ftad {
    private String adViewParam1, adViewParam2, adViewUrl1, adViewUrl2, adClickType, adClickSlogan;
    private String adClickUrl1, adClickUrl2, adClickUrl3, adTitle, beacon, adDesc;
    private int adViewType;

    public void setAdViewParam1(String s) { adViewParam1 = s; }
    public void setAdViewParam2(String s) { adViewParam2 = s; }
    public void setAdViewUrl1(String s) { adViewUrl1 = s; }
    public void setAdViewUrl2(String s) { adViewUrl2 = s; }
    public void setAdClickType(String s) { adClickType = s; }
    public void setAdClickSlogan(String s) { adClickSlogan = s; }
    public void setAdClickUrl1(String s) { adClickUrl1 = s; }
    public void setAdClickUrl2(String s) { adClickUrl2 = s; }
    public void setAdClickUrl3(String s) { adClickUrl3 = s; }
    public void setAdViewType(int i) { adViewType = i; }
    public void setAdTitle(String s) { adTitle = s; }
    public void setBeacon(String s) { beacon = s; }
    public void setAdDesc(String s) { adDesc = s; }

    public int getAdViewType() { return adViewType; }
    public String getText() { return adTitle; }
    public String getIconAdText() { return adTitle; }
    public String getIconUrl() { return adViewUrl1; }
    public String getImageUrl() { return adViewUrl1; }
    public String getBeaconUrl() { return beacon; }
    public String getClickUrl() { return adClickUrl1; }
    public Integer getClickType() { return Integer.valueOf(adClickType); }
}
