package com.soldaro.goodcleaner.helper.events;

/**
 * Answer of the overlay permission dialog. granted stays false when the user declines.
 */
public class PermissionCanOverlyEvent {

    public boolean granted;
}
