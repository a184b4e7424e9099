/*
 * Stand-in for the splash ad SDK (an ad service, not rebuilt here): just what the app calls.
 */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
