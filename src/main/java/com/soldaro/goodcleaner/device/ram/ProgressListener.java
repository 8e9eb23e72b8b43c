package com.soldaro.goodcleaner.device.ram;

/**
 * Receives the CleanResult on the pool thread that ran the clean.
 */
public interface ProgressListener {

    void onCleanResult(CleanResult result);
}
