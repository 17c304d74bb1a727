/*
 * Stand-in for the ad aggregator SDK's model of an Aduu network ad.
 */
package com.adsmogo.model.obj;

public class Aduu {
    private String reqId, showType, adId, feeCode, feeType, clickType, clickContent, text, subText, icon, background, pic;

    public String getReqId() { return reqId; }
    public void setReqId(String reqId) { this.reqId = reqId; }
    public String getShowType() { return showType; }
    public void setShowType(String showType) { this.showType = showType; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public void setFeeCode(String feeCode) { this.feeCode = feeCode; }
    public void setFeeType(String feeType) { this.feeType = feeType; }
    public String getClickType() { return clickType; }
    public void setClickType(String clickType) { this.clickType = clickType; }
    public String getClickContent() { return clickContent; }
    public void setClickContent(String clickContent) { this.clickContent = clickContent; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public void setSubText(String subText) { this.subText = subText; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
}
