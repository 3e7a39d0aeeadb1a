/*
 * A File whose children come back as ClientFile objects, either singly by name or as a filtered
 * list.
 */
package com.qualatia.util;

import java.io.File;
import java.io.FilenameFilter;

public class ClientFile extends File
{
	public ClientFile(String path)
	{
		super(path);
	}

	public ClientFile(File parent, String child)
	{
		super(parent, child);
	}

	public ClientFile getChild(String name)
	{
		return new ClientFile(this, name);
	}

	/**
	 * The accepted children; none where this folder is missing.
	 */
	public ClientFile [] listClientFiles(FilenameFilter filter)
	{
		String [] childNames = list(filter);
		// list also gives null when this is not a folder or cannot be read, so callers always get
		// an array.
		if (childNames == null)
			return new ClientFile[0];
		ClientFile [] returnFiles = new ClientFile[childNames.length];
		for (int curChildNum = 0; curChildNum < childNames.length; curChildNum++)
			returnFiles[curChildNum] = getChild(childNames[curChildNum]);
		return returnFiles;
	}
}
