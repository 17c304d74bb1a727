/*
 * Stand-in for the ad server that the com.ixrilix code calls: its routes on AdServer.
 */
package adserver;

final class IxRoutes
{
	static void register( AdServer server )
	{
	}
}
