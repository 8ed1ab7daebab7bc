/*
 * Holds one business error (an integer code, a description and a severity) and converts it to and
 * from XML. The constructor runs initialize, so the fields start at 0 and empty strings. readxml
 * overwrites only the fields whose child elements it meets, and writexml always writes all three
 * children in a fixed order.
 */
package com.solrilio.bantotal;

import com.genexus.GXutil;
import com.genexus.ModelContext;
import com.genexus.xml.GXXMLSerializable;
import com.genexus.xml.XMLReader;
import com.genexus.xml.XMLWriter;

/**
 * SDT sBTErrorNegocio: one business error of a service response.
 */
public final class SdtsBTErrorNegocio extends GXXMLSerializable {

	protected int gxTv_SdtsBTErrorNegocio_Codigo;
	protected String gxTv_SdtsBTErrorNegocio_Descripcion;
	protected String gxTv_SdtsBTErrorNegocio_Severidad;

	public SdtsBTErrorNegocio() {
		super(new ModelContext(SdtsBTErrorNegocio.class), "SdtsBTErrorNegocio");
		initialize();
	}

	public void initialize() {
		gxTv_SdtsBTErrorNegocio_Codigo = 0;
		gxTv_SdtsBTErrorNegocio_Descripcion = "";
		gxTv_SdtsBTErrorNegocio_Severidad = "";
	}

	public int getgxTv_SdtsBTErrorNegocio_Codigo() {
		return gxTv_SdtsBTErrorNegocio_Codigo;
	}

	public void setgxTv_SdtsBTErrorNegocio_Codigo(int value) {
		gxTv_SdtsBTErrorNegocio_Codigo = value;
	}

	public String getgxTv_SdtsBTErrorNegocio_Descripcion() {
		return gxTv_SdtsBTErrorNegocio_Descripcion;
	}

	public void setgxTv_SdtsBTErrorNegocio_Descripcion(String value) {
		gxTv_SdtsBTErrorNegocio_Descripcion = value;
	}

	public String getgxTv_SdtsBTErrorNegocio_Severidad() {
		return gxTv_SdtsBTErrorNegocio_Severidad;
	}

	public void setgxTv_SdtsBTErrorNegocio_Severidad(String value) {
		gxTv_SdtsBTErrorNegocio_Severidad = value;
	}

	/** Starts on the element's own start tag and ends on its end tag. */
	public short readxml(XMLReader oReader) {
		short GXSoapError = 1;
		// A childless element skips the loop, so the method returns 1 and every field keeps its
		// previous value.
		if (oReader.getIsSimple() == 0) {
			GXSoapError = oReader.read();
			// Children may come in any order, and a child with any other name is passed over by
			// the read at the bottom. The loop stops at the first node whose type is not 1, or
			// when read returns 0 or less, which is then passed back.
			while (oReader.getNodeType() == 1 && GXSoapError > 0) {
				if (GXutil.strcmp(oReader.getLocalName(), "Codigo") == 0) {
					// lval yields a long; the cast keeps only its low 32 bits if the text holds a
					// larger number.
					gxTv_SdtsBTErrorNegocio_Codigo = (int) GXutil.lval(oReader.getValue());
				} else if (GXutil.strcmp(oReader.getLocalName(), "Descripcion") == 0) {
					gxTv_SdtsBTErrorNegocio_Descripcion = oReader.getValue();
				} else if (GXutil.strcmp(oReader.getLocalName(), "Severidad") == 0) {
					gxTv_SdtsBTErrorNegocio_Severidad = oReader.getValue();
				}
				GXSoapError = oReader.read();
			}
		}
		return GXSoapError;
	}

	public void writexml(XMLWriter oWriter, String sName, String sNameSpace) {
		// An empty name falls back to sBTErrorNegocio, and the xmlns attribute is written only for
		// a non-empty namespace.
		if (GXutil.strcmp("", sName) == 0) {
			sName = "sBTErrorNegocio";
		}
		oWriter.writeStartElement(sName);
		if (GXutil.strcmp("", sNameSpace) != 0) {
			oWriter.writeAttribute("xmlns", sNameSpace);
		}
		// The code is formatted at width 10 with no decimals and then trimmed, so no padding
		// spaces reach the XML.
		oWriter.writeElement("Codigo", GXutil.trim(GXutil.str(gxTv_SdtsBTErrorNegocio_Codigo, 10, 0)));
		// Trailing spaces are dropped here, so a description ending in spaces does not come back
		// unchanged from readxml.
		oWriter.writeElement("Descripcion", GXutil.rtrim(gxTv_SdtsBTErrorNegocio_Descripcion));
		oWriter.writeElement("Severidad", GXutil.rtrim(gxTv_SdtsBTErrorNegocio_Severidad));
		oWriter.writeEndElement();
	}
}
