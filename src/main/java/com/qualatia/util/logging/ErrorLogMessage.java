/*
 * Holds one log message, given directly or taken from a resource bundle, and returns it from
 * toString.
 */
package com.qualatia.util.logging;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ResourceBundle;

public class ErrorLogMessage
{
	private String message;

	public ErrorLogMessage(String message)
	{
		this.message = message;
	}

	/**
	 * The bundle's message for the key, formatted with the args.
	 */
	public ErrorLogMessage(String bundleName, String key, Serializable [] args)
	{
		// The pattern "{0} failed" with args ["Copy"] gives "Copy failed".
		this(MessageFormat.format(ResourceBundle.getBundle(bundleName).getString(key), args));
	}

	public String toString()
	{
		return message;
	}
}
