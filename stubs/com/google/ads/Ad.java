/*
 * Stand-in for the ad service's Ad type (the ad service is not rebuilt here): only what the
 * screens use, so that their ad code compiles and runs.
 */
package com.google.ads;

public interface Ad {
}
