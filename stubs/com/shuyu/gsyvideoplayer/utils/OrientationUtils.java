// Stand-in for com.shuyu.gsyvideoplayer.utils.OrientationUtils (the video player library), not served
// by any registry: the app only declares a field of this type.
package com.shuyu.gsyvideoplayer.utils;

/**
 * Would turn the screen with the player; the app never creates one.
 */
public class OrientationUtils {
}
