/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.caldalor.sales.common;

public class Placeholder {
}
