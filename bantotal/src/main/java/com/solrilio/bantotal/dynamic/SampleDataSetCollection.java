/*
 * Finds the canned output for a request among SampleDataSet samples. findOutputForInput parses
 * each sample's input into a clone of the request, compares the two while ignoring Btinreq, and
 * loads the first match's output into the caller's output SDT. When nothing matches, it falls back
 * to the sample whose id equals defaultDataSet, then to the last sample, and then to generated
 * sample values. dataSets must be set before findOutputForInput or toString runs.
 */
package com.solrilio.bantotal.dynamic;

import com.solrilio.bantotal.btarq.BTSOAException;
import com.solrilio.bantotal.btarq.utils.Log;
import com.solrilio.bantotal.dynamicsdt.SdtDynamicSDT;

import java.util.Collection;

public class SampleDataSetCollection {
	private Collection<SampleDataSet> dataSets;
	/**
	 * A sample counts as the default only when its id equals this value; -1 is just the starting
	 * value.
	 */
	private int defaultDataSet = -1;
	
	

	public Collection<SampleDataSet> getDataSets() {
		return dataSets;
	}

	public void setDataSets(Collection<SampleDataSet> dataSets) {
		this.dataSets = dataSets;
	}

	public int getDefaultDataSet() {
		return defaultDataSet;
	}

	public void setDefaultDataSet(int defaultDataSet) {
		this.defaultDataSet = defaultDataSet;
	}

	/**
	 * outputSdt is filled in place rather than returned, and inputSdt is only read.
	 */
	public void findOutputForInput(SdtDynamicSDT inputSdt,SdtDynamicSDT outputSdt) throws BTSOAException{
		
		Log.logDebug(SampleDataSetCollection.class, "-----------------------------\r\n");
		Log.logDebug(SampleDataSetCollection.class, "SampleDataSetCollection.findOutputForInput - BEGIN\r\n");
		Log.logDebug(SampleDataSetCollection.class, "-----------------------------\r\n");
		// this.toString() is evaluated even when debug is off, and it iterates dataSets, so a null
		// collection fails here.
		Log.logDebug(SampleDataSetCollection.class, "-------- this.toString = " + this.toString());
		Log.logDebug(SampleDataSetCollection.class, "-----------------------------\r\n");
		Log.logDebug(SampleDataSetCollection.class, "-----------------------------\r\n");
		Log.logDebug(SampleDataSetCollection.class, "-------- inputSdt = " + inputSdt.toJSonString());
		Log.logDebug(SampleDataSetCollection.class, "-----------------------------\r\n");
		// Counting from 1 lets dataSets.size()==i identify the last element of the iteration.
		int i=1;
		boolean encontrado = false;
		SampleDataSet defaultDataSet = null;
		for (SampleDataSet dataSet : dataSets) {
			Log.logDebug(SampleDataSetCollection.class, "0000000000 - dentro del for i = " + i );
			Log.logDebug(SampleDataSetCollection.class, "-----------------------------\r\n");
			Log.logDebug(SampleDataSetCollection.class, "0000000000 - inputSdt ANTES DEL CLONE = " + inputSdt.toJSonString());
			// The sample is parsed into a clone so inputSdt keeps the request values that the
			// comparison below needs.
			SdtDynamicSDT inputSample = inputSdt.Clone();
			Log.logDebug(SampleDataSetCollection.class, "0000000000 - inputSdt DESPUES DEL CLONE = " + inputSdt.toJSonString());
			Log.logDebug(SampleDataSetCollection.class, "0000000000 - inputSample DESPUES DEL CLONE = " + inputSample.toJSonString());
			// The flag that setInput set when the text started with '<' chooses between the XML
			// and JSON parsers.
			if(dataSet.isXMLInput()){
				inputSample.fromxml(dataSet.getInput(), true);
			}else{
				inputSample.fromJSonString(dataSet.getInput());
			}
			Log.logDebug(SampleDataSetCollection.class, "0000000000 - inputSdt DESPUES DEL fromJSonString = " + inputSdt.toJSonString());
			// The first sample whose parsed input matches wins, and the break stops any later
			// sample from being examined.
			if(inputSdt.equalsValueIgnoreBtinreq(inputSample)){
				Log.logDebug(SampleDataSetCollection.class, "111111 - i = " + i +" input Son iguales!!" );
				Log.logDebug(SampleDataSetCollection.class, "111111 - i = " + i +" inputSdt = " + inputSdt.toJSonString());
				Log.logDebug(SampleDataSetCollection.class, "111111 - i = " + i +" inputSample = " + inputSample.toJSonString());
				Log.logDebug(SampleDataSetCollection.class, "-----------------------------\r\n");
				Log.logDebug(SampleDataSetCollection.class, "111111 - i = " + i +" dataSet.getOutput() antes DEL fromJSonString = " + dataSet.getOutput());
				Log.logDebug(SampleDataSetCollection.class, "-----------------------------\r\n");
				if(dataSet.isXMLOutput()){
					Log.logDebug(SampleDataSetCollection.class, "------------20222222222-----\r\n");
					Log.logDebug(SampleDataSetCollection.class, "------------20222222222-----ANTES DEL outputSdt.fromxml(dataSet.getOutput()) \r\n");
					Log.logDebug(SampleDataSetCollection.class, "------------20222222222-----dataSet.getOutput() = " + dataSet.getOutput());
					outputSdt.fromxml(dataSet.getOutput(),true);
				} else {
					outputSdt.fromJSonString(dataSet.getOutput());
				}
				Log.logDebug(SampleDataSetCollection.class, "-----------------------------\r\n");
				Log.logDebug(SampleDataSetCollection.class, "2222222 - i = " + i +" dataSet.getOutput() = " + dataSet.getOutput());
				Log.logDebug(SampleDataSetCollection.class, "-----------------------------\r\n");
				Log.logDebug(SampleDataSetCollection.class, "-----------------------------\r\n");
				Log.logDebug(SampleDataSetCollection.class, "3333333 - outputSdt = " + outputSdt.toJSonString());
				Log.logDebug(SampleDataSetCollection.class, "-----------------------------\r\n");
				encontrado = true;
				break;
			}else{
				// Example: with defaultDataSet = 7, samples with ids 3, 7 and 9 and no match,
				// sample 7 is kept. With no sample whose id is 7, sample 9, the last one, is used
				// instead.
				if(dataSet.getId()==this.defaultDataSet){
					// If several samples share the default id, the later one replaces the earlier
					// one.
					defaultDataSet = dataSet;
				}else{
					//El ultimo solo se usa si no se encontro el configurado por defecto
					if(dataSets.size()==i && defaultDataSet==null){
						defaultDataSet = dataSet;
					}
				}
				
			}
			i++;
		}
		// An empty dataSets collection also ends up here, with no default, so generated sample
		// values are used.
		if(!encontrado){
			if(defaultDataSet==null){
				outputSdt.generateSampleValue();
			}else{
				// The fallback sample's output is parsed the same way as a matched sample's
				// output, with the parser picked by its XML flag.
				if(defaultDataSet.isXMLOutput()){
					Log.logDebug(SampleDataSetCollection.class, "------------10111111111-----\r\n");
					Log.logDebug(SampleDataSetCollection.class, "------------10111111111-----ANTES DEL outputSdt.fromxml(defaultDataSet.getOutput()) \r\n");
					Log.logDebug(SampleDataSetCollection.class, "------------10111111111-----defaultDataSet.getOutput() = " + defaultDataSet.getOutput());
					outputSdt.fromxml(defaultDataSet.getOutput(),true);
				} else {
					outputSdt.fromJSonString(defaultDataSet.getOutput());
				}
			}
		}
		Log.logDebug(SampleDataSetCollection.class, "-----------------------------\r\n");
		Log.logDebug(SampleDataSetCollection.class, "SampleDataSetCollection.findOutputForInput - END\r\n");
	}

	public String toString(){
		String res = "";
		res += "-----------------------------\r\n" ;
		res += "SampleDataSetCollection - BEGIN - toString\r\n" ;
		for (SampleDataSet dataSet : dataSets) {
			res += "-----------------------------\r\n" ;
			res += dataSet.toString();
		} 
		res += "-----------------------------\r\n" ;
		res += "SampleDataSetCollection - END - toString\r\n" ;
		return res;
	}
}
