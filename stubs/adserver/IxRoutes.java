/*
 * Stand-in for the ad server that the com.ixrilix code calls: its routes on AdServer.
 * /ix/material/NAME.gif|.jpg|.png answers a small image that it encodes itself in the format the name asks
 * for; /ix/action records the query of each action request it is sent (ACTIONS); /ix/lbs answers the
 * location "latitude,longitude" that it works out from the cell's lac and cid (thousandths of a degree).
 */
package adserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IxRoutes
{
	public static final int MATERIAL_WIDTH = 24;
	public static final int MATERIAL_HEIGHT = 16;

	/** The query of each action request seen since the server started. */
	public static final List<String> ACTIONS = new CopyOnWriteArrayList<String>();

	static void register( AdServer server )
	{
		ACTIONS.clear();
		server.route( "/ix/material/", ex -> {
			String path = ex.getRequestURI().getPath();
			String format = path.substring( path.lastIndexOf( '.' ) + 1 );
			if ( !format.matches( "gif|jpg|png" ) )
			{
				AdServer.reply( ex, 404, null, new byte[0] );
				return;
			}
			AdServer.reply( ex, 200, "image/" + format.replace( "jpg", "jpeg" ), AdServer.image( MATERIAL_WIDTH, MATERIAL_HEIGHT, 0xE08020, format ) );
		} );
		server.route( "/ix/action", ex -> {
			ACTIONS.add( ex.getRequestURI().getRawQuery() );
			AdServer.reply( ex, 200, null, new byte[0] );
		} );
		server.route( "/ix/lbs", ex -> {
			Map<String, String> params = AdServer.params( ex.getRequestURI().getRawQuery() );
			try
			{
				String answer = Integer.parseInt( params.get( "lac" ) ) / 1000.0 + "," + Integer.parseInt( params.get( "cid" ) ) / 1000.0;
				AdServer.reply( ex, 200, "text/plain", answer.getBytes( "UTF-8" ) );
			}
			catch ( NumberFormatException e )
			{
				AdServer.reply( ex, 400, null, new byte[0] );
			}
		} );
	}
}
