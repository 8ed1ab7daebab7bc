/*
 * Checks that dynamic SDTs and collections, built from type descriptions at run time, read and
 * write the same XML and JSON as the generated SDT classes. It also checks how DynamicSDTUtils
 * converts dates and numbers. Types come either from a generated class through
 * Utils.convertClassToGXType or from GXSDTType and GXSDTField objects built by hand. A fromxml
 * result above 0 counts as success.
 */
package com.solrilio.bantotal.dynamicsdt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrilio.bantotal.DummyClass;
import com.solrilio.bantotal.GxObjectCollection;
import com.solrilio.bantotal.SdtsBTErrorNegocio;
import com.solrilio.bantotal.SdtsBTInReq;
import com.solrilio.bantotal.types.GXBasicType;
import com.solrilio.bantotal.types.GXSDTField;
import com.solrilio.bantotal.types.GXSDTType;
import com.solrilio.bantotal.types.Utils;
import com.genexus.GXutil;
import com.genexus.LocalUtil;
import com.genexus.ModelContext;

import java.util.Date;
import java.util.GregorianCalendar;

import json.org.json.JSONArray;
import json.org.json.JSONObject;

import org.junit.jupiter.api.Test;

class DynamicSDTTest {

	/**
	 * One namespace for every SDT and collection in these tests; odwsbt uses the same one.
	 */
	private static final String NS = "http://uy.com.dlya.bantotal/BTSOA/";

	@Test
	void btInReqGoesToXmlAndJsonAndBack() throws Exception {
		// The structure is read by reflection from the generated class, so the dynamic SDT gets
		// the same field names as SdtsBTInReq.
		GXSDTType type = (GXSDTType) Utils.convertClassToGXType(SdtsBTInReq.class);
		SdtDynamicSDT sdt = new SdtDynamicSDT(type, NS);
		sdt.getSimpleField("Device").setValue("PC01");
		sdt.getSimpleField("Usuario").setValue("ana");
		sdt.getSimpleField("Requerimiento").setValue("7");
		sdt.getSimpleField("Canal").setValue("WEB");
		// The markup characters check that toxml escapes them and that fromxml restores them.
		sdt.getSimpleField("Token").setValue("a<b&c>");

		String xml = sdt.toxml("Btinreq", "");
		SdtDynamicSDT fromXml = new SdtDynamicSDT(type, NS);
		assertTrue(fromXml.fromxml(xml) > 0);
		// Compared in both directions, so neither object's equalsValue alone decides the result.
		assertTrue(sdt.equalsValue(fromXml) && fromXml.equalsValue(sdt));

		SdtsBTInReq typed = new SdtsBTInReq();
		// The generated class reading the dynamic XML shows that both sides use the same element
		// names; the Token arrives unescaped.
		assertTrue(typed.fromxml(xml) > 0);
		assertEquals("a<b&c>", typed.getgxTv_SdtsBTInReq_Token());
		assertEquals("PC01", typed.getgxTv_SdtsBTInReq_Device());

		SdtDynamicSDT fromJson = new SdtDynamicSDT(type, NS);
		// The JSON path is checked on its own, on a fresh object of the same type.
		assertTrue(fromJson.fromJSonString(sdt.toJSonString()));
		assertTrue(sdt.equalsValue(fromJson) && fromJson.equalsValue(sdt));
	}

	@Test
	void errorCollectionGoesToXmlAndBack() throws Exception {
		// The source XML is written by the generated collection code, so the dynamic collection
		// must read the format that code produces.
		GxObjectCollection errors = new GxObjectCollection(SdtsBTErrorNegocio.class, "BTErrorNegocio", NS);
		for (int i = 1; i <= 2; i++) {
			SdtsBTErrorNegocio error = new SdtsBTErrorNegocio();
			error.setgxTv_SdtsBTErrorNegocio_Codigo(i);
			error.setgxTv_SdtsBTErrorNegocio_Descripcion("error " + i);
			errors.add(error);
		}
		DynamicCollection collection = errorCollection();
		assertTrue(collection.fromxml(errors.toxml("Erroresnegocio", NS)) > 0);
		// Both items written above come back as separate entries.
		assertEquals(2, collection.size());

		DynamicCollection back = errorCollection();
		assertTrue(back.fromxml(collection.toxml("Erroresnegocio", NS)) > 0);
		assertTrue(collection.equalsValue(back));
		// Items are indexed from 1: item(2) holds the second error, error 2.
		assertEquals("error 2", ((SdtDynamicSDT) back.item(2)).getSimpleField("Descripcion").getValue());

		DynamicCollection fromJson = errorCollection();
		// The item name is the JSON key and its value is an array of items; Codigo is given as a
		// JSON number, not a string.
		fromJson.FromJSONObject(new JSONObject("{\"BTErrorNegocio\":[{\"Codigo\":1,\"Descripcion\":\"error 1\"}]}"));
		JSONArray json = (JSONArray) ((JSONObject) fromJson.GetJSONObject(true)).get("BTErrorNegocio");
		assertEquals("error 1", ((JSONObject) json.get(0)).getString("Descripcion"));
	}

	@Test
	void nestedSdtGoesToXmlAndBackByPlainNames() throws Exception {
		GXSDTType detalle = new GXSDTType("Detalle", NS);
		GXSDTField nombre = new GXSDTField("Nombre", new GXBasicType("String"), 1);
		// The native name Nom differs from the field name, so the test shows which one each side
		// uses: the XML carries Nom, while lookups keep using Nombre.
		nombre.setNativeName("Nom");
		detalle.addField("Nombre", nombre);
		GXSDTType cliente = new GXSDTType("Cliente", NS);
		cliente.addField("Detalle", detalle, 1);

		SdtDynamicSDT sdt = new SdtDynamicSDT(cliente, NS);
		sdt.getSdtField("Detalle").getSimpleField("Nombre").setValue("Ana");
		String xml = sdt.toxml("Cliente", NS, false);
		// The XML is passed as the assertion message, so that a failure shows it.
		assertTrue(xml.contains("<Nom>Ana</Nom>"), xml);
		SdtDynamicSDT back = new SdtDynamicSDT(cliente, NS);
		// Read with the same false flag as the write, Nom maps back to the Nombre field.
		back.fromxml(xml, false);
		assertEquals("Ana", back.getSdtField("Detalle").getSimpleField("Nombre").getValue());
	}

	@Test
	void keepsItsFieldsOnceAndInTheirOrder() throws Exception {
		SdtDynamicSDT sdt = new SdtDynamicSDT(NS, "Cliente", new ModelContext(DummyClass.class));
		// Two rounds of initialize and the same set calls. The expected XML has each field once,
		// so setting a field again after initialize must neither add a second copy nor move it.
		for (int i = 0; i < 2; i++) {
			sdt.initialize();
			sdt.setSdtField("Btinreq", new SdtDynamicSDT(NS, "Btinreq", new ModelContext(DummyClass.class)));
			sdt.setSimpleField("Nombre", new DynamicSDTField("Nombre", new GXBasicType("String")));
		}
		String xml = sdt.toxml("Cliente", NS);
		// Namespace attributes are removed, so only element names and order are compared. The
		// empty nested SDT is written with a start and an end tag, the empty string field as a
		// self-closing element.
		assertEquals("<Cliente><Btinreq></Btinreq><Nombre/></Cliente>", xml.replaceAll(" xmlns=\"[^\"]*\"", ""));
		// A clone must produce the same XML as the original.
		assertEquals(xml, sdt.Clone().toxml("Cliente", NS));
	}

	private static DynamicCollection errorCollection() {
		DynamicCollection collection = new DynamicCollection(SdtsBTErrorNegocio.class, "BTErrorNegocio", NS);
		// Gives the collection the item structure of the generated error class, which each test
		// that uses this helper relies on when items are read from XML or JSON.
		collection.setGxItemType(Utils.convertClassToGXType(SdtsBTErrorNegocio.class));
		return collection;
	}

	@Test
	void convertsDatesAndNumbers() {
		LocalUtil localUtil = new LocalUtil();
		// Calendar months count from 0, so 2 is March; the year 987 checks that years are padded
		// to four digits.
		Date date = new GregorianCalendar(987, 2, 5, 7, 8, 9).getTime();
		assertEquals("0987-03-05", DynamicSDTUtils.getValueAsDateString(date));
		assertEquals("0987-03-05T07:08:09", DynamicSDTUtils.getValueAsDateTimeString(date));
		assertEquals(date, DynamicSDTUtils.getValueAsDateTime(localUtil, "0987-03-05T07:08:09"));
		assertEquals(GXutil.resetTime(date), DynamicSDTUtils.getValueAsDate(localUtil, "0987-03-05"));
		// The all-zero date text is read as the null date.
		assertEquals(GXutil.nullDate(), DynamicSDTUtils.getValueAsDate(localUtil, "0000-00-00"));
		// An all-zero date-time is read as empty and written back as 0001-01-01T00:00:00, not as
		// zeros.
		assertEquals("0001-01-01T00:00:00", DynamicSDTUtils.getValueAsDateTimeString(
				DynamicSDTUtils.getValueAsDateTime(localUtil, "0000-00-00T00:00:00")));

		// Out-of-range values wrap around: 70000 − 65536 = 4464 for a short, and 300 − 256 = 44
		// for a byte.
		assertEquals(4464, DynamicSDTUtils.getValueAsShort("70000"));
		assertEquals(44, DynamicSDTUtils.getValueAsByte("300"));
		// Surrounding spaces are ignored, and text that is not a number gives 0.
		assertEquals(-12, DynamicSDTUtils.getValueAsInt(" -12 "));
		assertEquals(0, DynamicSDTUtils.getValueAsLong("abc"));
		assertEquals(12.5, DynamicSDTUtils.getValueAsDouble("12.5"));
		assertEquals("12.5", DynamicSDTUtils.getValueAsDoubleString(12.5));
		assertEquals("0.333", DynamicSDTUtils.getValueAsDoubleString(0.333));
		// Large and small values come out in plain decimal notation, not in Java's exponent form
		// (1.0E7, 1.0E-4).
		assertEquals("10000000.0", DynamicSDTUtils.getValueAsDoubleString(1.0E7));
		assertEquals("0.0001", DynamicSDTUtils.getValueAsDoubleString(1.0E-4));
	}
}
