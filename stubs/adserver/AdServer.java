/*
 * Stand-in for the ad services' servers that the bundled ad SDKs call (the com.nd.diandong ad server, the
 * ad networks of the com.adsmogo adapters, the com.ixrilix ad server). It is not those services: a small
 * HTTP server on this machine's loopback that answers each SDK's requests in the form its code reads, built
 * from the request. Each SDK's routes live beside it (NdRoutes, MogoRoutes, IxRoutes).
 * start() points the SDKs at it through the setting "ad.server" (a system property).
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class AdServer
{
	/** The setting that points the SDKs at an ad server: "http://host:port". */
	public static final String SETTING = "ad.server";

	private final HttpServer server;

	private AdServer() throws IOException
	{
		server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		server.setExecutor( Executors.newCachedThreadPool() );
	}

	public static AdServer start() throws IOException
	{
		AdServer s = new AdServer();
		NdRoutes.register( s );
		MogoRoutes.register( s );
		IxRoutes.register( s );
		s.server.start();
		System.setProperty( SETTING, s.base() );
		return s;
	}

	public String base()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void route( String path, HttpHandler handler )
	{
		server.createContext( path, handler );
	}

	public void stop()
	{
		System.clearProperty( SETTING );
		server.stop( 0 );
	}

	public static byte[] body( HttpExchange ex ) throws IOException
	{
		return readAll( ex.getRequestBody() );
	}

	static byte[] readAll( InputStream in ) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for ( int n; ( n = in.read( buf ) ) > 0; )
			out.write( buf, 0, n );
		return out.toByteArray();
	}

	/** A picture of one colour, encoded in the format ("gif", "jpg", "png", "bmp"). */
	static byte[] image( int width, int height, int rgb, String format ) throws IOException
	{
		BufferedImage image = new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB );
		int[] pixels = new int[width * height];
		Arrays.fill( pixels, rgb );
		image.setRGB( 0, 0, width, height, pixels, 0, width );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write( image, format, out );
		return out.toByteArray();
	}

	/** The name=value pairs of a query string or a form body. */
	public static Map<String, String> params( String text ) throws IOException
	{
		Map<String, String> map = new HashMap<String, String>();
		if ( text == null )
			return map;
		for ( String pair : text.split( "&" ) )
		{
			int eq = pair.indexOf( '=' );
			if ( eq > 0 )
				map.put( URLDecoder.decode( pair.substring( 0, eq ), "UTF-8" ), URLDecoder.decode( pair.substring( eq + 1 ), "UTF-8" ) );
		}
		return map;
	}

	public static void reply( HttpExchange ex, int status, String type, byte[] body ) throws IOException
	{
		if ( type != null )
			ex.getResponseHeaders().set( "Content-Type", type );
		ex.sendResponseHeaders( status, body.length == 0 ? -1 : body.length );
		OutputStream out = ex.getResponseBody();
		out.write( body );
		out.close();
	}
}
