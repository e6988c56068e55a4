package com.belmerel.tools.throttle;

public class Throttle {
	//Current count
	public int count = 0;
	
	//Milliseconds: next allowed request time
	public long nextAllowedTime = 0; 
	
	//Milliseconds: previous allowed request time
	public long previousTime = 0; 
	
	//Minimum interval in milliseconds between successful methods calls.
	public long interval = 1000;
	
	//Current time 
	public long lastTime = 0; 
	
	public Throttle(long interval) {
		super();
		this.interval = interval;
		// Uses up the first slot, so a tryAcquire within the first interval returns false.
		tryAcquire();
	}
	
	/**
	 * Succeeds only strictly after nextAllowedTime; with interval 1000, success at 5000 blocks
	 * calls until after 6000. count tallies successes.
	 */
	public boolean tryAcquire() {
		boolean result = false;
		lastTime = System.currentTimeMillis();
		if (lastTime > nextAllowedTime) {
			previousTime = nextAllowedTime; 
			nextAllowedTime = lastTime + interval;
			count++;
			result = true;
		} 
		
		return result;
	}
}
