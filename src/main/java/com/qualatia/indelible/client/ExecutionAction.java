/*
 * Empty serializable action; an ExecutionPlan keeps an ordered list of them.
 */
package com.qualatia.indelible.client;

import java.io.Serializable;

public class ExecutionAction implements Serializable
{
}
