package com.soldaro.goodcleaner.web.model;

import java.util.List;

/**
 * The web service's answer: {"success": true, "data": [AppInfo, ...]}.
 */
public class AppListInfoResponse {

    public boolean success;

    public List<AppInfo> data;

    @Override
    public String toString() {
        return "AppListInfoResponse{" +
                "success=" + success +
                ", data=" + data +
                '}';
    }
}
