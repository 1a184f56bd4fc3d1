/*
 * Base class whose package-private state field starts at 3 in every subclass instance.
 */
package com.evrovan.preciousmetal.model;

public class BaseItem {
    int state = 3;
}
