/*
 * Serializable photo record of public fields: hasPhoto starts true and defaultPicDrawable starts
 * at 0, while every String field starts null. The fixed serialVersionUID keeps serialized
 * instances readable after compatible class changes.
 */
package com.selsaza.vehiclex.data.bean;

import java.io.Serializable;

public class CarInfoPhoto implements Serializable {
	private static final long serialVersionUID = -4052460709681371864L;
	public boolean hasPhoto = true;
	public int defaultPicDrawable; 
			
	public String fid;
	public String filesize;
	public String valid;
	public String uid;
	public String vid;
	public String sfilesize;
	public String oid;
	public String time;
	public String filename;
	public String sfilename;
	public String typeid;
	
	
}
