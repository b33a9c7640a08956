/*
 * Waits for a number of milliseconds off the FX thread, skipping the wait when it is zero or less,
 * then schedules release and finishes with no value.
 */
package com.welvovik.launcher.util;

public class PauseTask extends AbstractTask<Void>
{
	private long duration;

	public PauseTask(long duration)
	{
		super();
		setDuration(duration);
	}
	
	@Override
	public Void call()
	{
		pause(getDuration());
		javafx.application.Platform.runLater(() -> release());
		return null;
	}

	public long getDuration()
	{
		return this.duration;
	}
	public void setDuration(long duration)
	{
		this.duration = duration;
	}
}
