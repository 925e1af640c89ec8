/*
 * Stand-in for the Google Mobile Ads SDK: a plain replacement so the app runs here.
 * No network, no real ads.
 */
package com.google.android.gms.ads.initialization;

/**
 * The state the SDK reports when it is initialized. The stand-in has no adapters to describe.
 */
public interface InitializationStatus {
}
