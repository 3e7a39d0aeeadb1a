/*
 * Serializable backup destination given by a path, which toString returns.
 */
package com.qualatia.indelible.server;

import java.io.Serializable;

public class BackupDest implements Serializable
{
	private String path;

	public BackupDest(String path)
	{
		this.path = path;
	}

	public String toString()
	{
		return path;
	}
}
