/*
 * Loads the native library, returning false if it is missing.
 */
package org.opencv.android;

import org.opencv.core.Core;

/**
 * Stand-in for OpenCV's Android loader: loads the OpenCV Java bindings' native library that the
 * machine has (Debian's libopencv_java).
 */
public class OpenCVLoader {
    public static boolean initDebug() {
        try {
            System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
