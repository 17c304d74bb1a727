/*
 * Tests AdController and AdSession against a local AdServer. The controller is built with a delay
 * handler that stores its context and object in handled, and with onAdEvent overridden to append
 * each code to events; showMaterial's display callback sets displayed. Each test calls into the
 * code, then await idles the main looper until the expected events, server records or static
 * settings appear. The material tests compare the shown bitmap with the sizes IxRoutes serves.
 */
package com.ixrilix.android.ads.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import adserver.IxRoutes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.ixrilix.android.ads.AdState;
import com.ixrilix.android.ads.GlobalSettings;
import com.ixrilix.android.ads.views.GifImageView;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdTasksTest
{
	/**
	 * Codes in arrival order; assertShown compares the whole list, so any extra event fails the
	 * test.
	 */
	private final List<Integer> events = new CopyOnWriteArrayList<Integer>();
	private final Object[] handled = new Object[2];
	private final boolean[] displayed = new boolean[1];
	private AdServer server;
	private Context context;
	private AdController controller;

	@Before
	public void setUp() throws Exception
	{
		server = AdServer.start();
		context = RuntimeEnvironment.getApplication();
		controller = new AdController( ( c, obj ) -> { handled[0] = c; handled[1] = obj; } )
		{
			@Override
			void onAdEvent( int code, String message )
			{
				events.add( code );
			}
		};
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	/** Idles the main looper until done, for at most about five seconds. */
	private static void await( BooleanSupplier done ) throws InterruptedException
	{
		// Sleeps before each idle so background work has time to post; the final assertTrue is the
		// timeout failure.
		for ( int i = 0; i < 500 && !done.getAsBoolean(); i++ )
		{
			Thread.sleep( 10 );
			shadowOf( Looper.getMainLooper() ).idle();
		}
		assertTrue( done.getAsBoolean() );
	}

	/** Shows the material and waits for its events: a failure reports 18 from the task and from the callback. */
	private GifImageView show( String name, String path, int eventCount ) throws InterruptedException
	{
		GifImageView view = new GifImageView( context );
		// The served tests pass a null path; the missing-material test passes a cache-dir file
		// that does not exist.
		controller.showMaterial( name, path, view, () -> displayed[0] = true );
		await( () -> events.size() >= eventCount );
		return view;
	}

	private void assertShown( GifImageView view )
	{
		assertEquals( List.of( 17 ), events );
		assertTrue( displayed[0] );
		// A drawable that is not a BitmapDrawable fails the test with a ClassCastException.
		Bitmap bitmap = ( (BitmapDrawable) view.getDrawable() ).getBitmap();
		assertEquals( IxRoutes.MATERIAL_WIDTH, bitmap.getWidth() );
		assertEquals( IxRoutes.MATERIAL_HEIGHT, bitmap.getHeight() );
	}

	@Test
	public void servedGifIsShown() throws Exception
	{
		assertShown( show( "ad.gif", null, 1 ) );
	}

	@Test
	public void servedJpgIsShown() throws Exception
	{
		assertShown( show( "ad.jpg", null, 1 ) );
	}

	@Test
	public void servedPngIsShown() throws Exception
	{
		assertShown( show( "ad.png", null, 1 ) );
	}

	@Test
	public void missingMaterialReports18() throws Exception
	{
		// Waits for two events, then expects both to be 18, with no display callback and no
		// drawable.
		GifImageView view = show( "ad.png", new File( context.getCacheDir(), "none.png" ).getPath(), 2 );
		assertEquals( List.of( 18, 18 ), events );
		assertFalse( displayed[0] );
		assertNull( view.getDrawable() );
	}

	@Test
	public void actionsReachServer() throws Exception
	{
		controller.sendAction( "click" );
		controller.sendSimpleAction( "show" );
		// The server records each action as action=<name>,0,0,0 followed by &model= and the device
		// model.
		String model = "&model=" + Build.MODEL;
		await( () -> IxRoutes.ACTIONS.contains( "action=click,0,0,0" + model )
				&& IxRoutes.ACTIONS.contains( "action=show,0,0,0" + model ) );
	}

	@Test
	public void setupMovesSessionToReceivingAds() throws Exception
	{
		shadowOf( (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE ) ).setLine1Number( "13800000000" );
		AdSession session = new AdSession( context );
		session.start();
		await( () -> session.state == AdState.EReceiveAd );
		assertEquals( "13800000000", session.phoneNumber.toString() );
		// Spaces in the model are sent as %20.
		assertEquals( Build.MODEL.replaceAll( " ", "%20" ), session.deviceModel.toString() );
		assertTrue( new File( Environment.getExternalStorageDirectory(), "IxriLix_" + context.getPackageName() + ".txt" ).exists() );
	}

	@Test
	public void lbsAnswerReachesLocationSettings() throws Exception
	{
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid( 31230, 121470 );
		shadowOf( (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE ) ).setCellLocation( cell );
		// The static coordinates are zeroed so that values left by an earlier test cannot satisfy
		// the wait.
		GlobalSettings.latitude = GlobalSettings.longitude = 0;
		AdSession session = new AdSession( context );
		session.startLocation();
		try
		{
			// Exact double equality: the parsed answer must produce these very doubles.
			await( () -> GlobalSettings.latitude == 31.23 && GlobalSettings.longitude == 121.47 );
		}
		finally
		{
			// Location updates stop even when the wait times out.
			session.stopLocation();
		}
	}

	@Test
	public void delayHandsContextToHandler() throws Exception
	{
		controller.delay( context, "ad" );
		await( () -> handled[1] != null );
		// assertSame checks that the very context passed to delay reaches the handler.
		assertSame( context, handled[0] );
		assertEquals( "ad", handled[1] );
	}
}
