/*
 * Saves operation sets and execution plans by Java serialization, one file each, below a storage
 * folder. initStorage sets that folder to the preferences folder of the current user.dir and
 * installs the result as the shared ObjectStorage. Each save overwrites the object's earlier file.
 */
package com.qualatia.indelible.client.objectstorage;

import com.qualatia.indelible.client.ExecutionPlan;
import com.qualatia.indelible.client.IndelibleClientPreferences;
import com.qualatia.indelible.client.OperationSet;
import com.qualatia.indelible.client.ScheduledExecutionPlan;
import com.qualatia.util.MonitoredProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

/**
 * Keeps each object as a serialized file in the preferences folder: operationSets/<owner's user ID>/<name>.operationset
 * and executionPlans/<plan ID>.execplan.
 */
public class LocalObjectStorage extends ObjectStorage
{
	private File storageDir;

	private LocalObjectStorage(File storageDir)
	{
		this.storageDir = storageDir;
	}

	public static void initStorage(MonitoredProperties preferences)
	{
		storage = new LocalObjectStorage(IndelibleClientPreferences.getPreferencesDir());
	}

	public void updateOperationSet(OperationSet operationSet) throws IOException
	{
		// The owner must be set; owner ID 0 and name Home Folders give operationSets/0/Home
		// Folders.operationset.
		serializeToFile(new File(storageDir, "operationSets/" + operationSet.getOwner().getUserID() + "/" + operationSet.getName() + ".operationset"), operationSet);
	}

	public ExecutionPlan createScheduledExecutionPlan() throws IOException
	{
		String planID = UUID.randomUUID().toString();
		// A fresh random UUID serves as both ID and name, and the plan is saved at once so that it
		// has a file.
		ExecutionPlan newPlan = new ScheduledExecutionPlan(planID, planID);
		updateExecutionPlan(newPlan, false);
		return newPlan;
	}

	public void updateExecutionPlan(ExecutionPlan executionPlan, boolean fireEvents) throws IOException
	{
		serializeToFile(new File(storageDir, "executionPlans/" + executionPlan.getPlanID() + ".execplan"), executionPlan);
	}

	private void serializeToFile(File objectFile, Serializable object) throws IOException
	{
		// Makes any missing folders, so the first save in a new installation works.
		objectFile.getParentFile().mkdirs();
		ObjectOutputStream serializer = new ObjectOutputStream(new FileOutputStream(objectFile));
		serializer.writeObject(object);
		serializer.close();
	}
}
