package com.wellavo.android.view.component.moudle.slide;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.util.resource.ResourceLoader;

/**
 * Loads one image off the calling code. The path is fixed when the loader is built.
 */
class VerticleSlideClickLoader implements Runnable
{
    final VerticleSlideClick click;
    String path;
    int index;

    public VerticleSlideClickLoader(VerticleSlideClick verticleslideclick, String s, int i)
    {
        click = verticleslideclick;
        path = s;
        index = i;
    }

    public void run()
    {
        try
        {
            if (AppConfig.loadFromFile)
            {
                click.loadImage(ResourceLoader.getInstance().openFileStream(path));
            }
            else
            {
                click.loadImage(ResourceLoader.getInstance().openAssetStream(click.getContext(), path));
            }
        }
        catch (OutOfMemoryError e)
        {
            Logger.log("CatalogModel", "load", e.toString());
        }
    }
}
