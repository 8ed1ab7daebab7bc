/*
 * Plain holder for a class's gxName, javaName and description. toString joins the three with " ---
 * " separators and prints "null" for any unset field.
 */
package com.solrilio.bantotal.btarq;

public class BTClass {
	
	private String gxName;
	private String javaName;
	private String description;
	
	public void setGxName(String gxName) {
		this.gxName = gxName;
	}
	public String getGxName() {
		return gxName;
	}
	public void setJavaName(String javaName) {
		this.javaName = javaName;
	}
	public String getJavaName() {
		return javaName;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	
	public String toString() {
				
		return gxName + " --- " + javaName + " --- " + description + " --- "; 
		
	}

}
