package com.soldaro.goodcleaner.helper.events;

/**
 * Answer of a permission dialog (usage access; the accessibility dialog posts one when declined).
 * granted stays false when the user declines.
 */
public class PermissionEvent {

    public boolean granted;
}
