/*
 * Result holder with one CarInfoPhoto list, created empty by the constructor; unlike the other
 * holders, it has no rows count.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class CarInfoPhotoRetData extends BaseRetData {

	public ArrayList<CarInfoPhoto> photos;
	
	
	public CarInfoPhotoRetData() {
		photos = new ArrayList<CarInfoPhoto>();
	}
}
