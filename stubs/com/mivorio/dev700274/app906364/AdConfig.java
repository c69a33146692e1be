/*
 * Stand-in for the ad network's configuration: the ad unit names the app asks for.
 */
package com.mivorio.dev700274.app906364;

final class AdConfig {
    static final class AdUnitIds {
        static final String CONTENT = "content";
    }
}
