package com.soldaro.goodcleaner.helper.events;

/**
 * Posted once a scan has reported its last item.
 */
public class FinishEvent {
}
