/*
 * Holds a response header (a number, a status, the service name and the echoed request id) and
 * converts it to and from XML. The constructor runs initialize, which sets the number to 0 and the
 * strings to empty. readxml updates only the fields whose child elements are present, and writexml
 * writes all four children in a fixed order. odwsbt fills Servicio, Requerimiento and Estado and
 * leaves Numero at 0.
 */
package com.solrilio.bantotal;

import com.genexus.GXutil;
import com.genexus.ModelContext;
import com.genexus.xml.GXXMLSerializable;
import com.genexus.xml.XMLReader;
import com.genexus.xml.XMLWriter;

/**
 * SDT sBTOutReq: the header of every service response.
 */
public final class SdtsBTOutReq extends GXXMLSerializable {

	protected int gxTv_SdtsBTOutReq_Numero;
	protected String gxTv_SdtsBTOutReq_Estado;
	protected String gxTv_SdtsBTOutReq_Servicio;
	/**
	 * Same name as the request header's field; odwsbt copies the request's value here so that a
	 * caller can pair the response with its request.
	 */
	protected String gxTv_SdtsBTOutReq_Requerimiento;

	public SdtsBTOutReq() {
		super(new ModelContext(SdtsBTOutReq.class), "SdtsBTOutReq");
		initialize();
	}

	public void initialize() {
		gxTv_SdtsBTOutReq_Numero = 0;
		gxTv_SdtsBTOutReq_Estado = "";
		gxTv_SdtsBTOutReq_Servicio = "";
		gxTv_SdtsBTOutReq_Requerimiento = "";
	}

	public int getgxTv_SdtsBTOutReq_Numero() {
		return gxTv_SdtsBTOutReq_Numero;
	}

	public void setgxTv_SdtsBTOutReq_Numero(int value) {
		gxTv_SdtsBTOutReq_Numero = value;
	}

	public String getgxTv_SdtsBTOutReq_Estado() {
		return gxTv_SdtsBTOutReq_Estado;
	}

	public void setgxTv_SdtsBTOutReq_Estado(String value) {
		gxTv_SdtsBTOutReq_Estado = value;
	}

	public String getgxTv_SdtsBTOutReq_Servicio() {
		return gxTv_SdtsBTOutReq_Servicio;
	}

	public void setgxTv_SdtsBTOutReq_Servicio(String value) {
		gxTv_SdtsBTOutReq_Servicio = value;
	}

	public String getgxTv_SdtsBTOutReq_Requerimiento() {
		return gxTv_SdtsBTOutReq_Requerimiento;
	}

	public void setgxTv_SdtsBTOutReq_Requerimiento(String value) {
		gxTv_SdtsBTOutReq_Requerimiento = value;
	}

	/** Starts on the element's own start tag and ends on its end tag. */
	public short readxml(XMLReader oReader) {
		short GXSoapError = 1;
		// If the element has no children the loop is skipped, and 1 is returned with the fields
		// unchanged.
		if (oReader.getIsSimple() == 0) {
			GXSoapError = oReader.read();
			while (oReader.getNodeType() == 1 && GXSoapError > 0) {
				if (GXutil.strcmp(oReader.getLocalName(), "Numero") == 0) {
					// The cast from lval's long keeps only the low 32 bits, so a Numero beyond the
					// int range does not come back as written.
					gxTv_SdtsBTOutReq_Numero = (int) GXutil.lval(oReader.getValue());
				} else if (GXutil.strcmp(oReader.getLocalName(), "Estado") == 0) {
					gxTv_SdtsBTOutReq_Estado = oReader.getValue();
				} else if (GXutil.strcmp(oReader.getLocalName(), "Servicio") == 0) {
					gxTv_SdtsBTOutReq_Servicio = oReader.getValue();
				} else if (GXutil.strcmp(oReader.getLocalName(), "Requerimiento") == 0) {
					gxTv_SdtsBTOutReq_Requerimiento = oReader.getValue();
				}
				GXSoapError = oReader.read();
			}
		}
		return GXSoapError;
	}

	public void writexml(XMLWriter oWriter, String sName, String sNameSpace) {
		// An empty name falls back to sBTOutReq, and xmlns appears only when a namespace is given.
		if (GXutil.strcmp("", sName) == 0) {
			sName = "sBTOutReq";
		}
		oWriter.writeStartElement(sName);
		if (GXutil.strcmp("", sNameSpace) != 0) {
			oWriter.writeAttribute("xmlns", sNameSpace);
		}
		// Numero goes out as plain digits: it is formatted to width 10 with no decimals, then
		// trimmed.
		oWriter.writeElement("Numero", GXutil.trim(GXutil.str(gxTv_SdtsBTOutReq_Numero, 10, 0)));
		oWriter.writeElement("Estado", GXutil.rtrim(gxTv_SdtsBTOutReq_Estado));
		oWriter.writeElement("Servicio", GXutil.rtrim(gxTv_SdtsBTOutReq_Servicio));
		oWriter.writeElement("Requerimiento", GXutil.rtrim(gxTv_SdtsBTOutReq_Requerimiento));
		oWriter.writeEndElement();
	}
}
