/*
 * Stand-in for the ad service's placement types (see AdBanner): where a banner goes on a screen.
 */
package com.mivorio.dev674155.app807223;

public final class AdPlacement {

	private AdPlacement() {
	}

	public enum AdPosition {
		UP
	}
}
