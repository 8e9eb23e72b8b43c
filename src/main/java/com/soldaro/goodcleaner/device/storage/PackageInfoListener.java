/*
 * Receives one package's result, with its index among total packages.
 */
package com.soldaro.goodcleaner.device.storage;

public interface PackageInfoListener {
    void onPackageInfoReady(PackageInfo packageInfo, int index, int total);
}
