/*
 * Sleeps without throwing a checked exception; an interrupt becomes an Error that carries the
 * InterruptedException.
 */
package com.lantafen.tool;

public class ThreadUtils
{
	public static void sleep(long time)
	{
		try
		{
			Thread.sleep(time);
		}
		catch (InterruptedException e)
		{
			throw new Error(e);
		}
	}
}
