/*
 * Result bean with only BaseBean's error code and message and no fields of its own.
 */
package com.midalin.model;

public class EmptyBean extends BaseBean
{
}
