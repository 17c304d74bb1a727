/*
 * Stand-in for the ad server that the com.nd.diandong code calls: its routes on AdServer.
 */
package adserver;

final class NdRoutes
{
	static void register( AdServer server )
	{
	}
}
