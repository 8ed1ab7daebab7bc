package com.solrilio.bantotal;

import com.genexus.GXProcedure;
import com.genexus.ModelContext;

/**
 * Procedure rrg0093 of the host's example: greets a customer and totals an amount. Inputs come by
 * value; the outputs are returned in one-element arrays, as generated procedures return them.
 */
public final class rrg0093 extends GXProcedure {

	protected int remoteHandle;
	protected ModelContext context;

	public rrg0093(int remoteHandle, ModelContext context) {
		this.remoteHandle = remoteHandle;
		this.context = context;
	}

	/**
	 * saludo gets "Hola <nombre>", total gets cantidad * importe, and resumen both with the name. A
	 * negative cantidad is refused.
	 */
	public void execute(String nombre, int cantidad, double importe, String[] saludo, double[] total, SdtsBTResumen[] resumen) {
		if (cantidad < 0) {
			throw new IllegalArgumentException("La cantidad no puede ser negativa: " + cantidad);
		}
		saludo[0] = "Hola " + nombre.trim();
		total[0] = cantidad * importe;
		resumen[0] = new SdtsBTResumen();
		resumen[0].setgxTv_SdtsBTResumen_Nombre(nombre.trim());
		resumen[0].setgxTv_SdtsBTResumen_Cantidad(cantidad);
		resumen[0].setgxTv_SdtsBTResumen_Total(total[0]);
	}
}
