/*
 * Result holder of public String fields, with counts such as sale_success and buy_failure stored
 * as text, plus an OwnVehicleInfo list. The constructor creates that list empty, so items can be
 * appended directly.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class DealerInfoRetData extends BaseRetData {

	public String did;
    public String address ;
    public String name ;
    public String phone ;
    public String districtid;
    public String bid ;
    public String isPublic ;
    public String valid ;
    public String typeid ;
    public String fullname;
    
    
    public String sale_success;
    public String sale_failure;
    public String signed;
    public String buy_success;
    public String buy_failure;
    public ArrayList<OwnVehicleInfo> vehicle;
    
    
	public DealerInfoRetData() {
		vehicle = new ArrayList<OwnVehicleInfo>();
	}
}
