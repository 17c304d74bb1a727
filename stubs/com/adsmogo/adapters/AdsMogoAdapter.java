/*
 * Stand-in for the ad aggregator SDK's adapter base class (the SDK's core is an ad service's code, not in the
 * project). The adapters name its members three ways (adsMogoLayoutReference / layoutReference / ar, and so on);
 * each name is here, and the base methods hand each call on to its other names, so the core may call any one.
 */
package com.adsmogo.adapters;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;

public abstract class AdsMogoAdapter {
    public WeakReference<AdsMogoLayout> adsMogoLayoutReference, layoutReference, ar;
    public WeakReference<AdsMogoCore> adsMogoCoreReference, ap;
    public AdsMogoCore adsMogoCoreListener, listener, aq;
    private final Ration ration;

    public AdsMogoAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
        adsMogoLayoutReference = layoutReference = ar = new WeakReference<AdsMogoLayout>(adsMogoLayout);
        adsMogoCoreReference = ap = new WeakReference<AdsMogoCore>(adsMogoLayout.a);
        adsMogoCoreListener = listener = aq = adsMogoLayout.a;
        this.ration = ration;
    }

    public Ration getRation() {
        return ration;
    }

    public Ration j() {
        return ration;
    }

    public void handle() {
        m();
    }

    public void m() {
    }

    /** The Ration whose click the core counts, or null. */
    public Ration click() {
        return n();
    }

    public Ration n() {
        return getAdRation();
    }

    public Ration getAdRation() {
        return getRation();
    }

    public void finish() {
        o();
    }

    public void o() {
    }

    public void clearAd() {
    }

    public void clearAdView() {
        p();
    }

    public void p() {
        clearCache();
    }

    public void clearCache() {
        destroyView();
    }

    public void destroyView() {
    }
}
