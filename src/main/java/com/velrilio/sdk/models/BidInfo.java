package com.velrilio.sdk.models;

/**
 * The last bid of a placement, as the strategy service keeps it (StrategyCache). Nothing in the
 * build reads into it.
 */
public class BidInfo {
}
