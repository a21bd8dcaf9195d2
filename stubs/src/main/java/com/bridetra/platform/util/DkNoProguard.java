package com.bridetra.platform.util;

/**
 * Stand-in for the DK game platform SDK that hosts the float web panel: marks classes kept from obfuscation.
 */
public interface DkNoProguard {
}
