package com.alterel.function.cpu;

public class DurationTimer
{
	private boolean running = false;
	
    private long lastStartMs = 0;
    private long lastStopMs = 0;
    private long totalMs = 0;

	/**
	 * Has effect only between start and stop.
	 */
	public void resumeSegment()
	{
		if(!running)
			return;
		lastStartMs = System.currentTimeMillis();
	}

	public void pauseSegment()
	{
		if(!running)
			return;
        lastStopMs = System.currentTimeMillis();
		// Adds the span from the last resume; the span is then cleared so it is counted once.
		if (lastStartMs > 0) {
			totalMs += lastStopMs - lastStartMs;
			lastStartMs = 0;
		}
	}

    public void start() 
    {
        lastStartMs = System.currentTimeMillis();
        running = true;
    }
    
    public void stop()
    {
    	running = false;
    	if (lastStartMs > 0) {
			// stop also counts the span since the last resume, unless pauseSegment already
			// counted it.
			totalMs += System.currentTimeMillis() - lastStartMs;
		}
    }
    
    public int getElapsedSeconds()
    {
    	// Integer division truncates before rounding, so 1999 ms gives 1 second.
    	return Math.round(totalMs / 1000);
    }
}
