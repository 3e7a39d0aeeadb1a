/*
 * Starts an executor on a free port named in a temporary installation's preferences file. It then
 * runs ShutdownExecutor with no arguments and expects the executor's registry to stop answering.
 */
package com.qualatia.utilities;

import static org.junit.Assert.assertThrows;

import executor.StandInExecutor;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShutdownExecutorTest
{
	@Rule
	public TemporaryFolder installDir = new TemporaryFolder();

	@Test
	public void stopsTheExecutorOnThePreferencesPort() throws Exception
	{
		// Binding port 0 finds a free port, which is closed again so the registry can take it.
		ServerSocket freeSocket = new ServerSocket(0);
		int registryPort = freeSocket.getLocalPort();
		freeSocket.close();
		File preferencesDir = installDir.newFolder("preferences");
		Files.writeString(new File(preferencesDir, "indelible.client.properties").toPath(), "com.qualatia.indelible.client.RegistryPort=" + registryPort + "\n");
		// Points the preferences folder at the temporary installation.
		System.setProperty("user.dir", installDir.getRoot().getPath());
		StandInExecutor.main(new String[] {String.valueOf(registryPort)});
		// Fails here if the registry is not up.
		LocateRegistry.getRegistry("127.0.0.1", registryPort).list();

		ShutdownExecutor.main(new String[0]);

		assertThrows(RemoteException.class, () -> LocateRegistry.getRegistry("127.0.0.1", registryPort).list());
	}
}
