/*
 * Groups PriceQuote lists under two public keys, Local and Mobile.
 */
package com.evrovan.preciousmetal.model;

import java.util.List;

public class AddressList {
    public List<PriceQuote> Local;
    public List<PriceQuote> Mobile;
}
