/*
 * Stand-in for the splash-ad SDK, which no registry here serves: the error the stand-in SplashAD
 * hands to SplashADListener.onNoAD. The app reads nothing from it.
 */
package com.qq.e.comm.util;

/**
 * An ad error.
 */
public class AdError {
}
