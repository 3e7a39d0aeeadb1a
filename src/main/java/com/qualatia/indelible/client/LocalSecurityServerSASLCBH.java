/*
 * Fills SASL name and password callbacks for the user running this process, found through
 * SystemInfo. The password is read from the file that the LocalSecurityServer given to setup names
 * for that user. setup must be called before any password callback arrives.
 */
package com.qualatia.indelible.client;

import com.qualatia.indelible.client.executor.LocalSecurityServer;
import com.qualatia.util.SystemInfo;
import com.qualatia.util.User;

import java.io.IOException;
import java.nio.file.Files;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers the SASL callbacks of RMI connections with the current user and the password that the
 * executor's LocalSecurityServer hands out for that user.
 */
public class LocalSecurityServerSASLCBH implements CallbackHandler
{
	private static LocalSecurityServer localSecurityServer;

	public static void setup(LocalSecurityServer server)
	{
		localSecurityServer = server;
	}

	public void handle(Callback [] callbacks) throws IOException, UnsupportedCallbackException
	{
		User curUser;
		try
		{
			curUser = SystemInfo.getSystemInfo().getUser();
		} catch (Exception e)
		{
			// A failed user lookup surfaces as an IOException, one of the two checked kinds that
			// handle may throw.
			throw new IOException(e);
		}
		for (Callback curCallback : callbacks)
		{
			if (curCallback instanceof NameCallback)
				((NameCallback) curCallback).setName(curUser.getUserName());
			else if (curCallback instanceof PasswordCallback)
				((PasswordCallback) curCallback).setPassword(Files.readString(localSecurityServer.getUserPasswordFile(curUser).toPath()).toCharArray());
			else
				throw new UnsupportedCallbackException(curCallback);
		}
	}
}
