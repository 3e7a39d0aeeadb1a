/*
 * Remote interface of the executor: gives its LocalSecurityServer and shuts it down.
 */
package com.qualatia.indelible.client.executor;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ExecutorControl extends Remote
{
	public LocalSecurityServer getLocalSecurityServer() throws RemoteException;

	public void shutdown() throws RemoteException;
}
