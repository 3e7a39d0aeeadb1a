/*
 * Serializable, unchangeable pair of a user's name and numeric user ID.
 */
package com.qualatia.util;

import java.io.Serializable;

public class User implements Serializable
{
	private String userName;
	private int userID;

	public User(String userName, int userID)
	{
		this.userName = userName;
		this.userID = userID;
	}

	public String getUserName()
	{
		return userName;
	}

	public int getUserID()
	{
		return userID;
	}
}
