/*
 * Holds one process-wide manager that keeps the operation set storage and the default backup
 * destination, and it records quick backup set names in the client preferences.
 * getOperationSetManager returns null until initOperationSetManager runs, and the storage is given
 * later through setOperationSetStorage. Setting a destination writes it to a file, and adding a
 * quick backup set rewrites the preferences file, so IndelibleClientPreferences must be
 * initialized first.
 */
package com.qualatia.indelible.client.databackup;

import com.qualatia.indelible.client.IndelibleClientPreferences;
import com.qualatia.indelible.client.OperationSet;
import com.qualatia.indelible.client.objectstorage.ObjectStorage;
import com.qualatia.indelible.server.BackupDest;
import com.qualatia.util.CheckCorrectDispatchThread;
import com.qualatia.util.MonitoredProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Arrays;

public class OperationSetManager
{
	private static final String kQuickBackupSetsPropertyName = "com.qualatia.indelible.client.QuickBackupSets";
	private static OperationSetManager operationSetManager;
	private ObjectStorage operationSetStorage;
	private BackupDest defaultDestination;

	public static void initOperationSetManager(CheckCorrectDispatchThread checker)
	{
		operationSetManager = new OperationSetManager();
	}

	public static OperationSetManager getOperationSetManager()
	{
		return operationSetManager;
	}

	public ObjectStorage getOperationSetStorage()
	{
		return operationSetStorage;
	}

	public void setOperationSetStorage(ObjectStorage operationSetStorage)
	{
		this.operationSetStorage = operationSetStorage;
	}

	public BackupDest getDefaultDestination()
	{
		return defaultDestination;
	}

	/**
	 * Keeps the destination and writes it, serialized, to defaultDestination in the preferences folder.
	 */
	public void setDefaultDestination(BackupDest defaultDestination) throws IOException
	{
		this.defaultDestination = defaultDestination;
		// The preferences folder must already exist, since no folders are made here; each call
		// overwrites the earlier file.
		ObjectOutputStream serializer = new ObjectOutputStream(new FileOutputStream(new File(IndelibleClientPreferences.getPreferencesDir(), "defaultDestination")));
		serializer.writeObject(defaultDestination);
		serializer.close();
	}

	/**
	 * Adds the set's name, once, to the comma-separated quick backup sets preference and stores the preferences.
	 */
	public void addToQuickBackupSets(OperationSet operationSet) throws IOException
	{
		MonitoredProperties preferences = IndelibleClientPreferences.getProperties();
		String quickBackupSets = preferences.getProperty(kQuickBackupSetsPropertyName, "");
		// Splitting on commas turns "Home Folders,Documents" into two names; an empty value splits
		// to one empty name, which matches only an empty set name.
		if (Arrays.asList(quickBackupSets.split(",")).contains(operationSet.getName()))
			return;
		// Starting empty, adding Home Folders gives "Home Folders", and then adding Documents
		// gives "Home Folders,Documents".
		preferences.setProperty(kQuickBackupSetsPropertyName, quickBackupSets.isEmpty() ? operationSet.getName() : quickBackupSets + "," + operationSet.getName());
		IndelibleClientPreferences.storeProperties();
	}
}
