// Stand-in for the Cryptix SASL library, which no registry serves: it keeps the factories it is
// given and authenticates nothing, so RMI calls go unauthenticated.
package cryptix.sasl.security;

import cryptix.sasl.ClientFactory;
import cryptix.sasl.ServerFactory;

public class Sasl
{
	private static ServerFactory serverFactory;
	private static ClientFactory clientFactory;

	public static void setSaslServerFactory(ServerFactory factory)
	{
		serverFactory = factory;
	}

	public static void setSaslClientFactory(ClientFactory factory)
	{
		clientFactory = factory;
	}
}
