/*
 * Connects over RMI to a local executor control service on the loopback address and asks it to
 * shut down. The constructor sets logging to errors only and loads client preferences. It then
 * installs SASL factories, looks up the executor control, fetches the current user's password file
 * through its security server and registers the SASL callback handler with that server. Finally it
 * looks up the executor control again. Any failure in that sequence is swallowed, so
 * executorControl may stay null or keep the first lookup's result.
 */
package com.qualatia.utilities;

import com.qualatia.indelible.client.IndelibleClientPreferences;
import com.qualatia.indelible.client.LocalSecurityServerSASLCBH;
import com.qualatia.indelible.client.executor.ExecutorControl;
import com.qualatia.indelible.client.executor.LocalSecurityServer;
import com.qualatia.util.CheckCorrectDispatchThread;
import com.qualatia.util.DeferredEventProcessor;
import com.qualatia.util.MonitoredProperties;
import com.qualatia.util.SystemInfo;
import com.qualatia.util.User;
import com.qualatia.util.logging.ErrorLogMessage;

import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Properties;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ShutdownExecutor
{
    ExecutorControl executorControl;
    
    public ShutdownExecutor() throws IOException
    {
        BasicConfigurator.configure();
        org.apache.log4j.Logger.getRootLogger().setLevel(Level.ERROR);
        IndelibleClientPreferences.initProperties(new CheckCorrectDispatchThread() {

            @Override
            public void fireEventsOnDispatchThread(DeferredEventProcessor deferredEvent) {
                throw new InternalError("Should not be called");
                
            }

            @Override
            public boolean isEventDispatchThread() {
                // Every thread is reported as the dispatch thread; the event method above throws
                // if it is ever reached.
                return true;
            }
            });
        MonitoredProperties properties = IndelibleClientPreferences.getProperties();
        
        try {
 
            // Set before either registry lookup below.
            System.setProperty("cryptix.sasl.rmi.callback.handler", 
                    "com.qualatia.indelible.client.LocalSecurityServerSASLCBH");
            cryptix.sasl.security.Sasl.setSaslServerFactory(new cryptix.sasl.ServerFactory());
            cryptix.sasl.security.Sasl.setSaslClientFactory(new cryptix.sasl.ClientFactory());
            setupExecutorControl(properties);
            LocalSecurityServer localSecurityServer = executorControl.getLocalSecurityServer();
            SystemInfo sysInfo = SystemInfo.getSystemInfo();
            User curUser = sysInfo.getUser();

            localSecurityServer.getUserPasswordFile(curUser);
            
            LocalSecurityServerSASLCBH.setup(localSecurityServer);
            setupExecutorControl(properties);      // Set it up again with the new callbackhandler
        } catch (Exception e)
        {
            // Ignored; shutdown() does nothing if no executor control was obtained
        }
       

    }
    public void shutdown() throws RemoteException
    {
        // Null when the constructor's sequence failed before the first lookup finished.
        if (executorControl != null)
            executorControl.shutdown();
    }

    public void setupExecutorControl(Properties properties) throws RemoteException, NotBoundException
    {
        // The port comes from a preference and defaults to 2002; a non-numeric value makes
        // parseInt throw, which the constructor's catch absorbs.
        int registryPort = Integer.parseInt(properties.getProperty("com.qualatia.indelible.client.RegistryPort", "2002"));
        Registry saslRMIRegistry = LocateRegistry.getRegistry("127.0.0.1", registryPort);
        String hostPrefix = "//" + "127.0.0.1" + ":" + registryPort;
        executorControl = (ExecutorControl) saslRMIRegistry.lookup(hostPrefix + "/com.qualatia.indelible.client.executor.ExecutorControl");
    }

	public static void main(String[] args)
	{
		try {
            // Connection failures inside the constructor are caught there, so only preference
            // loading's IOException or shutdown's RemoteException reach the handlers below.
            ShutdownExecutor se = new ShutdownExecutor();
            se.shutdown();
        } catch (RemoteException e) {
            Logger.getLogger(ShutdownExecutor.class).error(new ErrorLogMessage("Caught exception"), e);
        } catch (IOException e) {
            Logger.getLogger(ShutdownExecutor.class).error(new ErrorLogMessage("Caught exception"), e);
        }
	}

}
