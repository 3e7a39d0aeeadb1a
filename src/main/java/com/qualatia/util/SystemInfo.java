/*
 * Looks up local users by reading /etc/passwd on every call, through one shared instance. Lookups
 * by name throw UserNotFoundException when no line matches. getAdminUser looks for user ID 0 and
 * gives null when none exists.
 */
package com.qualatia.util;

import com.qualatia.util.exceptions.UserNotFoundException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SystemInfo
{
	private static SystemInfo systemInfo = new SystemInfo();

	public static SystemInfo getSystemInfo()
	{
		return systemInfo;
	}

	public ClientFile getClientFileForPath(String path)
	{
		return new ClientFile(path);
	}

	public User getUserInfoForName(String userName) throws IOException, UserNotFoundException
	{
		User returnUser = findUser(userName, -1);
		if (returnUser == null)
			throw new UserNotFoundException(userName);
		return returnUser;
	}

	/**
	 * The user running this process.
	 */
	public User getUser() throws IOException, UserNotFoundException
	{
		// The name comes from the user.name system property.
		return getUserInfoForName(System.getProperty("user.name"));
	}

	/**
	 * The user that UpgradeUtility names in com.qualatia.indelible.databackup.executingUser, else the
	 * user running this process.
	 */
	public User getExecutingUser() throws IOException, UserNotFoundException
	{
		return getUserInfoForName(System.getProperty("com.qualatia.indelible.databackup.executingUser", System.getProperty("user.name")));
	}

	public User getAdminUser() throws IOException
	{
		return findUser(null, 0);
	}

	/**
	 * The first user of /etc/passwd with this name or this ID, or null.
	 */
	private User findUser(String userName, int userID) throws IOException
	{
		for (String curLine : Files.readAllLines(Paths.get("/etc/passwd")))
		{
			String [] curFields = curLine.split(":");
			// Fields 0 and 2 are the name and the numeric ID, so "root:x:0:0::/root:/bin/sh" gives
			// User("root", 0). Lines with fewer than three fields are skipped, and a non-numeric
			// ID on a matching line throws NumberFormatException.
			if (curFields.length > 2 && (curFields[0].equals(userName) || curFields[2].equals(String.valueOf(userID))))
				return new User(curFields[0], Integer.parseInt(curFields[2]));
		}
		return null;
	}
}
