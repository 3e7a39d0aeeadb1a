/*
 * Serializable plan with an ID, a name, an ordered list of actions and three users: the owner, the
 * user to run as, and the user who started it. Actions are only appended, and they are read back
 * as an array copy. The logger is transient, so a plan read back from a stream has a null logger
 * until setLogger is called.
 */
package com.qualatia.indelible.client;

import com.qualatia.util.User;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ExecutionPlan implements Serializable
{
	private String planID;
	private String name;
	/**
	 * Keeps append order, and duplicates and null are accepted.
	 */
	private ArrayList<ExecutionAction> executionActions = new ArrayList<ExecutionAction>();
	private User owner;
	private User executeAsUser;
	private User executionInitiatorUser;
	private transient Logger logger;

	public ExecutionPlan(String planID, String name)
	{
		this.planID = planID;
		this.name = name;
		setLogger();
	}

	public String getPlanID()
	{
		return planID;
	}

	public String getName()
	{
		return name;
	}

	public ExecutionAction [] listExecutionActions()
	{
		return executionActions.toArray(new ExecutionAction[executionActions.size()]);
	}

	public void appendExecutionAction(ExecutionAction action)
	{
		executionActions.add(action);
	}

	public void setOwner(User owner)
	{
		this.owner = owner;
	}

	public User getExecuteAsUser()
	{
		return executeAsUser;
	}

	public void setExecuteAsUser(User executeAsUser)
	{
		this.executeAsUser = executeAsUser;
	}

	public User getExecutionInitiatorUser()
	{
		return executionInitiatorUser;
	}

	public void setExecutionInitiatorUser(User executionInitiatorUser)
	{
		this.executionInitiatorUser = executionInitiatorUser;
	}

	/**
	 * The logger is not serialized; this sets it again after the plan is read back.
	 */
	public void setLogger()
	{
		logger = Logger.getLogger(getClass());
	}
}
