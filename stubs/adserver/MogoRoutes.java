/*
 * Stand-in for the ad networks that the com.adsmogo adapters call: their routes on AdServer. Each network's
 * route answers its adapter's request in the form the adapter parses, built from the request: an image
 * banner for the key (app id, placement, app key) the request names, or that network's "no ad" answer when
 * the key starts with "noad". Adfonic: GET /adfonic/ad/KEY (HTML; no ad 204). Aduu: POST /v1/adlist,
 * /v1/evt. Adwo: POST /adserver. Casee: GET /mo/Mogo.ad. Fractal: POST /ftad/apiadreq. Suizong: POST
 * /mobile/ADServerGetAPI (the answer in headers), ADServerGetBodyAPI (the HTML), ADServerShowAPI,
 * ADServerClickAPI. WeiQian: GET /wqs2s/getad. The ads' images are /mogo/image?w=&h= (a solid BMP, a type
 * a JVM's URL.getContent hands back as a stream, as Android's does), their click pages /mogo/click; beacons,
 * charges and events (/mogo/beacon, /v1/evt, Suizong's show and click) are recorded in HITS.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class MogoRoutes
{
	/** The path and query (or the adid header) of each beacon, charge and event request since the server started. */
	public static final List<String> HITS = new CopyOnWriteArrayList<String>();

	static void register( AdServer server )
	{
		HITS.clear();
		final String base = server.base();
		server.route( "/adfonic/ad/", ex -> {
			Map<String, String> q = AdServer.params( ex.getRequestURI().getRawQuery() );
			String key = ex.getRequestURI().getPath().substring( "/adfonic/ad/".length() );
			if ( noAd( key ) )
				AdServer.reply( ex, 204, null, new byte[0] );
			else
				html( ex, "<a href='" + click( base, "adfonic-" + key ) + "'><img src='" + image( base, q.get( "w" ), q.get( "h" ) ) + "'/></a>" );
		} );
		server.route( "/v1/adlist", ex -> {
			Map<String, String> p = form( ex );
			String appId = p.get( "appid" );
			List<Object> ads = noAd( appId ) ? List.of() : List.of( map( "showtype", "2", "adid", "aduu-" + appId, "feecode", "0",
					"feetype", "0", "clicktype", "1", "clickcontent", click( base, "aduu-" + appId ), "pic", image( base, "320", "50" ) ) );
			json( ex, map( "reqid", "req-" + p.get( "timestamp" ), "ads", ads ) );
		} );
		server.route( "/v1/evt", ex -> {
			HITS.add( "/v1/evt?" + new String( AdServer.body( ex ), "UTF-8" ) );
			AdServer.reply( ex, 200, null, new byte[0] );
		} );
		server.route( "/adserver", ex -> {
			String pid = form( ex ).get( "pid" );
			if ( noAd( pid ) )
			{
				json( ex, map( "resultcode", "0" ) );
				return;
			}
			json( ex, map( "resultcode", "1", "ad", map( "actiontype", "1", "adclickinfo", click( base, "adwo-" + pid ), "adid", "adwo-" + pid,
					"adtype", "1", "adurl", image( base, "320", "50" ), "chargeurl", beacon( base, "adwo", "charge" ),
					"showbeaconurl", List.of( map( "url", beacon( base, "adwo", "show" ) ) ),
					"clickbeaconurl", List.of( map( "url", beacon( base, "adwo", "click" ) ) ) ) ) );
		} );
		server.route( "/mo/Mogo.ad", ex -> {
			String appId = AdServer.params( ex.getRequestURI().getRawQuery() ).get( "appid" );
			if ( noAd( appId ) )
				AdServer.reply( ex, 200, "text/plain", "ad is null".getBytes( "UTF-8" ) );
			else
				json( ex, map( "adid", "casee-" + appId, "adurl", image( base, "320", "50" ), "adname", "Casee " + appId,
						"url", click( base, "casee-" + appId ), "ulogo", image( base, "320", "50" ) ) );
		} );
		server.route( "/ftad/apiadreq", ex -> {
			Map<String, String> p = form( ex );
			String pid = p.get( "pid" );
			List<Object> ads = noAd( pid ) ? List.of() : List.of( map( "adviewparam1", "", "adviewparam2", "",
					"adviewurl1", image( base, "320", "50" ), "adviewurl2", "", "adclicktype", first( p.get( "adclicktype" ) ),
					"adclickslogan", "", "adclickurl1", click( base, "fractal-" + pid ), "adclickurl2", "", "adclickurl3", "",
					"adviewtype", Integer.valueOf( first( p.get( "adtype" ) ) ), "adtitle", "Fractal " + pid,
					"beacon", beacon( base, "fractal", "show" ), "addesc", "" ) );
			json( ex, map( "ftad", map( "adcontents", map( "adcontent", ads ) ) ) );
		} );
		server.route( "/mobile/ADServerGetAPI", ex -> {
			String appKey = ex.getRequestHeaders().getFirst( "appkey" );
			Map<String, Object> answer = noAd( appKey ) ? map( "status", "0", "msg", "no ad" )
					: map( "status", "1", "adid", "suizong-" + appKey, "updatetime", String.valueOf( System.currentTimeMillis() ),
							"width", ex.getRequestHeaders().getFirst( "aw" ), "height", ex.getRequestHeaders().getFirst( "ah" ), "refresh", "30",
							"imps_url", base + "/mobile/ADServerShowAPI", "click_url", base + "/mobile/ADServerClickAPI", "price_type", "1", "price", "0" );
			for ( Map.Entry<String, Object> header : answer.entrySet() )
				ex.getResponseHeaders().set( header.getKey(), String.valueOf( header.getValue() ) );
			AdServer.reply( ex, 200, null, new byte[0] );
		} );
		server.route( "/mobile/ADServerGetBodyAPI", ex -> html( ex, "<a href='" + click( base, ex.getRequestHeaders().getFirst( "adid" ) )
				+ "'><img src='" + image( base, "320", "48" ) + "'/></a>" ) );
		for ( String path : new String[] { "/mobile/ADServerShowAPI", "/mobile/ADServerClickAPI" } )
			server.route( path, ex -> {
				HITS.add( ex.getRequestURI().getPath() + "?adid=" + ex.getRequestHeaders().getFirst( "adid" ) );
				ex.getResponseHeaders().set( "result", "1" );
				AdServer.reply( ex, 200, null, new byte[0] );
			} );
		server.route( "/wqs2s/getad", ex -> {
			Map<String, String> q = AdServer.params( ex.getRequestURI().getRawQuery() );
			String key = q.get( "key" );
			List<Object> ads = noAd( key ) ? List.of() : List.of( map( "type", "image", "url", image( base, q.get( "sw" ), q.get( "sh" ) ),
					"clickUrl", click( base, "weiqian-" + key ), "beacons", List.of( map( "type", "view", "url", beacon( base, "weiqian", "view" ) ),
							map( "type", "click", "url", beacon( base, "weiqian", "click" ) ) ) ) );
			json( ex, map( "ads", ads ) );
		} );
		server.route( "/mogo/image", ex -> {
			Map<String, String> q = AdServer.params( ex.getRequestURI().getRawQuery() );
			int width = Integer.parseInt( q.getOrDefault( "w", "320" ) ), height = Integer.parseInt( q.getOrDefault( "h", "50" ) );
			AdServer.reply( ex, 200, "image/bmp", AdServer.image( width, height, 0x2060C0, "bmp" ) );
		} );
		server.route( "/mogo/click", ex -> html( ex, "<p>The advertised page of "
				+ AdServer.params( ex.getRequestURI().getRawQuery() ).get( "ad" ) + "</p>" ) );
		server.route( "/mogo/beacon", ex -> {
			HITS.add( "/mogo/beacon?" + ex.getRequestURI().getRawQuery() );
			AdServer.reply( ex, 200, null, new byte[0] );
		} );
	}

	private static boolean noAd( String key )
	{
		return key == null || key.startsWith( "noad" );
	}

	/** The first of a comma-separated list. */
	private static String first( String list )
	{
		return list.split( "," )[0];
	}

	private static String image( String base, String width, String height )
	{
		return base + "/mogo/image?w=" + width + "&h=" + height;
	}

	private static String click( String base, String ad )
	{
		return base + "/mogo/click?ad=" + ad;
	}

	private static String beacon( String base, String ad, String event )
	{
		return base + "/mogo/beacon?ad=" + ad + "&event=" + event;
	}

	/** A JSON object's members: name, value, name, value... (values: strings, numbers, maps, lists). */
	private static Map<String, Object> map( Object... members )
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for ( int i = 0; i < members.length; i += 2 )
			map.put( (String) members[i], members[i + 1] );
		return map;
	}

	private static Map<String, String> form( HttpExchange ex ) throws IOException
	{
		return AdServer.params( new String( AdServer.body( ex ), "UTF-8" ) );
	}

	private static void json( HttpExchange ex, Map<String, Object> object ) throws IOException
	{
		AdServer.reply( ex, 200, "application/json", new JSONObject( object ).toString().getBytes( "UTF-8" ) );
	}

	private static void html( HttpExchange ex, String html ) throws IOException
	{
		AdServer.reply( ex, 200, "text/html; charset=UTF-8", html.getBytes( "UTF-8" ) );
	}
}
