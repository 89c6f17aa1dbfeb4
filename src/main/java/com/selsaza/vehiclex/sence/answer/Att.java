/*
 * Empty class with no fields or methods.
 */
package com.selsaza.vehiclex.sence.answer;

public class Att {
}
