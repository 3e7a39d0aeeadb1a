package com.qualatia.indelible.client;

import com.qualatia.indelible.server.BackupDest;
import com.qualatia.util.User;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Storage files a set under its owner's ID, so the owner must be set before it is written. The
 * logger is transient and reset by setLogger after reading.
 */
public class OperationSet implements Serializable
{
	private String name;
	private BackupDest destination;
	private User owner;
	private transient Logger logger;

	public OperationSet(String name, BackupDest destination)
	{
		this.name = name;
		this.destination = destination;
		setLogger();
	}

	public String getName()
	{
		return name;
	}

	public User getOwner()
	{
		return owner;
	}

	public void setOwner(User owner)
	{
		this.owner = owner;
	}

	/**
	 * The logger is not serialized; this sets it again after the set is read back.
	 */
	public void setLogger()
	{
		logger = Logger.getLogger(getClass());
	}
}
