// Stand-in for the executor service, another program, so that ShutdownExecutor has something to stop.
package executor;

import com.qualatia.indelible.client.executor.ExecutorControl;
import com.qualatia.indelible.client.executor.LocalSecurityServer;
import com.qualatia.util.User;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.security.SecureRandom;

public class StandInExecutor extends UnicastRemoteObject implements ExecutorControl, LocalSecurityServer
{
	private Registry registry;

	private StandInExecutor(Registry registry) throws RemoteException
	{
		this.registry = registry;
	}

	/**
	 * Takes the registry port, 2002 when left out.
	 */
	public static void main(String[] args) throws Exception
	{
		int registryPort = args.length > 0 ? Integer.parseInt(args[0]) : 2002;
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		Registry registry = LocateRegistry.createRegistry(registryPort);
		registry.bind("//127.0.0.1:" + registryPort + "/com.qualatia.indelible.client.executor.ExecutorControl", new StandInExecutor(registry));
		System.out.println("Executor stand-in listening on port " + registryPort);
	}

	public LocalSecurityServer getLocalSecurityServer()
	{
		return this;
	}

	/**
	 * Writes a new random password into a new temporary file.
	 */
	public File getUserPasswordFile(User user) throws RemoteException
	{
		try
		{
			File passwordFile = File.createTempFile("password-" + user.getUserName(), null);
			Files.writeString(passwordFile.toPath(), new BigInteger(130, new SecureRandom()).toString(32));
			return passwordFile;
		} catch (IOException e)
		{
			throw new RemoteException("Could not write the password file", e);
		}
	}

	/**
	 * Unexports this executor and its registry, so the process ends once this call has been answered.
	 */
	public void shutdown() throws RemoteException
	{
		System.out.println("Executor stand-in stops");
		unexportObject(this, true);
		unexportObject(registry, true);
	}
}
