/*
 * Passes bytes written to a servlet response on to the wrapped output stream, while keeping a text
 * copy of array writes in a StringBuffer that getCopy and toString return.
 */
package com.solrilio.bantotal.filter;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;

public class CopyServletOutputStream extends ServletOutputStream {

	private DataOutputStream stream;
	private StringBuffer 	copy;

	public CopyServletOutputStream(OutputStream stream){
		this.stream = new DataOutputStream(stream);
		copy = new StringBuffer();
	}

	public void write(int parameter) throws IOException{
		stream.write(parameter);
	}

	public void write(byte[] parameter) throws IOException{
		stream.write(parameter);
		// Array bytes are decoded with the platform default charset before they are appended to
		// the copy.
		copy.append(new String(parameter));
	}

	public void write(byte[] parameter, int offset, int length) throws IOException{
		stream.write(parameter, offset, length);
		// only the written slice goes into the copy
		copy.append(new String(parameter, offset, length));
	}

	public String getCopy(){
		return copy.toString();
	}

	public String toString(){
		return getCopy();
	}
}
