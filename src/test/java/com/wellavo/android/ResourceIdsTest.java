package com.wellavo.android;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest
{
	private static void check( int expected, String name, String type )
	{
		Resources res = RuntimeEnvironment.getApplication().getResources();
		assertEquals( name, expected, res.getIdentifier( name, type, "com.wellavo.android" ) );
	}

	@Test
	public void packagedIdsEqualRJava()
	{
		check( R.layout.main, "main", "layout" );
		check( R.layout.medialayout, "medialayout", "layout" );
		check( R.layout.testmask, "testmask", "layout" );
		check( R.drawable.ic_launcher, "ic_launcher", "drawable" );
		check( R.drawable.ios_media_play, "ios_media_play", "drawable" );
		check( R.drawable.ios_media_pause, "ios_media_pause", "drawable" );
		check( R.id.relativeLayout1, "relativeLayout1", "id" );
		check( R.string.app_name, "app_name", "string" );
	}
}
