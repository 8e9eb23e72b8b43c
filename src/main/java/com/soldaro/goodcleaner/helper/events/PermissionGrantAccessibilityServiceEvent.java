package com.soldaro.goodcleaner.helper.events;

/**
 * Answer of the accessibility permission dialog. granted stays false when the user declines.
 */
public class PermissionGrantAccessibilityServiceEvent {

    public boolean granted;
}
