// Stand-in for the ad SDK's ad unit configuration (io.presage.common.AdConfig).
package io.presage.common;

public class AdConfig {
    public AdConfig(String adUnitId) {
    }
}
