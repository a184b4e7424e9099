/*
 * Public bid fields that an adapter fills: price and currency as text, plus pecpm and the pdb flag
 * with its priority.
 */
package com.velrilio.sdk.models;

/**
 * A network's bid for one load, filled by the network's adapter.
 */
public class BidPrice {
    /**
     * The currency code that adapters can place in currency.
     */
    public static final String CNY = "CNY";

    public String price;
    public String currency;
    public String pecpm;
    public boolean is_pdb;
    public int pdb_priority;

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
