package com.wellavo.android.view.component.moudle.slide;

import android.view.View;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.ViewComponent;

/**
 * Loads one image off the calling code into a component's loadImage (a VerticleSlideClick, a
 * CatalogModel). The path is fixed when the loader is built.
 */
public class VerticleSlideClickLoader implements Runnable
{
    final ViewComponent component;
    String path;
    int index;

    public VerticleSlideClickLoader(ViewComponent component, String path, int index)
    {
        this.component = component;
        this.path = path;
        this.index = index;
    }

    public void run()
    {
        try
        {
            if (AppConfig.loadFromFile)
            {
                component.loadImage(ResourceLoader.getInstance().openFileStream(path));
            }
            else
            {
                component.loadImage(ResourceLoader.getInstance().openAssetStream(((View) component).getContext(), path));
            }
        }
        catch (OutOfMemoryError e)
        {
            Logger.log("CatalogModel", "load", e.toString());
        }
    }
}
