/*
 * Builds the gallery chosen by ScreenConfig.galleyType through reflection, using the one-argument
 * Context constructor: type 1 gives Galley3D, and 0 or any other value gives GalleyCommon.
 */
package com.wellavo.android.view.gallary;

import android.content.Context;

import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.util.reflect.ReflectionHelper;
import com.wellavo.android.view.gallary.base.AbstractGalley;

public class GalleyFactory
{
    public static AbstractGalley createGalley(Context context)
    {
        AbstractGalley galley = null;
        // Both gallery classes declare a constructor taking just a Context.
        Class[] paramType = { Context.class} ;
        Object[] params = { context } ;

        try {
            if (ScreenConfig.galleyType == 0)
                galley = (AbstractGalley) ReflectionHelper.createInstance("com.wellavo.android.view.gallary.GalleyCommon", paramType, params);
            else if (ScreenConfig.galleyType == 1)
                galley = (AbstractGalley) ReflectionHelper.createInstance("com.wellavo.android.view.gallary.Galley3D", paramType, params);
            else {
                galley = (AbstractGalley) ReflectionHelper.createInstance("com.wellavo.android.view.gallary.GalleyCommon", paramType, params);
            }
        } catch (Exception e) {
            // A failed creation is only printed, so null is returned and callers must check for
            // it.
            e.printStackTrace();
        }
        return galley;
    }
}
