/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.selsaza.vehiclex.data;

public abstract class StepData {
	
}
