/*
 * Stand-in for the ad server that the com.adsmogo code calls: its routes on AdServer.
 */
package adserver;

final class MogoRoutes
{
	static void register( AdServer server )
	{
	}
}
