/*
 * Abstract store for operation sets and execution plans. Both static getters return the one shared
 * instance that a subclass, such as LocalObjectStorage through initStorage, puts in storage;
 * before that they return null.
 */
package com.qualatia.indelible.client.objectstorage;

import com.qualatia.indelible.client.ExecutionPlan;
import com.qualatia.indelible.client.OperationSet;

import java.io.IOException;

public abstract class ObjectStorage
{
	protected static ObjectStorage storage;

	public static ObjectStorage getOperationSetStorage()
	{
		return storage;
	}

	public static ObjectStorage getExecutionPlanStorage()
	{
		return storage;
	}

	public abstract void updateOperationSet(OperationSet operationSet) throws IOException;

	public abstract ExecutionPlan createScheduledExecutionPlan() throws IOException;

	public abstract void updateExecutionPlan(ExecutionPlan executionPlan, boolean fireEvents) throws IOException;
}
