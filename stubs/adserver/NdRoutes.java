/*
 * Stand-in for the ad server that the com.nd.diandong code calls: its routes on AdServer.
 * a2.do answers register (t=1: a new device id and 16-char key), the ad list (t=2: two banner tasks
 * named after the request's appsec, whose zips /res/<tid>.zip it builds itself) and the stats upload
 * (t=3); c.do takes the usage report (t=6). Uploads are checked (length, hex, the device's AES key,
 * zlib, each line's SHA-1) and their lines kept for received(). A device id it didn't give gets 303.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class NdRoutes
{
	private static final Map<String, String> keys = new ConcurrentHashMap<String, String>();

	private static final List<String> received = new ArrayList<String>();

	private static final SecureRandom random = new SecureRandom();

	/** The lines of the usage reports and stats uploads this server took, without their digests. */
	public static synchronized List<String> received()
	{
		return new ArrayList<String>( received );
	}

	static void register( final AdServer server )
	{
		keys.clear();
		synchronized ( NdRoutes.class )
		{
			received.clear();
		}
		HttpHandler upload = new HttpHandler()
		{
			public void handle( HttpExchange ex ) throws IOException
			{
				Map<String, String> q = AdServer.params( ex.getRequestURI().getRawQuery() );
				String t = q.get( "t" );
				if ( "1".equals( t ) )
					newDevice( ex );
				else if ( !keys.containsKey( String.valueOf( q.get( "did" ) ) ) )
					AdServer.reply( ex, 303, null, new byte[0] );
				else if ( "2".equals( t ) )
					AdServer.reply( ex, 200, "text/xml", list( server.base(), q.get( "appsec" ) ).getBytes( "UTF-8" ) );
				else
					AdServer.reply( ex, upload( q, AdServer.body( ex ) ) ? 200 : 400, null, new byte[0] );
			}
		};
		server.route( "/v2/svc/android/a2.do", upload );
		server.route( "/v2/svc/android/c.do", upload );
		server.route( "/res/", new HttpHandler()
		{
			public void handle( HttpExchange ex ) throws IOException
			{
				String name = ex.getRequestURI().getPath().substring( "/res/".length() );
				AdServer.reply( ex, 200, "application/zip", zip( name.substring( 0, name.indexOf( '.' ) ) ) );
			}
		} );
	}

	private static void newDevice( HttpExchange ex ) throws IOException
	{
		String did = "d" + Long.toHexString( random.nextLong() & Long.MAX_VALUE );
		StringBuilder sec = new StringBuilder();
		for ( int i = 0; i < 16; i++ )
			sec.append( "abcdefghijklmnopqrstuvwxyz0123456789".charAt( random.nextInt( 36 ) ) );
		keys.put( did, sec.toString() );
		String xml = "<register><did>" + did + "</did><sec>" + sec + "</sec></register>";
		AdServer.reply( ex, 200, "text/xml", xml.getBytes( "UTF-8" ) );
	}

	/** Two banner tasks (show type 8) that run from a minute ago to a day from now. */
	private static String list( String base, String appsec )
	{
		long now = System.currentTimeMillis() / 1000;
		StringBuilder xml = new StringBuilder( "<tasks>" );
		for ( int i = 1; i <= 2; i++ )
		{
			String tid = appsec + i;
			xml.append( "<task><tid>" ).append( tid ).append( "</tid><applimit>0</applimit><pri>1</pri>" )
				.append( "<showtype>8</showtype><pstime>0</pstime><petime>0</petime><stime>" ).append( now - 60 )
				.append( "</stime><etime>" ).append( now + 86400 ).append( "</etime><count>0</count>" )
				.append( "<showtime>10</showtime><feetype>0</feetype><title>" ).append( tid ).append( "</title><uid>u" )
				.append( i ).append( "</uid><res><restype>1</restype><path>" ).append( base ).append( "/res/" )
				.append( tid ).append( ".zip</path><clickurl>tel:10086</clickurl><size>0</size><width>320</width>" )
				.append( "<height>50</height><position>0</position><adtext>" ).append( tid ).append( "</adtext></res></task>" );
		}
		return xml.append( "</tasks>" ).toString();
	}

	private static byte[] zip( String tid ) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream( bytes );
		zip.putNextEntry( new ZipEntry( "index.html" ) );
		zip.write( ( "<html><body><a href=\"tel:10086\">" + tid + "</a></body></html>" ).getBytes( "UTF-8" ) );
		zip.putNextEntry( new ZipEntry( "msg.xml" ) );
		zip.write( ( "<msg><title>" + tid + "</title><content>about " + tid + "</content></msg>" ).getBytes( "UTF-8" ) );
		zip.close();
		return bytes.toByteArray();
	}

	/** Checks an upload against its md5 and len, opens it with the device's key and keeps its lines. */
	private static boolean upload( Map<String, String> q, byte[] body )
	{
		try
		{
			if ( !hex( body ).equals( q.get( "md5" ) ) || body.length != Integer.parseInt( q.get( "len" ) ) )
				return false;
			Cipher cipher = Cipher.getInstance( "AES/ECB/PKCS5Padding" );
			cipher.init( Cipher.DECRYPT_MODE, new SecretKeySpec( keys.get( q.get( "did" ) ).getBytes( "UTF-8" ), "AES" ) );
			InflaterInputStream in = new InflaterInputStream( new ByteArrayInputStream( cipher.doFinal( body ) ) );
			String text = new String( AdServer.readAll( in ), "UTF-8" );
			List<String> lines = new ArrayList<String>();
			for ( String line : text.split( "\n" ) )
			{
				int cut = line.lastIndexOf( "\\f" );
				if ( cut < 0 || !line.substring( cut + 2 ).equals( hex( MessageDigest.getInstance( "SHA-1" ).digest( line.substring( 0, cut ).getBytes( "UTF-8" ) ) ) ) )
					return false;
				lines.add( line.substring( 0, cut ) );
			}
			synchronized ( NdRoutes.class )
			{
				received.addAll( lines );
			}
			return true;
		}
		catch ( Exception e )
		{
			return false;
		}
	}

	private static String hex( byte[] data )
	{
		StringBuilder s = new StringBuilder();
		for ( byte b : data )
			s.append( String.format( "%02x", b ) );
		return s.toString();
	}
}
