/*
 * Exposes an adapter's per-row keys in row order, as BrandAdapter and DistinctAdapter return their
 * sorted key arrays.
 */
package com.selsaza.vehiclex.view;

public interface FastSelectAdapterable {
	public String[] getDataSetCharacter();
}
