/*
 * Holds a summary (a name, an integer count and a decimal total) and converts it to and from XML.
 * The constructor runs initialize, which sets the name to empty and both numbers to 0. readxml
 * fills fields from matching child elements and leaves the others as they are, and writexml writes
 * all three children in a fixed order.
 */
package com.solrilio.bantotal;

import com.genexus.GXutil;
import com.genexus.ModelContext;
import com.genexus.xml.GXXMLSerializable;
import com.genexus.xml.XMLReader;
import com.genexus.xml.XMLWriter;

/**
 * SDT sBTResumen: the summary that procedure rrg0093 returns (the host's example).
 */
public final class SdtsBTResumen extends GXXMLSerializable {

	protected String gxTv_SdtsBTResumen_Nombre;
	protected int gxTv_SdtsBTResumen_Cantidad;
	protected double gxTv_SdtsBTResumen_Total;

	public SdtsBTResumen() {
		super(new ModelContext(SdtsBTResumen.class), "SdtsBTResumen");
		initialize();
	}

	public void initialize() {
		gxTv_SdtsBTResumen_Nombre = "";
		gxTv_SdtsBTResumen_Cantidad = 0;
		gxTv_SdtsBTResumen_Total = 0;
	}

	public String getgxTv_SdtsBTResumen_Nombre() {
		return gxTv_SdtsBTResumen_Nombre;
	}

	public void setgxTv_SdtsBTResumen_Nombre(String value) {
		gxTv_SdtsBTResumen_Nombre = value;
	}

	public int getgxTv_SdtsBTResumen_Cantidad() {
		return gxTv_SdtsBTResumen_Cantidad;
	}

	public void setgxTv_SdtsBTResumen_Cantidad(int value) {
		gxTv_SdtsBTResumen_Cantidad = value;
	}

	public double getgxTv_SdtsBTResumen_Total() {
		return gxTv_SdtsBTResumen_Total;
	}

	public void setgxTv_SdtsBTResumen_Total(double value) {
		gxTv_SdtsBTResumen_Total = value;
	}

	/** Starts on the element's own start tag and ends on its end tag. */
	public short readxml(XMLReader oReader) {
		short GXSoapError = 1;
		// A childless element returns 1 at once and leaves the fields untouched.
		if (oReader.getIsSimple() == 0) {
			GXSoapError = oReader.read();
			// Unknown children are skipped by the read at the end of each pass; the loop ends at
			// the first node not of type 1, or when read returns 0 or less.
			while (oReader.getNodeType() == 1 && GXSoapError > 0) {
				if (GXutil.strcmp(oReader.getLocalName(), "Nombre") == 0) {
					gxTv_SdtsBTResumen_Nombre = oReader.getValue();
				} else if (GXutil.strcmp(oReader.getLocalName(), "Cantidad") == 0) {
					// The count goes through lval and a cast to int, which keeps only the low 32
					// bits of a larger value.
					gxTv_SdtsBTResumen_Cantidad = (int) GXutil.lval(oReader.getValue());
				} else if (GXutil.strcmp(oReader.getLocalName(), "Total") == 0) {
					// val parses the total as a double.
					gxTv_SdtsBTResumen_Total = GXutil.val(oReader.getValue());
				}
				GXSoapError = oReader.read();
			}
		}
		return GXSoapError;
	}

	public void writexml(XMLWriter oWriter, String sName, String sNameSpace) {
		// An empty name falls back to sBTResumen, and xmlns is written only for a non-empty
		// namespace.
		if (GXutil.strcmp("", sName) == 0) {
			sName = "sBTResumen";
		}
		oWriter.writeStartElement(sName);
		if (GXutil.strcmp("", sNameSpace) != 0) {
			oWriter.writeAttribute("xmlns", sNameSpace);
		}
		oWriter.writeElement("Nombre", GXutil.rtrim(gxTv_SdtsBTResumen_Nombre));
		oWriter.writeElement("Cantidad", GXutil.trim(GXutil.str(gxTv_SdtsBTResumen_Cantidad, 10, 0)));
		// The total is formatted in a width of 17 with 2 decimals and then trimmed, so digits past
		// the second decimal are not written and do not survive a round trip.
		oWriter.writeElement("Total", GXutil.trim(GXutil.str(gxTv_SdtsBTResumen_Total, 17, 2)));
		oWriter.writeEndElement();
	}
}
