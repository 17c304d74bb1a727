/*
 * Tests the diandong ad SDK end to end against a local AdServer, reading results straight from its
 * DianDong SQLite database through count. setUp resets the AppState singleton and replaces
 * AdDatabase's static instance, so every test starts unregistered with fresh tables; tearDown
 * releases the SDK and stops the server. Work runs in three places, each with its own wait: jobs
 * on RemoteAdManager's worker are flushed by drainWorker, main-looper timers by idleFor, and
 * anything else by polling with await. storeAd writes ads with start and end times in epoch
 * seconds.
 */
package com.nd.diandong.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nd.diandong.AdView;
import com.nd.diandong.AdWebViewClient;
import com.wellavo.android.Reader;
import com.wellavo.android.controller.BookController;

import adserver.AdServer;
import adserver.NdRoutes;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest
{
	private static final String DEFAULT_PAGE = "file:///android_asset/default_html/index.html";

	private AdServer server;

	private Application app;

	@Before
	public void setUp() throws Exception
	{
		server = AdServer.start();
		app = RuntimeEnvironment.getApplication();
		// AppState is a singleton that outlives each test's application, so every field a test
		// reads is reset here.
		AppState state = AppState.getInstance();
		state.setContext( app );
		state.setInitialized( false );
		state.setPaused( false );
		state.setAppInfo( null );
		state.setLoadLimit( 10 );
		// AdDatabase keeps the context of its first use; each test has a new app and data folder
		Field db = AdDatabase.class.getDeclaredField( "instance" );
		db.setAccessible( true );
		db.set( null, new AdDatabase() );
		AdDatabase.getInstance().initTables();
	}

	@After
	public void tearDown()
	{
		AdSdk.release();
		server.stop();
	}

	@Test
	public void adViewStartsTheSdkAndItsDetachStopsIt() throws Exception
	{
		AdView view = showBanner();
		// Attaching the banner activates the SDK with the channel given to the AdView; once the
		// worker drains, appinfo holds one row of event type 5.
		assertTrue( AppState.getInstance().isActive() );
		assertEquals( "demo", AppState.getInstance().getChannel() );
		drainWorker();
		assertEquals( 1, count( "select count(*) from appinfo where eventtype=5" ) );

		( (ViewGroup) view.getParent() ).removeView( view );
		// Removing the view from its parent detaches it, which deactivates the SDK and marks it
		// paused.
		assertFalse( AppState.getInstance().isActive() );
		assertTrue( AppState.getInstance().isPaused() );
	}

	@Test
	@GraphicsMode( GraphicsMode.Mode.NATIVE )
	@Config( qualifiers = "w480dp-h800dp" )
	public void readerShowsTheBannerWhenTheManifestTurnsAdsOn() throws Exception
	{
		// The first start runs without ISAD meta-data and must add no overlay; the second runs
		// after the manifest meta-data turns ISAD on.
		Reader.reset();
		Reader.start();
		assertNull( BookController.getInstance().getOverlayView() );

		shadowOf( app.getPackageManager() ).getInternalMutablePackageInfo( app.getPackageName() ).applicationInfo.metaData
				.putBoolean( "ISAD", true );
		Reader.start();
		View banner = BookController.getInstance().getOverlayView();
		assertTrue( banner instanceof AdView );
		// The banner sits in the page layout and uses the wellavo channel, and with nothing stored
		// it loads the default page.
		assertSame( BookController.getInstance().getPageLayout(), banner.getParent() );
		assertEquals( "wellavo", AppState.getInstance().getChannel() );
		assertEquals( DEFAULT_PAGE, shadowOf( (WebView) ( (AdView) banner ).getChildAt( 0 ) ).getLastLoadedUrl() );
	}

	@Test
	public void bannerPagesGetTheCoordinateBridgeOnlyFromPlatform19() throws Exception
	{
		AdView view = showBanner();
		// SDK_INT is a static field, so it is set to 18 only around the second addChildAdView and
		// restored in finally. The child added then must lack the es bridge, while the first child
		// has it.
		assertNotNull( shadowOf( (WebView) view.getChildAt( 0 ) ).getJavascriptInterface( "es" ) );
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField( Build.VERSION.class, "SDK_INT", 18 );
		try
		{
			AdView.addChildAdView( view, view );
		}
		finally
		{
			ReflectionHelpers.setStaticField( Build.VERSION.class, "SDK_INT", sdk );
		}
		assertEquals( 2, view.getChildCount() );
		assertNull( shadowOf( (WebView) view.getChildAt( 1 ) ).getJavascriptInterface( "es" ) );
	}

	@Test
	public void unreachableServerShowsTheDefaultPage() throws Exception
	{
		// With the server stopped and the setting pointing at port 1 on the loopback address,
		// connections fail. The banner therefore falls back to the default page and the SDK stays
		// uninitialised.
		server.stop();
		System.setProperty( AdConfig.SERVER_SETTING, "http://127.0.0.1:1" );
		AdView view = showBanner();
		drainWorker();
		assertEquals( DEFAULT_PAGE, shadowOf( (WebView) view.getChildAt( 0 ) ).getLastLoadedUrl() );
		assertFalse( AppState.getInstance().isInitialized() );
	}

	@Test
	public void storedAdsShowInTurnAndEachShowCountsOnce() throws Exception
	{
		long now = System.currentTimeMillis() / 1000;
		storeAd( "a1", now - 60, now + 60 );
		storeAd( "a2", now - 60, now + 60 );
		AdView view = showBanner();
		String first = shadowOf( (WebView) view.getChildAt( 0 ) ).getLastLoadedUrl();
		assertTrue( first, first.matches( "file://.*/a[12]/index.html" ) );
		String tid = first.replaceAll( ".*/(a[12])/index.html", "$1" );

		// After 3 s a second child has been added while the first stays visible. At 8 s, past the
		// first ad's 5 s show time, that ad must have been counted exactly once in both statdata
		// and taskadv.
		idleFor( 3000 );
		assertEquals( View.VISIBLE, view.getChildAt( 0 ).getVisibility() );
		assertEquals( 2, view.getChildCount() );
		idleFor( 5000 );
		assertEquals( View.VISIBLE, view.getChildAt( 0 ).getVisibility() );
		assertEquals( 1, count( "select count(*) from statdata where show_count=1 and tid=?", tid ) );
		assertEquals( 1, count( "select showCount from taskadv where tid=?", tid ) );
	}

	@Test
	public void outOfWindowAdsAreNotShown() throws Exception
	{
		long now = System.currentTimeMillis() / 1000;
		storeAd( "past", now - 120, now - 60 );
		storeAd( "future", now + 60, now + 120 );
		// 8 is the showtype that storeAd writes. Ads past their end or before their start give no
		// URL, and the URL of a current one is its tid.
		assertNull( AdvModule.getInstance().requestAd( 8 ).getUrl() );
		storeAd( "current", now - 60, now + 60 );
		assertEquals( "current", AdvModule.getInstance().requestAd( 8 ).getUrl() );
	}

	@Test
	public void clickRecordsAndOpensByScheme() throws Exception
	{
		long now = System.currentTimeMillis() / 1000;
		storeAd( "c1", now - 60, now + 60 );
		AdWebViewClient client = new AdWebViewClient();
		client.setUrl( "c1" );
		client.setBody( "hello" );
		client.setPosition( 8 );
		// Each row holds the link, the expected intent action and the expected data. mailto starts
		// an activity with no data, geo becomes a maps query, and pkg: and video: lose their
		// prefix.
		String[][] links = {
				{ "tel:10086", Intent.ACTION_DIAL, "tel:10086" },
				{ "smsto:10086", Intent.ACTION_SENDTO, "smsto:10086" },
				{ "mailto:ad@example.com", Intent.ACTION_SEND, null },
				{ "geo:31.2,121.5", Intent.ACTION_VIEW, "http://maps.google.com/maps?q=31.2,121.5" },
				{ "pkg:http://example.com/a.mp4", Intent.ACTION_VIEW, "http://example.com/a.mp4" },
				{ "video:http://example.com/b.mp4", Intent.ACTION_VIEW, "http://example.com/b.mp4" },
				{ "http://example.com/", Intent.ACTION_VIEW, "http://example.com/" } };
		for ( String[] link : links )
		{
			assertTrue( client.shouldOverrideUrlLoading( null, link[0] ) );
			Intent intent = shadowOf( app ).getNextStartedActivity();
			assertEquals( link[0], link[1], intent.getAction() );
			assertEquals( link[0], link[2], intent.getDataString() );
		}
		// Seven links give seven statdata rows with click_count 1 and a clickCount of 7, while
		// clicks leave showCount at 0.
		assertEquals( 7, count( "select count(*) from statdata where click_count=1 and tid='c1'" ) );
		assertEquals( 7, count( "select clickCount from taskadv where tid='c1'" ) );
		assertEquals( 0, count( "select showCount from taskadv where tid='c1'" ) );
	}

	@Test
	public void aSecondCallOnOneHelperReadsWhileTheFirstClosesTheDatabase() throws Exception
	{
		final Thread first = Thread.currentThread();
		final CountDownLatch held = new CountDownLatch( 1 ), opened = new CountDownLatch( 1 );
		final boolean[] found = new boolean[1];
		final Thread[] second = new Thread[1];
		final DatabaseHelper[] helper = new DatabaseHelper[1];
		// The cursor factory wraps every cursor the helper opens; its close hook acts once, on the
		// test thread, inside the first call.
		helper[0] = new DatabaseHelper( app, null, ( db, driver, table, query ) -> new SQLiteCursor( driver, table, query )
		{
			@Override
			public void close()
			{
				super.close();
				// Only the first close on the test thread acts; later closes, and closes on other
				// threads, pass straight through.
				if ( Thread.currentThread() != first || second[0] != null )
					return;
				// the first call's last step in its lock: a thread holds the database's monitor, which its
				// close takes, until the second call has the database (or 500 ms)
				new Thread( () -> {
					synchronized ( db )
					{
						held.countDown();
						try { opened.await( 500, TimeUnit.MILLISECONDS ); } catch ( InterruptedException e ) { }
					}
				} ).start();
				try { held.await(); } catch ( InterruptedException e ) { }
				// The second call starts while the first is still inside close, so the two calls
				// overlap on one helper.
				second[0] = new Thread( () -> found[0] = helper[0].tableExists( "register" ) );
				second[0].start();
			}
		}, 1 )
		{
			@Override
			public SQLiteDatabase getReadableDatabase()
			{
				SQLiteDatabase db = super.getReadableDatabase();
				// Once the second call has the database, opened lets the blocking thread release
				// the monitor instead of waiting out its 500 ms.
				if ( Thread.currentThread() == second[0] )
					opened.countDown();
				return db;
			}
		};
		// loadRegister is the first call; join waits up to 5 s for the second, and found holds
		// whether that call saw the register table.
		helper[0].loadRegister();
		second[0].join( 5000 );
		assertTrue( found[0] );
	}

	@Test
	public void registersThenFetchesTheAdList() throws Exception
	{
		assertFalse( AdDatabase.getInstance().hasRegister() );
		AdSdk.init( app, "demo" );
		// Right after init nothing is stored, so the first pick returns null; the drained worker
		// then completes the registration.
		assertNull( EmbeddedAdManager.getInstance().pickAdForType( 8 ) );
		drainWorker();
		assertTrue( AppState.getInstance().isInitialized() );
		assertTrue( AdDatabase.getInstance().hasRegister() );
		assertEquals( 16, AppState.getInstance().getAppInfo().getSecret().length() );
		assertEquals( 1, count( "select count(*) from register where distributorid='demo'" ) );

		// A second pick once registered fetches the list; the task count is polled rather than
		// checked once.
		EmbeddedAdManager.getInstance().pickAdForType( 8 );
		drainWorker();
		await( () -> AdDatabase.getInstance().countTasks() == 2 );
		assertEquals( 2, count( "select count(*) from taskadv where tid in ('demo1','demo2')" ) );
	}

	@Test
	public void seeOtherMakesTheClientRegisterAgain() throws Exception
	{
		AdSdk.init( app, "demo" );
		drainWorker();
		// A stale register record replaces the real one and refreshRegisterState loads it; the SDK
		// still counts as initialised.
		AppInfo stale = new AppInfo();
		stale.setIconUrl( "unknown" );
		stale.setPackageName( "0123456789abcdef" );
		AdDatabase.getInstance().saveRegister( stale );
		AdDatabase.getInstance().refreshRegisterState();
		assertTrue( AppState.getInstance().isInitialized() );

		// Fetching with the stale record makes the SDK forget its registration: the register table
		// is emptied and initialised turns false.
		LocalAdManager.getInstance().fetchAds();
		drainWorker();
		assertFalse( AppState.getInstance().isInitialized() );
		assertEquals( 0, count( "select count(*) from register" ) );

		EmbeddedAdManager.getInstance().pickAdForType( 8 );
		drainWorker();
		assertTrue( AppState.getInstance().isInitialized() );
		assertNotEquals( "unknown", AppState.getInstance().getAppInfo().getDeviceId() );
	}

	@Test
	public void downloaderUnzipsEachResourceAndStoresTheTasks() throws Exception
	{
		AppState.getInstance().setInitialized( true );
		long now = System.currentTimeMillis() / 1000;
		// One banner task whose resource is a zip on the local server, written to the cache dir as
		// task_1.xml.
		File xml = new File( FileUtils.getCacheDir() + "task_1.xml" );
		write( xml, "<tasks><task><tid>z1</tid><showtype>8</showtype><stime>" + ( now - 60 ) + "</stime><etime>"
				+ ( now + 60 ) + "</etime><showtime>10</showtime><res><path>" + server.base()
				+ "/res/z1.zip</path><width>320</width><height>50</height></res></task></tasks>" );
		AdDatabase.getInstance().deleteTaskByTid( xml.getPath() );

		DownloadTrigger.getInstance().startDownload();
		// The download ends with one stored task, the list file deleted, the zip unpacked into a
		// folder named after the tid and then removed, a resourceadv row pointing at that folder,
		// and xmlpath emptied.
		await( () -> AdDatabase.getInstance().countTasks() == 1 );
		await( () -> !xml.exists() );
		String dir = FileUtils.getCacheDir() + "z1";
		assertTrue( new File( dir, "index.html" ).exists() );
		assertTrue( new File( dir, "msg.xml" ).exists() );
		assertFalse( new File( dir, "z1.zip" ).exists() );
		assertEquals( 1, count( "select count(*) from resourceadv where tid='z1' and image_path=?", dir ) );
		await( () -> count( "select count(*) from xmlpath" ) == 0 );
		assertEquals( "z1", AdvModule.getInstance().requestAd( 8 ).getSubject() );
	}

	@Test
	public void usageReportIsUploadedWithTheRegisterKeyAndThenDeleted() throws Exception
	{
		AdSdk.init( app, "demo" );
		drainWorker();
		// Start times are in ms, while the expected lines carry seconds. In these Java literals
		// the escaped \f stands for the two characters backslash and f, which separate the fields
		// of the server lines.
		long firstStart = AppInfoReporter.getInstance().getStartTime();
		RemoteAdManager.getInstance().fetchAds();
		drainWorker();
		// The second init after release must upload the first start (field 5) and a field-6 line
		// for the first session, plus the new start, and must delete older appinfo rows.
		AdSdk.release();

		AdSdk.init( app, "demo" );
		drainWorker();
		List<String> lines = NdRoutes.received();
		assertTrue( lines.toString(), lines.contains( "demo\\f5\\f" + firstStart / 1000 ) );
		assertTrue( lines.toString(), lines.contains( "demo\\f5\\f" + AppInfoReporter.getInstance().getStartTime() / 1000 ) );
		assertTrue( lines.toString(), lines.toString().contains( "demo\\f6\\f" + firstStart / 1000 + "\\f" ) );
		assertEquals( 0, count( "select count(*) from appinfo where stime<?", "" + AppInfoReporter.getInstance().getStartTime() ) );
	}

	@Test
	public void schedulerTickUploadsTheStatsAndClearsThem() throws Exception
	{
		long now = System.currentTimeMillis() / 1000;
		storeAd( "s1", now - 60, now + 60 );
		// nextInterval is static: 50 ms makes the scheduler tick almost at once, and finally puts
		// back the two-minute value for other tests.
		AdScheduler.nextInterval = 50;
		try
		{
			AdSdk.init( app, "demo" );
			RemoteAdManager.getInstance().fetchAds();
			drainWorker();
			// Worked example: with now = 1000 s the show runs from 995000 to 1000000 ms, and the
			// expected line carries 995 and 1000.
			AdvModule.getInstance().saveShowNum( now * 1000 - 5000, now * 1000, "s1", 8 );
			assertEquals( 1, count( "select count(*) from statdata" ) );
			await( () -> {
				// This condition idles the main looper on each poll, which await itself never
				// does.
				shadowOf( Looper.getMainLooper() ).idle();
				return NdRoutes.received().contains( "demo\\fs1\\f8\\f" + ( now - 5 ) + "\\f" + now + "\\f1\\f0\\f0" );
			} );
			await( () -> count( "select count(*) from statdata" ) == 0 );
		}
		finally
		{
			AdScheduler.nextInterval = AdConfig.TWO_MINUTES_MS;
		}
	}

	private AdView showBanner()
	{
		Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
		AdView view = new AdView( activity, "demo" );
		activity.setContentView( view );
		shadowOf( Looper.getMainLooper() ).idle();
		// Robolectric's windows tell their views they are GONE: show the banner's window
		view.dispatchWindowVisibilityChanged( View.VISIBLE );
		return view;
	}

	private static void idleFor( long ms )
	{
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( ms ) );
	}

	/** Waits for the jobs queued on the SDK's worker so far. */
	private static void drainWorker() throws Exception
	{
		// A marker job posted behind everything queued so far; when it runs, the earlier jobs have
		// run, provided the worker runs jobs in order. Jobs those jobs queue later are not waited
		// for.
		final CountDownLatch done = new CountDownLatch( 1 );
		RemoteAdManager.getInstance().post( new Runnable()
		{
			public void run()
			{
				done.countDown();
			}
		} );
		assertTrue( done.await( 5, TimeUnit.SECONDS ) );
	}

	private static void await( Callable<Boolean> condition ) throws Exception
	{
		// Up to 250 polls 20 ms apart, about 5 s, without idling the looper; the last check is the
		// failure.
		for ( int i = 0; i < 250 && !condition.call(); i++ )
			Thread.sleep( 20 );
		assertTrue( condition.call() );
	}

	private int count( String sql, String... args )
	{
		SQLiteDatabase db = app.openOrCreateDatabase( "DianDong", 0, null );
		Cursor c = db.rawQuery( sql, args );
		// Returns the first column of the first row, or -1 when the query has no rows.
		int n = c.moveToFirst() ? c.getInt( 0 ) : -1;
		c.close();
		db.close();
		return n;
	}

	private static void write( File file, String text ) throws Exception
	{
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream( file );
		out.write( text.getBytes( "UTF-8" ) );
		out.close();
	}

	/** A stored banner ad with a 5 s show time, as the downloader leaves it. */
	private static void storeAd( String tid, long stime, long etime ) throws Exception
	{
		// Paths append the tid straight to FileUtils.getCacheDir(), as the downloader test does
		// for its folder.
		File dir = new File( FileUtils.getCacheDir() + tid );
		write( new File( dir, "index.html" ), tid );
		ConcurrentHashMap res = new ConcurrentHashMap();
		res.put( "path", dir.getPath() );
		ConcurrentHashMap task = new ConcurrentHashMap();
		task.put( "tid", tid );
		task.put( "showtype", "8" );
		task.put( "stime", "" + stime );
		task.put( "etime", "" + etime );
		task.put( "showtime", "5" );
		task.put( "res", new ArrayList( Arrays.asList( res ) ) );
		new AdTaskSaver().saveTasks( Arrays.asList( task ) );
	}
}
