/*
 * Holds one scene's shared data slots: JSON objects for returned, existing, split and selected
 * data, plus a Bundle of static lists. The fields start null, so initSlot must run before any slot
 * is read. Subclasses override fetchList and submitData; the base versions return false.
 */
package com.selsaza.vehiclex.sence.common;

import android.content.Intent;
import android.os.Bundle;

import com.selsaza.vehiclex.StepActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class SceneDataManager {
	public String sceneName;
	
	public JSONObject lastestReturn;
	public JSONObject existingList;
	public JSONObject existingSplit;
	public JSONObject selectedTerm;
	public Bundle staticList;
	
	public StepActivity lastActivity;
	
	public void initSlot(){
		this.staticList = new Bundle();
		this.lastestReturn = new JSONObject();
		this.existingList = new JSONObject();
		this.existingSplit = new JSONObject();
		this.selectedTerm = new JSONObject();
	}

	public void putActivity(String step, StepActivity activity){
		// Only the most recent activity is kept; the step argument is not stored.
		this.lastActivity = activity;
	}
	
	public Boolean fetchList(String step, Bundle option){
		if(this.lastActivity!=null){
			if(this.lastActivity.stepsList==null){
				this.lastActivity.stepsList = new ArrayList<String>(2);
			}
			this.lastActivity.stepsList.add(step);
		}
		
		// The step is first appended to the last registered activity's stepsList, created with
		// capacity 2 if absent; the call then defers to the three-argument form with no Intent.
		return this.fetchList(step, option, null);
	}
	
	public Boolean fetchList(String step, Bundle option, Intent intent){
		return false;
	}
	
	public Boolean submitData(String step, Bundle option){
		return false;
	}
}
