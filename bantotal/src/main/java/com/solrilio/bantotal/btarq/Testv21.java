/*
 * Standalone main that prints numeric experiments. It splits a double into fractional and integral
 * parts, shows the scale BigDecimal reports for various decimal strings, and formats a double
 * through GXutil using a scale taken from the double's string form.
 */
package com.solrilio.bantotal.btarq;

import com.genexus.GXutil;

import java.math.BigDecimal;

/**
 * Clase para hacer pruebas.
 */
public class Testv21 {

	public static void main(String[] args) {

		System.out.println("BEGIN");
		
		double d = 3.25;
		
		// d % 1.0 keeps the sign and the fraction, so 3.25 gives 0.25 and leaves 3.0 as the whole
		// part.
		double frac = d % 1.0;
		double whole = d - frac;
		
		System.out.println("value = " + d);
		System.out.println("fractionalPart = " + frac);
		System.out.println("integralPart = " + whole);

		
		
		
		BigDecimal a = new BigDecimal("1.31");
		System.out.println("a = " + a + " scale = " + a.scale());
		
		// Trailing zeros count toward scale: "1.31" has scale 2, "1.310" has scale 3, and an
		// integer string has scale 0.
		BigDecimal b = new BigDecimal("1.310");
		System.out.println("b = " + b + " scale = " + b.scale());
		
		
		BigDecimal paramDouble = new BigDecimal("99999999999999.99");
		System.out.println("paramDouble = " + paramDouble + " scale = " + paramDouble.scale());
		
		paramDouble = new BigDecimal("12345.6789012345");
		System.out.println("paramDouble = " + paramDouble + " scale = " + paramDouble.scale());
		
		paramDouble = new BigDecimal("123456789012345678");
		System.out.println("paramDouble = " + paramDouble + " scale = " + paramDouble.scale());
		
		paramDouble = new BigDecimal("2345");
		System.out.println("paramDouble = " + paramDouble + " scale = " + paramDouble.scale());
		
		paramDouble = new BigDecimal("345678");
		System.out.println("paramDouble = " + paramDouble + " scale = " + paramDouble.scale());
		
		paramDouble = new BigDecimal("123.4567");
		System.out.println("paramDouble = " + paramDouble + " scale = " + paramDouble.scale());
		
		paramDouble = new BigDecimal("123.456789");
		System.out.println("paramDouble = " + paramDouble + " scale = " + paramDouble.scale());
		
		
		double doubleValue = 1.1234567890123456789;
		String sDoubleValue = "";

		// Concatenating with an empty string yields Double.toString, so the scale is the number of
		// digits that string shows after the point. That scale is then passed to GXutil.str
		// together with a length of 18.
		BigDecimal bigDecAux = new BigDecimal(sDoubleValue + doubleValue);
		String doubleStrVal = GXutil.trim(GXutil.str(doubleValue, 18, bigDecAux.scale()));

		System.out.println("doubleValue = " + doubleValue + " scale = " + bigDecAux.scale());
		System.out.println("doubleString = " + doubleStrVal);
		
		
		
        
		System.out.println("END");
		
		
	}
	
}
