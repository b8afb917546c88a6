// Stand-in for the ad SDK's error type (com.ogury.core.OguryError).
package com.ogury.core;

public class OguryError {
}
