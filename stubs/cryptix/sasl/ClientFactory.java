// Stand-in for the Cryptix SASL client mechanism factory; it makes no mechanisms.
package cryptix.sasl;

public class ClientFactory
{
}
