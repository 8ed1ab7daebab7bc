/*
 * Runs XSLT transforms through JAXP and copies text from a URL into a file. main ties the two
 * together: it downloads a fixed list of service WSDLs into a folder, then renders every .wsdl
 * file there to HTML with a stylesheet kept in the same folder. Every process overload wraps its
 * arguments as stream sources and a stream result and funnels into the Source/Result form. That
 * form compiles the stylesheet through the factory this instance holds.
 */
package com.solrilio.bantotal.xlst;

import com.solrilio.bantotal.btarq.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XslTransformer {

	/**
	 * One factory is created per instance and shared by every process call on it.
	 */
	private TransformerFactory factory = TransformerFactory.newInstance();

	/**
	 * Readers, files and streams are wrapped as StreamSource or StreamResult, so all overloads
	 * behave like the Source/Result form.
	 */
	public void process(Reader xmlReader, Reader xslReader, Writer out) throws TransformerException {
		process(new StreamSource(xmlReader), new StreamSource(xslReader), new StreamResult(out));
	}

	public void process(File xmlFile, File xslFile, Writer out) throws TransformerException {
		process(new StreamSource(xmlFile), new StreamSource(xslFile), new StreamResult(out));
	}

	public void process(File xmlFile, File xslFile, OutputStream out) throws TransformerException {
		process(new StreamSource(xmlFile), new StreamSource(xslFile), new StreamResult(out));
	}

	/**
	 * The stylesheet is compiled into Templates again on each call, and one Transformer is made
	 * from it for this single transform.
	 */
	public void process(Source xml, Source xsl, Result out) throws TransformerException {
		try {
			// Generate the transformer
			Transformer transformer = factory.newTemplates(xsl).newTransformer();

			transformer.transform(xml, out);
		} catch (TransformerConfigurationException e) {

			// TransformerConfigurationException extends TransformerException, so its catch must
			// come before the broader one. Only the message and location text is kept in the new
			// exception, not the original as a cause.
			throw new TransformerException(e.getMessageAndLocation());
		} catch (TransformerException e) {

			throw new TransformerException(e.getMessageAndLocation());
		}
	}

	/**
	 * Reads the URL as UTF-8 and writes through PrintWriter, which uses the platform default
	 * charset and line separator. The output can therefore differ byte for byte from the source.
	 * The destination is created or truncated before the download starts; a failed download is
	 * logged and its file removed.
	 */
	public void toFile(String srcUrl, String dest) {
		try {
			URL wsdl = new URL(srcUrl);
			BufferedReader in = null;
			PrintWriter out = new PrintWriter(dest);
			try {
				in = new BufferedReader(new InputStreamReader(wsdl.openStream(), "UTF-8"));
				String str;
				// readLine strips each line terminator, and println writes the platform separator
				// in its place.
				while ((str = in.readLine()) != null) {
					out.println(str);
				}
			} finally {
				if (in != null) {
					// A failure to close the input is ignored, so the output is still closed
					// afterwards.
					try {
						in.close();
					} catch (IOException ex) {
					}
				}

				if (out != null)
					out.close();

			}
		} catch (Exception e) {
			Log.logError(XslTransformer.class, "No se pudo descargar " + srcUrl + ": " + e);
			new File(dest).delete();
		}

	}

	/**
	 * Downloads each listed WSDL into dir, then renders every .wsdl file found there to HTML with
	 * wsdl-viewer.xsl. The folder and the base URL of the server's servlets may be given as the
	 * first and second arguments.
	 */
	public static void main(String args[]) {
		// A given folder gets a separator appended, because every file path below is built by
		// plain concatenation.
		String dir = args.length > 0 ? args[0] + File.separator : "D:\\BTSOA\\";
		// Each service's class name plus "?wsdl" is appended to this base. For example,
		// "com.solrilio.bantotal.awsbtmews?wsdl" is saved as dir + "awsbtmews.wsdl".
		String server = args.length > 1 ? args[1] : "http://btsoa-host.example:9256/bank/servlet/";

		XslTransformer trans = new XslTransformer();

		// Downloads run one after another. toFile logs and swallows its own failures, so a service
		// that is down does not stop the rest.
		trans
				.toFile(
						server + "com.solrilio.bantotal.awsbtdataservicegen?wsdl",
						dir + "awsbtdataservicegen.wsdl");
		trans
				.toFile(
						server + "com.solrilio.bantotal.awsbtdataservicegen?wsdl",
						dir + "awsbtdataservicegen.wsdl");
		trans
				.toFile(
						server + "com.solrilio.bantotal.awsbtobtenerempresausuario?wsdl",
						dir + "awsbtobtenerempresausuario.wsdl");
		trans
				.toFile(
						server + "com.solrilio.bantotal.awsbtaltalineas?wsdl",
						dir + "awsbtaltalineas.wsdl");
		trans
				.toFile(
						server + "com.solrilio.bantotal.awsbtbajalineas?wsdl",
						dir + "awsbtbajalineas.wsdl");

		trans
				.toFile(
						server + "com.solrilio.bantotal.awsbtauthenticatelogin?wsdl",
						dir + "awsbtauthenticatelogin.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtdataservice?wsdl", dir
				+ "awsbtdataservice.wsdl");
		trans
				.toFile(
						server + "com.solrilio.bantotal.awsbtbajalineasmoneda?wsdl",
						dir + "awsbtbajalineasmoneda.wsdl");
		trans
				.toFile(
						server + "com.solrilio.bantotal.awsbtcambiocotizacion?wsdl",
						dir + "awsbtcambiocotizacion.wsdl");
		trans
				.toFile(
						server + "com.solrilio.bantotal.awsbtconvertiradolares?wsdl",
						dir + "awsbtconvertiradolares.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtdatahello?wsdl", dir
				+ "awsbtdatahello.wsdl");
		trans
				.toFile(server + "com.solrilio.bantotal.awsbtdataservicegenlng?wsdl",
						dir + "awsbtdataservicegenlng.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtmauthenticatelogin?wsdl", dir
				+ "awsbtmauthenticatelogin.wsdl");
		trans
				.toFile(
						server + "com.solrilio.bantotal.awsbtmchangepassword?wsdl",
						dir + "awsbtmchangepassword.wsdl");
		trans
				.toFile(
						server + "com.solrilio.bantotal.awsbtmchecklindevice?wsdl",
						dir + "awsbtmchecklindevice.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtmews?wsdl", dir
				+ "awsbtmews.wsdl");

		trans.toFile(server + "com.solrilio.bantotal.awsbtmgetbeneficiaries?wsdl", dir
				+ "awsbtmgetbeneficiaries.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtmgetcustomeraccounts?wsdl", dir
				+ "awsbtmgetcustomeraccounts.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtmgetcustomernews?wsdl", dir
				+ "awsbtmgetcustomernews.wsdl");

		trans.toFile(server + "com.solrilio.bantotal.awsbtmgetcustomerstatement?wsdl", dir
				+ "awsbtmgetcustomerstatement.wsdl");
		trans
				.toFile(
						server + "com.solrilio.bantotal.awsbtmgetdeals?wsdl",
						dir + "awsbtmgetdeals.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtmgetlocationentities?wsdl", dir
				+ "awsbtmgetlocationentities.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtmgetoperation?wsdl", dir
				+ "awsbtmgetoperation.wsdl");

		trans.toFile(server + "com.solrilio.bantotal.awsbtmgetoperationmovements?wsdl", dir
				+ "awsbtmgetoperationmovements.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtmlinautdeviceusr?wsdl", dir
				+ "awsbtmlinautdeviceusr.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtmsetusrmvmtnote?wsdl", dir
				+ "awsbtmsetusrmvmtnote.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtmsetusroperdescription?wsdl", dir
				+ "awsbtmsetusroperdescription.wsdl");

		trans.toFile(server + "com.solrilio.bantotal.awsbtmtransfauthenticate?wsdl", dir
				+ "awsbtmtransfauthenticate.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtmtransfconfirm?wsdl", dir
				+ "awsbtmtransfconfirm.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtmtransfctaspropias?wsdl", dir
				+ "awsbtmtransfctaspropias.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtmtransfnotificationgettick?wsdl",
				dir + "awsbtmtransfnotificationgettick.wsdl");

		trans.toFile(server + "com.solrilio.bantotal.awsbtmtransfterceros?wsdl", dir
				+ "awsbtmtransfterceros.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtobtenerpaises?wsdl", dir
				+ "awsbtobtenerpaises.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtobtenermonedas?wsdl", dir
				+ "awsbtobtenermonedas.wsdl");
		trans.toFile(server + "com.solrilio.bantotal.awsbtobteneridiomas?wsdl", dir
				+ "awsbtobteneridiomas.wsdl");

		trans.toFile(server + "com.solrilio.bantotal.awsbtconvertiradolar?wsdl", dir
				+ "awsbtconvertiradolar.wsdl");

		// The folder is listed only after all downloads, so .wsdl files that were already there
		// are rendered too.
		File wsdlDir = new File(dir);
		File[] wsdls = wsdlDir.listFiles();
		// listFiles returns null when the path is not a readable directory, and then nothing is
		// rendered.
		if (wsdls == null) {
			Log.logError(XslTransformer.class, "No se puede leer la carpeta " + dir);
			return;
		}

		final String styleName = "wsdl-viewer.xsl";

		// The stylesheet is looked up in the same folder as the WSDLs.
		File wsdlXsl = new File(dir + styleName);
		if (wsdlXsl.exists()) {
			Log.logDebug(XslTransformer.class, "Plantilla " + wsdlXsl.getName());
		}

		for (File wsdl : wsdls) {
			if (wsdl.isFile() && wsdl.getName().endsWith(".wsdl")) {
				Log.logDebug(XslTransformer.class, "processing " + wsdl.getName());
				try {
					// The output name keeps the full source name, so "awsbtmews.wsdl" becomes
					// "awsbtmews.wsdl.html".
					File out = new File(dir + wsdl.getName() + ".html");

					Log.logDebug(XslTransformer.class, "output " + out.getName());

					FileOutputStream outFS = new FileOutputStream(out);
					// The finally block closes the output even when the transform fails. The outer
					// catch then prints the error and moves on to the next file.
					try {
						trans.process(wsdl, wsdlXsl, outFS);
					} finally {
						outFS.close();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

	}
}
