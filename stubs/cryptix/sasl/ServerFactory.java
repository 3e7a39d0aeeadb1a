// Stand-in for the Cryptix SASL server mechanism factory; it makes no mechanisms.
package cryptix.sasl;

public class ServerFactory
{
}
