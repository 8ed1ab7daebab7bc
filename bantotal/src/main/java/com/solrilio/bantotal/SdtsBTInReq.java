/*
 * Carries the five text fields of a request header (device, user, request, channel and token) and
 * converts them to and from XML. initialize, run by the constructor, empties every field. readxml
 * overwrites a field only when it meets a child element of that name. writexml always writes all
 * five children, in the order Device, Usuario, Requerimiento, Canal, Token, which the dynamic SDT
 * built from this class by reflection follows too.
 */
package com.solrilio.bantotal;

import com.genexus.GXutil;
import com.genexus.ModelContext;
import com.genexus.xml.GXXMLSerializable;
import com.genexus.xml.XMLReader;
import com.genexus.xml.XMLWriter;

/**
 * SDT sBTInReq: the header of every service request: who calls, from where and which request it is.
 */
public final class SdtsBTInReq extends GXXMLSerializable {

	protected String gxTv_SdtsBTInReq_Device;
	protected String gxTv_SdtsBTInReq_Usuario;
	protected String gxTv_SdtsBTInReq_Requerimiento;
	protected String gxTv_SdtsBTInReq_Canal;
	/**
	 * Stored as plain text: readxml gets it already unescaped from the reader, as the test with
	 * a<b&c> shows.
	 */
	protected String gxTv_SdtsBTInReq_Token;

	public SdtsBTInReq() {
		super(new ModelContext(SdtsBTInReq.class), "SdtsBTInReq");
		initialize();
	}

	public void initialize() {
		gxTv_SdtsBTInReq_Device = "";
		gxTv_SdtsBTInReq_Usuario = "";
		gxTv_SdtsBTInReq_Requerimiento = "";
		gxTv_SdtsBTInReq_Canal = "";
		gxTv_SdtsBTInReq_Token = "";
	}

	public String getgxTv_SdtsBTInReq_Device() {
		return gxTv_SdtsBTInReq_Device;
	}

	public void setgxTv_SdtsBTInReq_Device(String value) {
		gxTv_SdtsBTInReq_Device = value;
	}

	public String getgxTv_SdtsBTInReq_Usuario() {
		return gxTv_SdtsBTInReq_Usuario;
	}

	public void setgxTv_SdtsBTInReq_Usuario(String value) {
		gxTv_SdtsBTInReq_Usuario = value;
	}

	public String getgxTv_SdtsBTInReq_Requerimiento() {
		return gxTv_SdtsBTInReq_Requerimiento;
	}

	public void setgxTv_SdtsBTInReq_Requerimiento(String value) {
		gxTv_SdtsBTInReq_Requerimiento = value;
	}

	public String getgxTv_SdtsBTInReq_Canal() {
		return gxTv_SdtsBTInReq_Canal;
	}

	public void setgxTv_SdtsBTInReq_Canal(String value) {
		gxTv_SdtsBTInReq_Canal = value;
	}

	public String getgxTv_SdtsBTInReq_Token() {
		return gxTv_SdtsBTInReq_Token;
	}

	public void setgxTv_SdtsBTInReq_Token(String value) {
		gxTv_SdtsBTInReq_Token = value;
	}

	/** Starts on the element's own start tag and ends on its end tag. */
	public short readxml(XMLReader oReader) {
		short GXSoapError = 1;
		// A childless element returns 1 at once and leaves all fields as they were, which is empty
		// right after construction.
		if (oReader.getIsSimple() == 0) {
			GXSoapError = oReader.read();
			// Unknown children are skipped by the read at the end of each pass. The loop leaves on
			// the first node not of type 1 (per the comment above, the element's end tag), or when
			// read returns 0 or less, which is then returned.
			while (oReader.getNodeType() == 1 && GXSoapError > 0) {
				if (GXutil.strcmp(oReader.getLocalName(), "Device") == 0) {
					gxTv_SdtsBTInReq_Device = oReader.getValue();
				} else if (GXutil.strcmp(oReader.getLocalName(), "Usuario") == 0) {
					gxTv_SdtsBTInReq_Usuario = oReader.getValue();
				} else if (GXutil.strcmp(oReader.getLocalName(), "Requerimiento") == 0) {
					gxTv_SdtsBTInReq_Requerimiento = oReader.getValue();
				} else if (GXutil.strcmp(oReader.getLocalName(), "Canal") == 0) {
					gxTv_SdtsBTInReq_Canal = oReader.getValue();
				} else if (GXutil.strcmp(oReader.getLocalName(), "Token") == 0) {
					gxTv_SdtsBTInReq_Token = oReader.getValue();
				}
				GXSoapError = oReader.read();
			}
		}
		return GXSoapError;
	}

	public void writexml(XMLWriter oWriter, String sName, String sNameSpace) {
		// Without a name the element is called sBTInReq; callers such as the test pass Btinreq
		// instead.
		if (GXutil.strcmp("", sName) == 0) {
			sName = "sBTInReq";
		}
		oWriter.writeStartElement(sName);
		if (GXutil.strcmp("", sNameSpace) != 0) {
			oWriter.writeAttribute("xmlns", sNameSpace);
		}
		// rtrim removes trailing spaces only, so a value with leading spaces keeps them while
		// trailing ones are lost on the way out.
		oWriter.writeElement("Device", GXutil.rtrim(gxTv_SdtsBTInReq_Device));
		oWriter.writeElement("Usuario", GXutil.rtrim(gxTv_SdtsBTInReq_Usuario));
		oWriter.writeElement("Requerimiento", GXutil.rtrim(gxTv_SdtsBTInReq_Requerimiento));
		oWriter.writeElement("Canal", GXutil.rtrim(gxTv_SdtsBTInReq_Canal));
		oWriter.writeElement("Token", GXutil.rtrim(gxTv_SdtsBTInReq_Token));
		oWriter.writeEndElement();
	}
}
