// Plain no-op stand-in for umeng's AnalyticsConfig, written for this project: analytics is not rebuilt.
package com.umeng.analytics;

public class AnalyticsConfig {
    public static void enableEncrypt(boolean enable) {
    }
}
