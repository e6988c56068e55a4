// Stand-in for the ad service's SDK (not the real one): it serves no ad. See README.
package com.google.ads;

public class AdRequest {
	/**
	 * Empty here, unlike the SDK's error codes.
	 */
	public enum ErrorCode {
	}
}
