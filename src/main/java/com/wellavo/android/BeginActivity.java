/*
 * Starts the book: loads book.xml into a Book, derives orientation, screen size, sample size and
 * flip mode from its settings into the static ScreenConfig and AppConfig fields, then hands the
 * book to BookController, shows a ViewPage filled by it and starts a splash timer. The order in
 * onCreate matters: the book is loaded before the orientation is chosen, the sizes are stored
 * before the page view is built, and the window requests come before setContentView. Back sends
 * the task to the background rather than finishing the activity.
 */
package com.wellavo.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.wellavo.android.attribute.BookDataLoader;
import com.wellavo.android.attribute.model.Book;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.controller.ActivityRegistry;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.util.common.ViewSetup;
import com.wellavo.android.view.subpage.ViewPage;

public class BeginActivity extends Activity 
{
    /**
     * Set in onCreate to the view shown as the content and filled by BookController.
     */
    ViewPage pageView = null;
    
    /**
     * Copies the manifest meta-data ISAD and APPSEC into AppConfig; by Bundle rules a missing ISAD
     * reads as false and a missing APPSEC as null. A failed package lookup only prints the trace
     * and leaves the earlier AppConfig values.
     */
    private void loadAdFlag()
    {	    	
    	try	   
    	{
			ApplicationInfo ai=getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);  
			Bundle bundle=ai.metaData;  
    			    			
			AppConfig.adEnabled = bundle.getBoolean("ISAD");    			
			AppConfig.adAppsec = bundle.getString("APPSEC");
		} 
    	catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		} 
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        new ViewSetup( this );
        
        //取消标题栏
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
    			WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// Both window requests come before setContentView below, as Android requires for
		// requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	Book book = null;
    	// WellavoReader.show sets this flag, and then book.xml is fetched through the getFile
    	// overload without a context; otherwise this activity is passed in.
    	if ( AppConfig.loadFromFile )
    	{
    		book = BookDataLoader.getInstance().load( ResourceLoader.getInstance().getFile( "book.xml" ) ); 
    	}
    	else 	
    	{
    		book = BookDataLoader.getInstance().load( ResourceLoader.getInstance().getFile( this, "book.xml" ) ); 
    	}
		
		AppConfig.display = getWindowManager().getDefaultDisplay(); 
		
		// Orientation matching is by substring: "hor_ver" sets horVerMode but, lacking "_hor",
		// still takes the portrait branch, while "ver_hor" contains "_hor" and goes landscape.
		// This method only ever sets horVerMode to true.
		if ( book.getSettings().orientation.contains( "hor_ver" ) )
		{
			ScreenConfig.horVerMode = true;
		}
				
		if ( !book.getSettings().orientation.contains( "_hor" ) )
		{
			ScreenConfig.landscape = false;
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
			ScreenConfig.requestedWidth = AppConfig.display.getWidth();
			ScreenConfig.requestedHeight = AppConfig.display.getHeight();
		}
		else 
		{
			ScreenConfig.landscape = true;
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
			ScreenConfig.requestedWidth = AppConfig.display.getHeight();
			ScreenConfig.requestedHeight = AppConfig.display.getWidth();
		}
		
		// This block runs after the one above and overrides its orientation and sides with the
		// ScreenConfig.landscape that the book's orientation set there.
		if ( ScreenConfig.landscape )
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
			// Max and min make the sides independent of how the display reports itself: a display
			// giving 480x800 or 800x480 yields 800 wide and 480 high here either way.
			ScreenConfig.requestedWidth = Math.max( AppConfig.display.getHeight(), AppConfig.display.getWidth() );
			ScreenConfig.requestedHeight = Math.min( AppConfig.display.getHeight(), AppConfig.display.getWidth() );
		}
		else
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
			ScreenConfig.requestedWidth = Math.min( AppConfig.display.getHeight(), AppConfig.display.getWidth() );
			ScreenConfig.requestedHeight = Math.max( AppConfig.display.getHeight(), AppConfig.display.getWidth() );
		}
		
		// A portrait 480x800 display gives screenWidth 480 and screenHeight 800.
		ScreenConfig.screenHeight = ScreenConfig.requestedHeight;
		ScreenConfig.screenWidth = ScreenConfig.requestedWidth;
		
        BookController.getInstance().setBook( book );
        
        try
        {
        	// Page index 1 gives the sample size. With fewer than two pages
        	// or a non-numeric size, the earlier sample values stay.
        	ScreenConfig.sampleWidth = Integer.valueOf( book.getPages().get( 1 ).width );
        	ScreenConfig.sampleHeight = Integer.valueOf( book.getPages().get( 1 ).height );
        }
        catch( Exception e )
        {
        	
        }
        
        try
        {
	        // An unmatched flip type leaves flipMode and flipDuration at their earlier values; a
	        // null flipType lands in the catch with the same result.
	        if ( book.getSettings().flipType.equals( "corner_flip" ))
	        {
	        	ScreenConfig.flipMode = 0;
	        	AppConfig.flipDuration = 1000;
	        }
	        else if ( book.getSettings().flipType.equals( "slider_flip" ))
	        {
	        	ScreenConfig.flipMode = 1;
	        	AppConfig.flipDuration = 500;
	        }
	        else if ( book.getSettings().flipType.equals( "hard_flip" ))
	        {
	        	ScreenConfig.flipMode = 2;
	        	AppConfig.flipDuration = 1000;
	        }
        }
        catch( Exception e )
        {
        	e.printStackTrace();
        }

        pageView = new ViewPage(this, null , null);
        setContentView(pageView);

        // The book must already be set on the controller before the splash page is filled.
        BookController.getInstance().fillPage( pageView );
        
        // Runs after fillPage, so the values read here reach AppConfig only once the page has been
        // filled.
        loadAdFlag();
        
        SplashTimer timer = new SplashTimer( this, 3000L, 100L );
        timer.start();	        
        
        ActivityRegistry.getInstance().register( this );        
    }

    @Override
    public boolean onKeyUp ( int keyCode, KeyEvent msg )
    {
    	// Home finishes the activity and requests garbage collection. Back only moves the task to
    	// the background, so the activity stays alive. Both return true as handled; other keys get
    	// the default handling.
    	switch ( keyCode )
    	{
    	case KeyEvent.KEYCODE_HOME:
    		finish();
    		System.gc();
    		break;
    	case KeyEvent.KEYCODE_BACK:
    		this.moveTaskToBack(true);
    		break;
    	default:
    		return super.onKeyUp( keyCode, msg ); 

    	}
    	
    	return true;    	
    }         
}
