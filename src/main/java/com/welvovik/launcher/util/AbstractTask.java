/*
 * Runs a JavaFX Task on its own daemon thread. Before the thread begins, start attaches a listener
 * to the exception property that prints any failure and sends it to Logger. release removes that
 * listener at once, and later, on the FX thread, clears the listener field and the five state
 * handlers. getValueAndRelease schedules that release before returning the value.
 */
package com.welvovik.launcher.util;

import javafx.beans.value.ChangeListener;
import javafx.concurrent.Task;

public abstract class AbstractTask<V> extends Task<V>
{
	private ChangeListener<Throwable> exceptionListener;
	
	public void start()
	{
		exceptionTracking();
		
		Thread thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
	}
	
	public void pause(long duration)
	{
		if (duration > 0L)
		{
			try
			{
				Thread.sleep(duration);
			}
			catch (InterruptedException e){}
		}
	}
	
	public V getValueAndRelease()
	{
		javafx.application.Platform.runLater(() -> release());
		return getValue();
	}
	
	public void release()
	{
		// False when start never ran, or when an earlier release has since cleared the field.
		if (getExceptionListener() instanceof ChangeListener)
			exceptionProperty().removeListener(getExceptionListener());
		
		javafx.application.Platform.runLater(() -> 
		{
			setExceptionListener(null);
			setOnCancelled(null);
			setOnFailed(null);
			setOnRunning(null);
			setOnScheduled(null);
			setOnSucceeded(null);
		});
	}

	private void exceptionTracking()
	{
		setExceptionListener((observable, oldValue, newValue) -> 
		{
			newValue.printStackTrace();
			Logger.log(newValue);
		});

		exceptionProperty().addListener(getExceptionListener());
	}
	
	private ChangeListener<Throwable> getExceptionListener()
	{
		return this.exceptionListener;
	}
	private void setExceptionListener(ChangeListener<Throwable> exceptionListener)
	{
		this.exceptionListener = exceptionListener;
	}
	
}
