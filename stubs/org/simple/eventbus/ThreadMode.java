// Stand-in for org.simple.eventbus.ThreadMode (the tag-based event bus library), not served by any
// registry: only the mode the app uses.
package org.simple.eventbus;

/**
 * Thread a subscriber method runs on.
 */
public enum ThreadMode {
    /** The Android main thread. */
    MAIN
}
