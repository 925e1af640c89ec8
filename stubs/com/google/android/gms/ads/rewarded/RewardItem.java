/*
 * Stand-in for the Google Mobile Ads SDK: a plain replacement so the app runs here.
 * No network, no real ads.
 */
package com.google.android.gms.ads.rewarded;

/**
 * The reward a rewarded ad grants. The stand-in's reward carries no amount or type.
 */
public interface RewardItem {
}
