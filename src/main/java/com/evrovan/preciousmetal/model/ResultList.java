/*
 * Serializable wrapper of a list of T in Table plus a _SugguestNote string.
 */
package com.evrovan.preciousmetal.model;

import java.io.Serializable;
import java.util.List;

public class ResultList<T> implements Serializable{
    public List<T> Table;
    public String _SugguestNote;
}
