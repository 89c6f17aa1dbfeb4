/*
 * Holds string constants: the step keys passed to HomeVehicleManager.fetchList and the preference
 * keys for the located district name and id.
 */
package com.selsaza.vehiclex;

import com.selsaza.vehiclex.data.StepData;

public class HomeStepData extends StepData {

	public static final String HOME="home";
	public static final String GET_ACTIVE_P="get_active_p";
	//地址
	public static final String LOCATED_DISTICT = "located_distict";
	public static final String LOCATED_DISTICT_ID = "located_distict_id";
	
	public HomeStepData(){
		
	}
}
