/*
 * Runs one call of a web service method and writes its reply. It holds the method description
 * (executingMethod) and the service metadata (wsMetadata). It either calls the configured Java
 * method by reflection or fills outputs from sample data. The request and response values live in
 * two SdtDynamicSDT objects held by executingMethod, the execute parameters and the execute
 * response parameters, and every method here reads or writes them. getResponse copies whatever the
 * response parameters hold when it runs, so the execute and setter calls must come before it for
 * their values to appear. The isXMLExecution flag picks a SOAP envelope or JSON as the output
 * form.
 */
package com.solrilio.bantotal.btarq;

import com.solrilio.bantotal.GxObjectCollection;
import com.solrilio.bantotal.SdtsBTInReq;
import com.solrilio.bantotal.SdtsBTOutReq;
import com.solrilio.bantotal.btarq.utils.Log;
import com.solrilio.bantotal.dynamic.SampleDataSetCollection;
import com.solrilio.bantotal.dynamic.WSMetadata;
import com.solrilio.bantotal.dynamicsdt.DynamicCollection;
import com.solrilio.bantotal.dynamicsdt.DynamicSDTField;
import com.solrilio.bantotal.dynamicsdt.SdtDynamicSDT;
import com.solrilio.bantotal.tools.inspector.JavaClass;
import com.solrilio.bantotal.tools.inspector.JavaClassParameter;
import com.solrilio.bantotal.tools.inspector.JavaInspector;
import com.solrilio.bantotal.types.GXArrayType;
import com.solrilio.bantotal.types.Utils;
import com.genexus.LocalUtil;
import com.genexus.ModelContext;
import com.genexus.internet.HttpResponse;
import com.genexus.xml.XMLWriter;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

public class BTServiceExecution {

	/**
	 * Method description that every other member reaches through getExecutingMethod. Replacing it
	 * with setExecutingMethod changes which parameter sets all later calls read and write.
	 */
	private BTServiceMethod executingMethod;
	/**
	 * Supplies the service name used for the response element and in error messages. getResponse
	 * and getServiceName dereference it, so it must be set before they run.
	 */
	private WSMetadata wsMetadata;

	/**
	 * True writes a SOAP envelope in getResponse; false writes the result as JSON. Starts as true.
	 */
	private boolean isXMLExecution = true;

	public BTServiceExecution(WSMetadata wsMetadata,
			BTServiceMethod executingMethod) {
		this.wsMetadata = wsMetadata;
		this.executingMethod = executingMethod;
	}

	public WSMetadata getWsMetadata() {
		return wsMetadata;
	}

	public void setWsMetadata(WSMetadata wsMetadata) {
		this.wsMetadata = wsMetadata;
	}

	public BTServiceMethod getExecutingMethod() {
		return executingMethod;
	}

	public void setExecutingMethod(BTServiceMethod executingMethod) {
		this.executingMethod = executingMethod;
	}

	/**
	 * Turns the dynamic Btinreq field of the request into the typed SdtsBTInReq by writing it as
	 * XML under the method's target namespace and parsing that XML back. Both types must therefore
	 * agree on element names; fields that do not match are not carried over by the parse.
	 */
	public SdtsBTInReq getBTInReq() {
		SdtDynamicSDT param = executingMethod.getExecuteParameters().getSdtField("Btinreq");
		SdtsBTInReq param2 = new SdtsBTInReq();
		param2.fromxml(param.toxml("Btinreq", executingMethod.getTargetNamespace()));
		Log.logDebug(this.getClass(), "---------------BTServiceExecution-getBTInReq-btInReqStatic = " + param2.toString());
		Log.logDebug(this.getClass(), "---------------");
		Log.logDebug(this.getClass(), "device = " + param2.getgxTv_SdtsBTInReq_Device());
		Log.logDebug(this.getClass(), "usuario = " + param2.getgxTv_SdtsBTInReq_Usuario());
		Log.logDebug(this.getClass(), "requerimiento = " + param2.getgxTv_SdtsBTInReq_Requerimiento());
		Log.logDebug(this.getClass(), "canal = " + param2.getgxTv_SdtsBTInReq_Canal());
		// The token value is never printed; only a fixed mask goes to the debug log.
		Log.logDebug(this.getClass(), "token = ********");
		Log.logDebug(this.getClass(), "---------------");
		Log.logDebug(this.getClass(), "---------------BTServiceExecution-getBTInReq-END-----------------------------");
		return param2;
	}

	/**
	 * Builds the reply from the response parameters. Btinreq from the request is echoed back
	 * first, then each declared parameter the service marks as output, then Erroresnegocio and
	 * Btoutreq. The reply is written either inside a SOAP envelope or as JSON on the raw output
	 * stream.
	 */
	public void getResponse(XMLWriter response, HttpResponse GXSoapHTTPResponse, ModelContext context) {
		Log.logDebug(this.getClass(), "---------------BTServiceExecution-getResponse-BEGIN this.isXMLExecution = " + this.isXMLExecution);

		// The envelope and body opened here stay open while serviceResult is written inside them,
		// and they are closed by the end-element calls after writexml. The XML and JSON branches
		// must stay in step on this flag.
		if (isXMLExecution) {
			response.openResponse(GXSoapHTTPResponse);
			response.writeStartDocument("utf-8", (short) 0);
			response.writeStartElement("SOAP-ENV:Envelope");
			response.writeAttribute("xmlns:SOAP-ENV",
					"http://schemas.xmlsoap.org/soap/envelope/");
			response.writeAttribute("xmlns:xsd",
					"http://www.w3.org/2001/XMLSchema");
			response.writeAttribute("xmlns:SOAP-ENC",
					"http://schemas.xmlsoap.org/soap/encoding/");
			response.writeAttribute("xmlns:xsi",
					"http://www.w3.org/2001/XMLSchema-instance");
			response.writeStartElement("SOAP-ENV:Body");
		}

		// The request's Btinreq object itself is reused, tagged as Btinreq, and stored both in the
		// kept response parameters and in the reply being built. Both therefore point to the same
		// object.
		SdtDynamicSDT btinreq = getExecutingMethod().getExecuteParameters().getSdtField("Btinreq");
		btinreq.setDynamicTagName("Btinreq");
		
		// The element name is the service name without version, a dot, the method name in the
		// service and "Response". For example, service Cuentas and method Obtener give
		// Cuentas.ObtenerResponse. writexml below builds the same string again.
		SdtDynamicSDT serviceResult = new SdtDynamicSDT(getExecutingMethod().getTargetNamespace(),getWsMetadata().getServiceMetadata().getServiceNameWithoutVersion() + "." + getExecutingMethod().getMethodNameInService() + "Response" ,context);
		getExecutingMethod().getExecuteResponseParameters().setSdtField("Btinreq", btinreq);
		serviceResult.setSdtField("Btinreq", btinreq);
		// Each declared Java parameter is looked up by name in the service description. Only those
		// whose service description says output are copied from the response parameters, so an
		// input-only parameter never appears in the reply.
		if (getExecutingMethod().getMethodParameters().size()>0) {
			for (Iterator iter = getExecutingMethod().getMethodParameters().iterator(); iter.hasNext();) {
				JavaClassParameter parameter = (JavaClassParameter) iter.next();
				BTServiceParameter serviceParameter = getExecutingMethod().getParameter(parameter.getName() );
				Log.logDebug(this.getClass(), "1111111111 - serviceParameter = " + serviceParameter.toString() );
				if (serviceParameter.isOutput()) {
					Log.logDebug(this.getClass(), "22222 - serviceParameter = " + serviceParameter.toString() );
					Log.logDebug(this.getClass(), "222AA - parameter.getName() = " + parameter.getName() );
					Object param = getExecutingMethod().getExecuteResponseParameters().getField(parameter.getName() );
					Log.logDebug(this.getClass(), "3333 - param = " + param.toString() );
					serviceResult.setField(parameter.getName(), param);
					
				}
				Log.logDebug(this.getClass(), "444444- serviceParameter = " + serviceParameter.toString() );
			}
		}
		// These two entries are added whatever the parameter list holds, after the output
		// parameters, so a method with no parameters still returns them.
		serviceResult.setField("Erroresnegocio", getExecutingMethod().getExecuteResponseParameters().getField("Erroresnegocio"));
		serviceResult.setField("Btoutreq", getExecutingMethod().getExecuteResponseParameters().getField("Btoutreq"));
		

		if (isXMLExecution) {
			serviceResult.writexml(response, getWsMetadata().getServiceMetadata().getServiceNameWithoutVersion() + "." + getExecutingMethod().getMethodNameInService() + "Response", "", true);
			response.writeEndElement();
			response.writeEndElement();
			response.writeEndElement();
			response.close();
			GXSoapHTTPResponse.addHeader("Content-type",
					"text/xml;charset=utf-8");
		} else {
			// In JSON mode the UTF-8 bytes of the result's JSON text go straight to the output
			// stream. A write failure is only logged and not rethrown, so the caller sees a normal
			// return.
			try {
				GXSoapHTTPResponse.addHeader("Content-type", "application/json;charset=utf-8");
				GXSoapHTTPResponse.getOutputStream().write(serviceResult.toJSonString().getBytes(Charset.forName("UTF-8")));
			} catch (IOException e) {
				Log.logError(this.getClass(), "getResponse - GXSoapHTTPResponse.getOutputStream().write(executeResponseNotHidden)- catch (IOException e) - " ,e);
			}
		}
		Log.logDebug(this.getClass(), "---------------BTServiceExecution-getResponse-END-----------");

	}
	
	/**
	 * Replaces the contents of the Btoutreq entry in the response parameters with the given typed
	 * value, passing through its XML form under the target namespace. The existing dynamic object
	 * is refilled in place and then stored back under the same name.
	 */
	public void setBTOutReq(SdtsBTOutReq btoutreq) {
		SdtDynamicSDT serviceparams = getExecutingMethod().getExecuteResponseParameters();
		SdtDynamicSDT param = serviceparams.getSdtField("Btoutreq");
		param.fromxml(btoutreq.toxml("Btoutreq", getExecutingMethod().getTargetNamespace()));
		serviceparams.setSdtField("Btoutreq", param);
	}

	/**
	 * Returns a parameter's value as text. executionState true reads the request parameters; false
	 * reads the response parameters. Plain fields give their own value, while structured fields
	 * and collections give their XML under the service parameter's name and the target namespace.
	 * Any other type, null included, gives the empty string.
	 */
	public String getParameterValue(String parameterName, boolean executionState) {
		Log.logDebug(this.getClass(), "---------------BTServiceExecution-getParameterValue-BEGIN-----------------------------parameterName = " + parameterName);
		BTServiceParameter serviceParameter = getExecutingMethod().getParameter(parameterName );
		String value = "";
		Object field = null;
		if (executionState) {
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---beforeExecution");
			field = getExecutingMethod().getExecuteParameters().getField(parameterName );
		}else{
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---afterExecution");
			field = getExecutingMethod().getExecuteResponseParameters().getField(parameterName );
			
		}
		if (field instanceof DynamicSDTField) {
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---field instanceof DynamicSDTField");
			value = ((DynamicSDTField)field).getValue();
		}else if (field instanceof SdtDynamicSDT) {
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---field instanceof SdtDynamicSDT");
			value = ((SdtDynamicSDT)field).toxml(serviceParameter.getName(), getExecutingMethod().getTargetNamespace());
			
		}else if (field instanceof DynamicCollection) {
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---field instanceof DynamicCollection - CASO 1");
			value = ((DynamicCollection)field).toxml(serviceParameter.getName(), getExecutingMethod().getTargetNamespace());
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---field instanceof DynamicCollection - CASO 1 value = " + value);
		}else{
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---field instanceof ninguno field.getClass() = " + (field == null ? null : field.getClass())  );
		}
		// The check skips building the joined text when debug is off; the other logDebug calls
		// build their text whether or not it is printed.
		if (Log.isDebugEnabled(this.getClass())) {
		Log.logDebug(this.getClass(), "---------------BTServiceExecution-getParameterValue----- parameterName = " + parameterName + " --- value = " + value);
		}
		Log.logDebug(this.getClass(), "---------------BTServiceExecution-getParameterValue-END-----------------------------");
		return value;
	}
	/**
	 * Object counterpart of getParameterValue. Plain fields convert through localUtil, and
	 * structured fields become an instance of the class named by the parameter's declared type.
	 * Collections convert using the parameter's Java name, and inputParameter is passed on to tell
	 * that conversion which side it reads. A missing or unmatched field returns null.
	 */
	public Object getParameterValueAsObject(String parameterName, boolean inputParameter, LocalUtil localUtil ) throws BTSOAException {
		Log.logDebug(this.getClass(), "---------------BTServiceExecution-getParameterValueAsObject-BEGIN-----------------------------parameterName = " + parameterName + "--- END");
		BTServiceParameter serviceParameter = getExecutingMethod().getParameter(parameterName );
		Object value = null;
		Object field = null;
		if (inputParameter) {
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---beforeExecution");
			field = getExecutingMethod().getExecuteParameters().getField(parameterName );
		}else{
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---afterExecution");
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---afterExecution--**************** BEGIN ************");
			// Dumps the whole response parameter set, so this debug output can be large.
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---afterExecution--" +getExecutingMethod().getExecuteResponseParameters() );
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---afterExecution--**************** END ************");
			field = getExecutingMethod().getExecuteResponseParameters().getField(parameterName );
			
		}
		if (field instanceof DynamicSDTField) {
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---field instanceof DynamicSDTField");
			value =((DynamicSDTField)field).getValueAsObject(localUtil);
		}else if (field instanceof SdtDynamicSDT) {
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---field instanceof SdtDynamicSDT");
			value =((SdtDynamicSDT)field).getValueAsObject(serviceParameter.getGxType().getCanonicalClassName());
		}else if (field instanceof DynamicCollection) {
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---field instanceof DynamicCollection - CASO 2");
			value =((DynamicCollection)field).getValueAsObject(serviceParameter.getJavaName(), getExecutingMethod().getTargetNamespace() , inputParameter);
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---field instanceof DynamicCollection - CASO 2 value = " + value);
		}else if (field == null) {
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---field instanceof ninguno field ES NULL !!!");
		}else{
			Log.logDebug(this.getClass(), "---------------BTServiceExecution---field instanceof ninguno field.getClass() = " + field.getClass()  );
		}
		Log.logDebug(this.getClass(), "---------------BTServiceExecution-getParameterValueAsObject----- parameterName = " + parameterName + " --- value = " + value);
		Log.logDebug(this.getClass(), "---------------BTServiceExecution-getParameterValueAsObject-END-----------------------------");
		return value;
	}

	/**
	 * Copies a business errors collection into the Erroresnegocio collection of the response
	 * parameters through XML under the target namespace, the same way setBTOutReq copies Btoutreq.
	 * The collection is serialized twice, once for the debug log and once for the copy.
	 */
	public void setBTErroresNegocio(GxObjectCollection erroresNegocio) {
		Log.logDebug(this.getClass(), "---------------BTServiceExecution-setBTErroresNegocio-BEGIN-----------------------------");
		Log.logDebug(this.getClass(), "---------------erroresNegocio.GetContainedName() = " + erroresNegocio.GetContainedName());
		SdtDynamicSDT serviceparams = getExecutingMethod().getExecuteResponseParameters();
		DynamicCollection param = serviceparams.getCollectionField("Erroresnegocio");
		Log.logDebug(this.getClass(), "---------------erroresNegocio.toxml = " +	erroresNegocio.toxml("Erroresnegocio", getExecutingMethod().getTargetNamespace()));
		param.fromxml(erroresNegocio.toxml("Erroresnegocio", getExecutingMethod().getTargetNamespace()));
		serviceparams.setCollectionField("Erroresnegocio", param);
		Log.logDebug(this.getClass(), "---------------BTServiceExecution-setBTErroresNegocio-END-----------------------------");
	}

	/**
	 * Gives the empty string rather than dereferencing a missing method; the error messages built
	 * in execute_int concatenate this value.
	 */
	public String getMethodNameInService() {
		if (getExecutingMethod()!=null) {
			return getExecutingMethod().getMethodNameInService();
		}else{
			return "";
		}
	}

	/**
	 * Entry point for a real run. It delegates to execute_int, which chooses between the
	 * reflective call, the mockup status and a logged error from the method's status and class
	 * name.
	 */
	public void executeService(LocalUtil localUtil, int aSrvCtx, ModelContext context) throws BTSOAException {
		Log.logDebug(this.getClass(), "--------------------------------");
		Log.logDebug(this.getClass(), "antes del execute_int ");
		this.execute_int(localUtil,aSrvCtx,context);
		Log.logDebug(this.getClass(), "despues del execute_int dentro del if");
		Log.logDebug(this.getClass(), "--------------------------------");
		
	}
	
	/**
	 * Entry point for a run against sample data. It delegates to executeMockup; localUtil is
	 * passed on but not used there.
	 */
	public void executeMockupService(LocalUtil localUtil, SampleDataSetCollection mockupData ) throws BTSOAException {
		Log.logDebug(this.getClass(), "--------------------------------");
		Log.logDebug(this.getClass(), "antes del executeMockupService ");
		this.executeMockup(localUtil, mockupData);
		Log.logDebug(this.getClass(), "despues del executeMockupService");
		Log.logDebug(this.getClass(), "--------------------------------");
		
	}

	/**
	 * Fills the response parameters from sample data sets matched against the request parameters.
	 * This happens only when the method status equals MockupDefined, ignoring case. Any other
	 * status leaves the response parameters as they were, without an error.
	 */
	private void executeMockup(LocalUtil localUtil, SampleDataSetCollection mockupData)
	throws BTSOAException {
		Log.logDebug(this.getClass(), "--------------------------------");
		Log.logDebug(this.getClass(), "executeMockup - begin");
		Log.logDebug(this.getClass(), "executeMockup - dataSets = " + mockupData.toString());
		Log.logDebug(this.getClass(), "--------------------------------");
	
		SdtDynamicSDT inputParameters = getExecutingMethod().getExecuteParameters();
		SdtDynamicSDT outputParameters = getExecutingMethod().getExecuteResponseParameters();
		
		boolean isMockup = getExecutingMethod().getStatus().equalsIgnoreCase("MockupDefined");
		
		if (isMockup) { 
			mockupData.findOutputForInput(inputParameters, outputParameters);
		
		}
		
		Log.logDebug(this.getClass(), "--------------------------------");
		Log.logDebug(this.getClass(), "executeMockup - end");
		Log.logDebug(this.getClass(), "--------------------------------");
			
	}
	/**
	 * Runs the configured Java method. It finds the method by name and parameter types, builds the
	 * argument array from the request or response parameters, creates an instance if needed,
	 * invokes the method and writes output values back into the response parameters. Each
	 * reflection failure ends in BTSOAException with the cause attached.
	 */
	private void execute_int(LocalUtil localUtil, int aSrvCtx, ModelContext context)
	throws BTSOAException {
		Log.logDebug(this.getClass(), "--------------------------------");
		Log.logDebug(this.getClass(), "execute_int - begin");
		Log.logDebug(this.getClass(), "--------------------------------");

		ArrayList parameters = getExecutingMethod().getMethodParameters();
		SdtDynamicSDT inputParameters = getExecutingMethod().getExecuteParameters();
		SdtDynamicSDT outputParameters = getExecutingMethod().getExecuteResponseParameters();
		
		boolean isMockup = getExecutingMethod().getStatus().equalsIgnoreCase("MockupDefined");
		
		// A real call needs a status other than MockupDefined and a non-empty class name. A null
		// or empty class name with another status falls through to the last branch.
		if ( !isMockup && getExecutingMethod().getClassName()!=null && !getExecutingMethod().getClassName().equalsIgnoreCase("")) {
			Class classToExecute = Utils.getClass(getExecutingMethod().getClassName());
			 // These types drive both the method lookup and the size of args. They must list the
			 // same parameters in the same order as getMethodParameters for args[i] to line up
			 // with each declared parameter.
			 Class[] params = getExecutingMethod().getParametersTypes();
	            Method method = null;
	            try {
	            	Log.logDebug(this.getClass(), "execute_int - antes del getExecutingMethod " + "  params.length = " + params.length);
	                // getDeclaredMethod finds only methods declared on this class itself, not
	                // inherited ones. A lookup failure ends the execution.
	                method = classToExecute.getDeclaredMethod(getExecutingMethod().getMethodNameInClass(), params);
	                Log.logDebug(this.getClass(), "execute_int - despues del getExecutingMethod " + "");
	            } catch (SecurityException e1) {
	                Log.logError(this.getClass(), "getDeclaredMethod catch (SecurityException e " ,e1);
	                throw new BTSOAException("Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " no se encontró el método " + getExecutingMethod().getMethodNameInClass() + " del programa Bantotal " + getExecutingMethod().getClassName(), e1);
	            } catch (NoSuchMethodException e1) {
	                Log.logError(this.getClass(), "getDeclaredMethod catch (NoSuchMethodException e " , e1);
	                throw new BTSOAException("Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " no se encontró el método " + getExecutingMethod().getMethodNameInClass() + " del programa Bantotal " + getExecutingMethod().getClassName(), e1);
	            }

	            // Slot i belongs to the i-th declared parameter. i advances for every parameter,
	            // input or not, so the slot of an output-only parameter stays null.
	            Object args[] = new Object[params.length];

	            int i=0;
			
			for (Iterator iter = parameters.iterator(); iter.hasNext();) {
				JavaClassParameter parameter = (JavaClassParameter) iter.next();
				Log.logDebug(this.getClass(), "parameter = " + parameter.getName() + parameter.getInOut() + parameter.getType().getName());
				// Only parameters marked input in the Java description get an argument. If the
				// service description also marks the parameter as input, the value comes straight
				// from the request. Otherwise the service parameter's own value is written first,
				// into the request field when hidden or into the response field when not, and that
				// field is then passed.
				if (parameter.isInput()) {
					BTServiceParameter serviceParameter = getExecutingMethod().getParameter(parameter.getName() );
					Object param = null; 
					
					if (serviceParameter.isInput()) {
						Log.logDebug(this.getClass(), "if (serviceParameter.isInput()" );
						param = inputParameters.getField(parameter.getName() );
					}else{
						Log.logDebug(this.getClass(), "entro en else de if (serviceParameter.isInput()" );
						Log.logDebug(this.getClass(), "ANTES de serviceParameter.getParameterValue()");
						if (serviceParameter.isHidden()) {
							Log.logDebug(this.getClass(), "if (serviceParameter.isHidden() - parameter.getName() = " + parameter.getName());
							param = inputParameters.getField( parameter.getName() );
							if (param ==null) {
								Log.logDebug(this.getClass(), "param ES NULL ");
							}
							Log.logDebug(this.getClass(), "param = " + param + " param.getClass() = " + (param == null ? null : param.getClass()));
							if (param instanceof DynamicSDTField){
								((DynamicSDTField)param).setValue(serviceParameter.getValue());
							}
						}else{
							Log.logDebug(this.getClass(), "entro al else de if (serviceParameter.isHidden()");
							param = outputParameters.getField( parameter.getName() );
							Log.logDebug(this.getClass(), "param = " + param + " param.getClass() = " + (param == null ? null : param.getClass()));
							// Only a plain field takes the service value. A structured or
							// collection field in the response is passed as it stands.
							if (param instanceof DynamicSDTField){
								((DynamicSDTField)param).setValue(serviceParameter.getValue());
							}else{
								Log.logDebug(this.getClass(), "OUTPUT - NOT IMPLEMENTED YET");
							}
						}
						Log.logDebug(this.getClass(), "DESPUES de serviceParameter.getParameterValue()" );
					}
					Log.logDebug(this.getClass(), "param = " + param );
						// The argument form follows the field type and the direction. Parameters
						// that are also output get an array form, whose slot is read back after
						// the call for Gx classes. Input-only parameters get a single converted
						// object.
						if (param instanceof DynamicSDTField){
							Log.logDebug(this.getClass(), "entro en if (param instanceof DynamicSDTField){ ");
							DynamicSDTField inputParam = (DynamicSDTField) param;
							if (parameter.isOutput()) {
								Log.logDebug(this.getClass(), "entro en if (parameter.isOutput()){ ");
								args[i] = inputParam.getValueAsObjectArray(localUtil);
							}else{
								Log.logDebug(this.getClass(), "entro en ELSE de if (parameter.isOutput()){ ");
								args[i] = inputParam.getValueAsObject(localUtil);
							}
						}else if (param instanceof SdtDynamicSDT){
							SdtDynamicSDT inputParam = (SdtDynamicSDT) param;
							if (parameter.isOutput()) {
								// For an array-typed parameter the element type's name is passed;
								// for any other type, the type's own canonical class name is
								// passed.
								if (parameter.getType() instanceof GXArrayType) {
									String sdtName =  ((GXArrayType)parameter.getType()).getType().getName();
									args[i] = inputParam.getValueAsObjectArray(parameter.getName(), sdtName);
								}else{
									args[i] = inputParam.getValueAsObjectArray(parameter.getName(), parameter.getType().getCanonicalClassName());
								}
							}else{
								args[i] = inputParam.getValueAsObject(parameter.getType().getCanonicalClassName());
							}
						}else if (param instanceof DynamicCollection){
							Log.logDebug(this.getClass(), "AAA001 - entro en if (param instanceof DynamicCollection)" );
							DynamicCollection inputParam = (DynamicCollection) param;
							Log.logDebug(this.getClass(), "AAA001 - inputParam = " + inputParam.toString() );
							if (parameter.isOutput()) {
								Log.logDebug(this.getClass(), "AAA001 - entro en if (parameter.isOutput())" );
								args[i] = inputParam.getValueAsObjectArray(parameter.getName(), getExecutingMethod().getTargetNamespace());
							}else{
								Log.logDebug(this.getClass(), "AAA001 - entro en ELSE de if (parameter.isOutput())" );
								args[i] = inputParam.getValueAsObject(parameter.getName(), getExecutingMethod().getTargetNamespace() , false);
								Log.logDebug(this.getClass(), "AAA001 - despues args[i] = " + args[i] );
							}
						}
				}
				i++;
			}
			// classInstance stays a bare Object only when the class has no no-arg constructor and
			// the method is static. Method.invoke ignores its target for static methods, so that
			// case still works.
			Object classInstance = new Object();
			Object result = null;
			JavaClass jc = null;
			try {
				jc = JavaInspector.processClass(classToExecute);
				// The no-arg constructor is preferred. Without one, a non-static method needs a
				// public constructor taking (int, ModelContext), which receives aSrvCtx and
				// context.
				if (jc.hasVoidConstructor()) {
					classInstance = classToExecute.getConstructor().newInstance();
		    	} else if (!Modifier.isStatic(method.getModifiers())) {
		    		classInstance = classToExecute.getConstructor(
		    				new Class[] { int.class , ModelContext.class  }).newInstance(aSrvCtx , context);
		    	}
				
			} catch (InstantiationException e) {
				Log.logError(this.getClass(), "Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al instanciar el programa Bantotal " + getExecutingMethod().getMethodNameInClass()+". La excepcion es (InstantiationException e) " ,e);
				throw new BTSOAException("Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al instanciar el programa Bantotal " + getExecutingMethod().getMethodNameInClass(), e);
			} catch (IllegalAccessException e) {
				Log.logError(this.getClass(), "Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al instanciar el programa Bantotal " + getExecutingMethod().getMethodNameInClass()+". La excepcion es (IllegalAccessException e) " , e);
				throw new BTSOAException("Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al instanciar el programa Bantotal " + getExecutingMethod().getMethodNameInClass(), e);
			} catch (IllegalArgumentException e) {
				Log.logError(this.getClass(), "Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al instanciar el programa Bantotal " + getExecutingMethod().getMethodNameInClass()+". La excepcion es (IllegalArgumentException e) " , e); 
				throw new BTSOAException("Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al instanciar el programa Bantotal " + getExecutingMethod().getMethodNameInClass(), e);
			} catch (SecurityException e) {
				Log.logError(this.getClass(), "Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al instanciar el programa Bantotal " + getExecutingMethod().getMethodNameInClass()+". La excepcion es (SecurityException e) " , e);
				throw new BTSOAException("Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al instanciar el programa Bantotal " + getExecutingMethod().getMethodNameInClass(), e);
			} catch (InvocationTargetException e) {
				Log.logError(this.getClass(), "Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al instanciar el programa Bantotal " + getExecutingMethod().getMethodNameInClass()+". La excepcion es (InvocationTargetException e) " , e);
				throw new BTSOAException("Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al instanciar el programa Bantotal " + getExecutingMethod().getMethodNameInClass(), e);
			} catch (NoSuchMethodException e) {
				Log.logError(this.getClass(), "Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al instanciar el programa Bantotal " + getExecutingMethod().getMethodNameInClass()+". La excepcion es (NoSuchMethodException e) " , e);
				throw new BTSOAException("Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al instanciar el programa Bantotal " + getExecutingMethod().getMethodNameInClass(), e);
			}
		    

		    // For InvocationTargetException the exception thrown by the called method itself is
		    // logged and wrapped, not the reflection wrapper around it.
		    try {
		    	Log.logDebug(this.getClass(), "execute_int - antes del executeMethod.invoke " + "args.length = " + args.length);
		    	result = method.invoke(classInstance,args);
		    	Log.logDebug(this.getClass(), "execute_int - despues del executeMethod.invoke " + "executeMethod.getName()=" + method.getName());
		    	
		    } catch (IllegalArgumentException e) {
		    	Log.logError(this.getClass(), "Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al ejecutar el programa Bantotal " + getExecutingMethod().getMethodNameInClass()+". La excepcion es (IllegalArgumentException e) " , e);
				throw new BTSOAException("Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al ejecutar el programa Bantotal " + getExecutingMethod().getMethodNameInClass(), e);
			} catch (IllegalAccessException e) {
				Log.logError(this.getClass(), "Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al ejecutar el programa Bantotal " + getExecutingMethod().getMethodNameInClass()+". La excepcion es (IllegalAccessException e) ", e);
				throw new BTSOAException("Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al ejecutar el programa Bantotal " + getExecutingMethod().getMethodNameInClass(), e);
			} catch (InvocationTargetException e) {
				Log.logError(this.getClass(), "Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al ejecutar el programa Bantotal " + getExecutingMethod().getMethodNameInClass()+". La excepcion es (InvocationTargetException e) " , e.getTargetException());
				throw new BTSOAException("Ejecutando el servicio " + getServiceName() + "."+getMethodNameInService() + " ocurrió un error al ejecutar el programa Bantotal " + getExecutingMethod().getMethodNameInClass(), e.getTargetException());
			}
			
			// How outputs are read back depends on the class kind. For a Gx class each output
			// comes from its own argument slot, which the call can write into. Otherwise the
			// method's return value is used for every output parameter, so a non-Gx method with
			// two outputs writes the same object to both.
			boolean isGxClass = jc.isGxClass();
			Log.logDebug(this.getClass(), "executeMethod.invoke - antes del for");
			i=0;
			for (Iterator iter = parameters.iterator(); iter.hasNext();) {
				JavaClassParameter parameter = (JavaClassParameter) iter.next();
				Log.logDebug(this.getClass(), "executeMethod.invoke - dentro del for i=" + i + " parameter = " + parameter);
				if (parameter.isOutput()) {
					Object paramValue = null;
					if (isGxClass) {
						paramValue = args[i];
					}
					else{
						paramValue = result;
					}
					Log.logDebug(this.getClass(), "executeMethod.invoke - dentro del for i=" + i + " parameter.getName() = " + parameter.getName() + " paramValue = " + paramValue);
					// Only the first element of a collection array is looked at, and only for the
					// debug log.
					if (paramValue instanceof GxObjectCollection[] ){
						Log.logDebug(this.getClass(), "executeMethod.invoke - ZZZZ - dentro del if (paramValue instanceof GxObjectCollection)");
						GxObjectCollection[] gxcoArray = (GxObjectCollection[])paramValue;
						GxObjectCollection gxcol = gxcoArray[0];
						Log.logDebug(this.getClass(), "executeMethod.invoke - ZZZZ - gxcol.size() = " + gxcol.size());
						Log.logDebug(this.getClass(), "executeMethod.invoke - ZZZZ - gxcol.toxml = " + gxcol.toxml("aaa" , "bbb"));
					}
					// The value goes into the response field of the same name according to the
					// field's type. A field of another type, or one that is missing, is left
					// unchanged.
					Object param = outputParameters.getField( parameter.getName() );
					Log.logDebug(this.getClass(), "executeMethod.invoke - dentro del for i=" + i + " executeResponseParameters param = " + param);
					if (param instanceof DynamicSDTField){
						((DynamicSDTField)param).setValueAsObject(paramValue);
					}else if (param instanceof SdtDynamicSDT){
						((SdtDynamicSDT)param).setValueAsObject(parameter.getName(), paramValue);
					}else if (param instanceof DynamicCollection){
						Log.logDebug(this.getClass(), "executeMethod.invoke - WWWW - dentro del if (param instanceof DynamicCollection){");
						// This branch reads args[i] directly instead of paramValue, so it expects
						// a GxObjectCollection array in the argument slot even when the class is
						// not a Gx class. The slot of an output-only parameter stays empty.
						GxObjectCollection[] gxcoArray = (GxObjectCollection[])args[i];
						if (gxcoArray != null) {
							GxObjectCollection gxcol = gxcoArray[0];
							Log.logDebug(this.getClass(), "executeMethod.invoke - WWWW - col.size = " + gxcol.size());
						}
						DynamicCollection outputParam = (DynamicCollection)param;
						Log.logDebug(this.getClass(), "executeMethod.invoke - WWWW - outputParam ANTES = " + outputParam.size());
						outputParam.setValueAsObject(parameter.getName(), getExecutingMethod().getTargetNamespace(), args[i]);
						Log.logDebug(this.getClass(), "executeMethod.invoke - WWWW - outputParam DESPUES = " + outputParam.size());
					}
				}
				i++;
			}
			Log.logDebug(this.getClass(), "executeMethod.invoke - despues del for");
		}else if (isMockup) {
			Log.logDebug(this.getClass(), "execute_int - es un servicio mockup - begin");

			Log.logDebug(this.getClass(), "antes del for - mockup - begin" );
			Log.logDebug(this.getClass(), "executeMethod.invoke - despues del for - mockup - end");
			Log.logDebug(this.getClass(), "execute_int - es un servicio mockup - end");
		}else{
			// No class name and no mockup status: only an error is logged and nothing is thrown,
			// so the caller continues with the response parameters unchanged.
			Log.logError(this.getClass(), "execute_int - No se especifico el programa java asociado al servicio " + getServiceName() + "."+getMethodNameInService() + " y no es un servicio mockup. El status del servicio es : " + getExecutingMethod().getStatus());
		}
		Log.logDebug(this.getClass(), "--------------------------------");
		Log.logDebug(this.getClass(), "execute_int - end");
		Log.logDebug(this.getClass(), "--------------------------------");

	}

	/**
	 * Full service name, including the version, unlike the versionless name getResponse uses for
	 * the element name.
	 */
	public String getServiceName() {
		 return getWsMetadata().getServiceMetadata().getServiceName();
	}

	public void setXMLExecution(boolean isXMLExecution) {
		this.isXMLExecution = isXMLExecution;
	}
	
	public boolean isXMLExecution() {
		return this.isXMLExecution;
	}
	
	
	/**
	 * The text embeds executingMethod's own toString, so executingMethod must be set before this
	 * is called.
	 */
	public String toString() {
		String strRet = "";
		strRet = strRet + "-----------------------------\r\n";
		strRet = strRet + "BEGIN serviceExecution \r\n";
		strRet = strRet + "-----------------------------\r\n";
			
		strRet = strRet + "isXMLExecution = " + this.isXMLExecution() + "\r\n" ;
		strRet = strRet + "-----------------------------\r\n";
		
		strRet = strRet + this.executingMethod.toString();
		strRet = strRet + "-----------------------------\r\n";
		strRet = strRet + "END serviceExecution \r\n";
		strRet = strRet + "-----------------------------\r\n";
		return strRet;
	}


	
	

}
