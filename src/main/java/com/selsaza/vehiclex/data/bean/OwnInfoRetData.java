/*
 * Response holder with public contact and id fields, plus a vehicle list of OwnVehicleInfo that
 * starts empty rather than null.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class OwnInfoRetData extends BaseRetData {
	public String fullname;
	public String phone;
	public String email;
	public String oid;
	public String plate;
	public String genderid;
	public ArrayList<OwnVehicleInfo> vehicle = new ArrayList<OwnVehicleInfo>();
}
