/*
 * Remote interface giving, for a user, the file that holds that user's password.
 */
package com.qualatia.indelible.client.executor;

import com.qualatia.util.User;

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface LocalSecurityServer extends Remote
{
	public File getUserPasswordFile(User user) throws RemoteException;
}
