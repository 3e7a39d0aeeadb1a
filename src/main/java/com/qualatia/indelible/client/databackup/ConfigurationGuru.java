package com.qualatia.indelible.client.databackup;

import com.qualatia.indelible.client.OperationSet;
import com.qualatia.util.SystemInfo;

import java.io.IOException;

public class ConfigurationGuru
{
	/**
	 * Sets up the predefined "Home Folders" set to the default destination; without one, nothing.
	 */
	public void configure() throws IOException
	{
		OperationSetManager osm = OperationSetManager.getOperationSetManager();
		if (osm.getDefaultDestination() == null)
			return;
		// Owned by the admin user, so it is stored under that user's ID folder.
		OperationSet homeFoldersSet = new OperationSet("Home Folders", osm.getDefaultDestination());
		homeFoldersSet.setOwner(SystemInfo.getSystemInfo().getAdminUser());
		// Stored before its name goes into the quick backup list.
		osm.getOperationSetStorage().updateOperationSet(homeFoldersSet);
		osm.addToQuickBackupSets(homeFoldersSet);
	}
}
