/*
 * Checked exception for a user name with no match; its message names the user.
 */
package com.qualatia.util.exceptions;

public class UserNotFoundException extends Exception
{
	public UserNotFoundException(String userName)
	{
		super("User not found: " + userName);
	}
}
