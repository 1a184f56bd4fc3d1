/*
 * Pairs a string key with an int value, both public and set by the constructor.
 */
package com.evrovan.preciousmetal.model;

public class KeyValue {
    public KeyValue(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public String key;
    public int value;
}
