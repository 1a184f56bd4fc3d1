/*
 * Holds six public string fields: B, C, D, E, K and P.
 */
package com.evrovan.preciousmetal.model;

public class PriceQuote {

    public String B;

    public String C;

    public String D;

    public String E;

    public String K;

    public String P;
}
