/*
 * Holds one sample that pairs an input text with an output text, each in either XML or JSON, plus
 * an id used by SampleDataSetCollection to pick a default. Setting the input or output detects XML
 * from a leading '<'.
 */
package com.solrilio.bantotal.dynamic;

public class SampleDataSet {
	
	private int id;
	private String descripcion;

	private String input;
	private String output;
	
	//Se activan en setInput/setOutput cuando el contenido empieza con '<'
	private boolean isXMLInput = false;
	private boolean isXMLOutput = false;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public String getInput() {
		return input;
	}
	/**
	 * A leading '<' turns the XML flag on, but other text never turns it off, so the flag stays
	 * true if XML input is later replaced by JSON unless setXMLInput resets it. A null input
	 * throws from startsWith.
	 */
	public void setInput(String input) {
		if(input.startsWith("<"))
			isXMLInput = true;
		this.input = input;
	}
	public String getOutput() {
		return output;
	}
	public void setOutput(String output) {
		if(output.startsWith("<"))
			isXMLOutput = true;
		this.output = output;
	}
	public boolean isXMLInput() {
		return isXMLInput;
	}
	public void setXMLInput(boolean isXMLInput) {
		this.isXMLInput = isXMLInput;
	}
	public boolean isXMLOutput() {
		return isXMLOutput;
	}
	public void setXMLOutput(boolean isXMLOutput) {
		this.isXMLOutput = isXMLOutput;
	}
	
	public String toString(){
		String res = "";
		res += "SampleDataSet - " ;
		res += "id = " + id;
		res += " input = " + input;
		res += " output = " + output;
		res += " descripcion = " + descripcion;
		// Despite the label, only the input flag is reported here.
		res += " isXMLSample = " + isXMLInput;
		return res;
	}
}
