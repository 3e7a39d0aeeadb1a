/*
 * ExecutionPlan subtype that adds nothing; its type marks plans made as scheduled.
 */
package com.qualatia.indelible.client;

public class ScheduledExecutionPlan extends ExecutionPlan
{
	public ScheduledExecutionPlan(String planID, String name)
	{
		super(planID, name);
	}
}
