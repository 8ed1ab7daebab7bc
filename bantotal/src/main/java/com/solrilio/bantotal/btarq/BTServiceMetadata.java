/*
 * Describes one exposed service: its program name, service name, parameters, status, namespaces
 * and the methods it publishes. In multi-method mode, setting the program name appends a default
 * "execute" method built from the current status and parameter collection. setServiceParameters
 * later pushes a new collection into that same default method. The multi-method flag and the
 * status must therefore be set before setProgramName to shape that method. validate checks
 * parameter types before use, and the lookups match names without regard to case.
 */
package com.solrilio.bantotal.btarq;

import com.solrilio.bantotal.DummyClass;
import com.solrilio.bantotal.btarq.utils.Log;
import com.solrilio.bantotal.types.Utils;
import com.genexus.ModelContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class BTServiceMetadata {

	private String programName = "";
	private String serviceName = "";
	private Collection<BTServiceParameter> serviceParameters = new ArrayList<BTServiceParameter>();

	private Collection<BTServiceMethod> serviceMethods = new ArrayList<BTServiceMethod>();
	/**
	 * Defaults to true, so a default execute method is added unless setMultiMethod(false) is
	 * called before setProgramName.
	 */
	private boolean isMultiMethod = true;

	private String namespace;
	private String targetNamespace;

	/**
	 * Starts as STATUS_UNDEFINED and is handed to the default method only at the moment
	 * setProgramName creates it.
	 */
	private String status = "Undefined";
	public static final String STATUS_UNDEFINED = "Undefined";
	public static final String STATUS_DEFINED = "Defined";

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		// Builds a fresh ModelContext rooted at DummyClass for callers that have none.
		this.setProgramName(programName, new ModelContext(DummyClass.class));
	}

	public void setProgramName(String programName, ModelContext context) {
		this.programName = programName;

		// Each call adds another default method, so calling this twice leaves two execute entries.
		if(isMultiMethod){

			BTServiceMethod defaultMethod = new BTServiceMethod(programName, "execute", "Execute", this.status, this.serviceParameters, context);
			this.serviceMethods.add(defaultMethod);

		}
	}

	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Cuts at the first underscore, so "Clientes_v2" gives "Clientes". A name starting with '_' or
	 * containing no underscore is returned whole.
	 */
	public String getServiceNameWithoutVersion() {
		String serviceName = this.serviceName;
		int pos = serviceName.indexOf("_");

		if (pos > 0) {
			serviceName = serviceName.substring(0, pos);
		}

		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setServiceParameters(Collection<BTServiceParameter> serviceParameters) {

		this.serviceParameters = serviceParameters;

		// Only the default method receives the new collection, and other methods keep theirs. The
		// default method is the one whose class equals programName and whose name is execute on
		// both sides, compared ignoring case.
		if(isMultiMethod){

			for(BTServiceMethod btServiceMethod : this.serviceMethods){

				if(btServiceMethod.getClassName().equalsIgnoreCase(this.programName) && btServiceMethod.getMethodNameInClass().equalsIgnoreCase("execute") && btServiceMethod.getMethodNameInService().equalsIgnoreCase("execute")){

					btServiceMethod.setServiceParameters(serviceParameters);

				}

			}

		}

	}

	public Collection<BTServiceParameter> getServiceParameters() {
		return this.serviceParameters;
	}

	/**
	 * Checks parameters in order. It returns false at the first one typed Undefined, throws when a
	 * Collection has no item type or its Sdt class cannot be loaded, and returns true for an empty
	 * list.
	 */
	public boolean validate() throws BTSOAException {

		for(BTServiceParameter parameter : this.serviceParameters){

			if (parameter.getType().equalsIgnoreCase("Undefined")) {
				return false;
			}

			if (parameter.getType().equalsIgnoreCase("Collection")) {

				if (parameter.getItemType().equalsIgnoreCase("Undefined")){

					Log.logError(this.getClass(), "validate - No se especifico el tipo de item del parametro " + parameter.getName() + " asociado al servicio " + this.getServiceName());
					throw new BTSOAException( "Es necesario definir el tipo de item del parametro " + parameter.getName());

				} else {

					// The item class name is the prefix plus the item type, so "Client" resolves
					// to com.solrilio.bantotal.SdtClient.
					String sdtClassName = "com.solrilio.bantotal.Sdt" + parameter.getItemType();

					Class<?> klass = null;
					try {
						klass = Utils.getClass(sdtClassName);
					} catch (BTSOAException e) {
						Log.logError(this.getClass(), "validate - No existe el tipo de item " + sdtClassName + " definido para el parametro " + parameter.getName() + " asociado al servicio " + this.getServiceName());
						throw new BTSOAException("No existe el tipo de item " + sdtClassName + " definido para el parametro " + parameter.getName() + ". ");
				
					}

					// A null from Utils.getClass without an exception still fails validation, but
					// nothing is logged.
					if (klass == null) {
						return false;
					}

				}

			}

		}

		return true;

	}

	/**
	 * Returns the first parameter whose javaName matches ignoring case, or null.
	 */
	public BTServiceParameter getParameter(String javaName) {

		for(BTServiceParameter parameter : this.serviceParameters){

			if (parameter.getJavaName().equalsIgnoreCase(javaName)) {
				return parameter;
			}

		}

		return null;

	}

	/**
	 * Builds a multi-line dump with CRLF endings that lists each method's own toString between
	 * divider lines.
	 */
	public String toString() {

		String info = "";
		info += "serviceName: " + this.serviceName + "\r\n";
		info += "programName: " + this.programName + "\r\n";
		info += "status: " + this.status + "\r\n";
		info += "isMultiMethod: " + this.isMultiMethod + "\r\n";
		info += "-----------------------------\r\n";

		info += "serviceMethods \r\n";
		info += "-----------------------------\r\n";

		for(BTServiceMethod btServiceMethod : this.serviceMethods){

			info += btServiceMethod.toString();
			info += "\r\n";

		}

		info += "-----------------------------\r\n";
		info += "END serviceMethods \r\n";
		info += "-----------------------------\r\n";

		return info;

	}

	/**
	 * Replaces the whole list, which drops any default execute method that setProgramName added.
	 */
	public void setServiceMethods(Collection<BTServiceMethod> serviceMethods) {
		this.serviceMethods = serviceMethods;

		for(BTServiceMethod btServiceMethod : this.serviceMethods){

			if(btServiceMethod.getStatus() != null && btServiceMethod.getStatus().trim().equalsIgnoreCase("MockupDefined")){

				//TODO - Mockup: Implementar.

			}

		}
	}

	public Collection<BTServiceMethod> getServiceMethods() {
		return serviceMethods;
	}

	public void setMultiMethod(boolean isMultiMethod) {
		this.isMultiMethod = isMultiMethod;
	}

	public boolean isMultiMethod() {
		return isMultiMethod;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}

	/**
	 * Returns the first method whose service-side name matches ignoring case, or null.
	 */
	public BTServiceMethod getServiceMethod(String serviceMehodName){

		BTServiceMethod foundServiceMethod = null;

		Iterator<BTServiceMethod> iteractor = this.serviceMethods.iterator();			

		while(iteractor.hasNext()){
			BTServiceMethod btServiceMethod = iteractor.next();

			if (btServiceMethod.getMethodNameInService().equalsIgnoreCase(serviceMehodName)) {

				foundServiceMethod = btServiceMethod;
				break;

			}

		}

		return foundServiceMethod;		

	}

	/**
	 * Removes only the first case-insensitive match on the service-side name.
	 */
	public void removeServiceMethod(String methodNameInService) {

		BTServiceMethod auxServiceMethod = null;			

		for(BTServiceMethod btServiceMethod : this.serviceMethods){

			if (btServiceMethod.getMethodNameInService().equalsIgnoreCase(methodNameInService)) {

				auxServiceMethod = btServiceMethod;
				break;

			}

		}

		this.serviceMethods.remove(auxServiceMethod);

	}

}
