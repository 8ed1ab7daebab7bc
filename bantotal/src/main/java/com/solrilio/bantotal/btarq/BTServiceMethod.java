/*
 * Holds the metadata of one method exposed as a web service and turns it into runtime request and
 * response structures and into a WSDL fragment. The parameter list comes either from reflection
 * over the named class or, when the status is MockupDefined, from the stored service parameters.
 * loadMethodMetadata fills methodParameters and creates the two SdtDynamicSDT holders;
 * loadBTServiceMethodMetadata then rebuilds serviceParameters from methodParameters.
 * applyTransformation fills the holders with one field per parameter between fixed header and
 * trailer SDTs, and toWSDL writes element definitions in the same order. Both look up each method
 * parameter's service parameter by name, so every method parameter needs a match in
 * serviceParameters.
 */
package com.solrilio.bantotal.btarq;

import com.solrilio.bantotal.DummyClass;
import com.solrilio.bantotal.SdtsBTErrorNegocio;
import com.solrilio.bantotal.btarq.utils.Log;
import com.solrilio.bantotal.dynamic.WSMetadata;
import com.solrilio.bantotal.dynamicsdt.DynamicCollection;
import com.solrilio.bantotal.dynamicsdt.DynamicSDTField;
import com.solrilio.bantotal.dynamicsdt.SdtDynamicSDT;
import com.solrilio.bantotal.tools.inspector.JavaClassMethod;
import com.solrilio.bantotal.tools.inspector.JavaClassParameter;
import com.solrilio.bantotal.tools.inspector.JavaInspector;
import com.solrilio.bantotal.types.GXArrayType;
import com.solrilio.bantotal.types.GXBasicType;
import com.solrilio.bantotal.types.GXCollectionType;
import com.solrilio.bantotal.types.GXSDTType;
import com.solrilio.bantotal.types.GXType;
import com.solrilio.bantotal.types.GXUndefinedType;
import com.solrilio.bantotal.types.Utils;
import com.genexus.Application;
import com.genexus.ModelContext;
import com.genexus.xml.GXXMLSerializable;
import com.genexus.xml.XMLReader;
import com.genexus.xml.XMLWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import json.org.json.IJsonFormattable;

/** Clase que representa el metadato de un metodo a exponer como servicio.
 * */
public class BTServiceMethod extends GXXMLSerializable {

	/**
	 * Fully qualified name resolved through Utils.getClass; null, empty, or just the bare package
	 * prefix makes loadMethodMetadata log an error and skip reflection.
	 */
	private String							className			= "";
	/**
	 * Matched case-insensitively against the inspected class's method names.
	 */
	private String							methodNameInClass	= "execute";
	/**
	 * Public name of the operation; it names the holders ("X.Execute", "X.ExecuteResponse") and
	 * the WSDL elements built from the service name.
	 */
	private String							methodNameInService	= "execute";
	/**
	 * Compared case-insensitively, after trimming, against the STATUS_ constants; only
	 * STATUS_MOCKUP_DEFINED changes behaviour in this class.
	 */
	private String							status				= "Undefined";
	/**
	 * Looked up by Java name in applyTransformation and toWSDL; loadBTServiceMethodMetadata
	 * replaces the whole collection rather than editing it.
	 */
	private Collection<BTServiceParameter>	serviceParameters	= new ArrayList<BTServiceParameter>();

	/** Datos leidos de la clase */
	private ArrayList<JavaClassParameter>	methodParameters		= new ArrayList<JavaClassParameter>();
	/**
	 * Set only on the reflection path; on the mockup path it keeps whatever value it had before.
	 */
	private Class[]							parametersTypes;
	/**
	 * applyTransformation receives its own map as an argument and does not read this field.
	 */
	private LinkedHashMap<String, GXType>	complexTypes			= new LinkedHashMap<String, GXType>();

	/** Datos de este parametro */
	private SdtDynamicSDT					executeParameters;
	/**
	 * Response-side holder; besides output parameters it always receives the request header SDT,
	 * the business-error collection and the response trailer SDT.
	 */
	private SdtDynamicSDT					executeResponseParameters;
	private String							namespace;
	/**
	 * Read when loadMethodMetadata creates the holders and when SDTs and collections are added, so
	 * it must be set before those calls to take effect.
	 */
	private String							targetNamespace;

	//Status posibles
	public static final String			STATUS_UNDEFINED		= "Undefined";
	public static final String			STATUS_DEFINED			= "Defined";
	public static final String			STATUS_MOCKUP_UNDEFINED	= "MockupUndefined";
	/**
	 * The only status this class branches on: metadata comes from the stored parameters and each
	 * parameter's value is loaded from its stored value.
	 */
	public static final String			STATUS_MOCKUP_DEFINED	= "MockupDefined";

	public void initialize() {

	}

	/** Constructor por default
	 * */
	public BTServiceMethod() {
		// Uses a ModelContext built on DummyClass; no metadata is loaded, so the holders stay null
		// until loadMethodMetadata runs.
		super(new ModelContext(DummyClass.class), "BTServiceMethod");
	}

	/** Constructor que recibe el ModelContext
	 * @param context
	 */
	public BTServiceMethod(ModelContext context) {
		super(context, "BTServiceMethod");
	}

	/**
	 * @param className
	 * @param methodNameInClass
	 */
	public BTServiceMethod(String className, String methodNameInClass) throws BTSOAException {
		// Delegates with a DummyClass-based ModelContext, so metadata is loaded eagerly and
		// reflection failures surface here as BTSOAException.
		this(className, methodNameInClass, new ModelContext(DummyClass.class));
	}

	/** Constructor que recibe el nombre de la clase, el nombre del metodo y el
	 * ModelContext.
	 * @param className
	 * @param methodNameInClass
	 * @param context
	 */
	public BTServiceMethod(String className, String methodNameInClass, ModelContext context) throws BTSOAException {
		super(context, "BTServiceMethod");

		try {
			// Registers this class as the application context class only when none is set yet, so
			// an existing setting is kept.
			if (Application.getContextClassName() == null) {
				Application.setContextClassName(BTServiceMethod.class);
			}
		} catch (NoSuchMethodError e) {
			// On runtimes without getContextClassName the NoSuchMethodError is only logged at
			// debug level and construction goes on.
			Log.logDebug(WSMetadata.class, "No existe el metodo Application.getContextClassName() - debo estar en gx8");
		}

		this.className = className;
		this.methodNameInClass = methodNameInClass;

		// loadMethodMetadata must run first: it fills methodParameters, which
		// loadBTServiceMethodMetadata turns into service parameters. With the default status
		// "Undefined" the reflection path is taken.
		try {
			this.loadMethodMetadata();
			this.loadBTServiceMethodMetadata();
		} catch (BTSOAException e) {
			// Logged with class and method names, then rethrown unchanged so the caller still sees
			// the failure.
			Log.logError(this.getClass(), "BTServiceMethod - Error al intentar cargar metadata del metodo " + this.methodNameInClass + " de la clase " + this.className);
			throw e;
		}
	}

	/** Constructor general
	 * @param className
	 * @param methodNameInClass
	 * @param methodNameInService
	 * @param status
	 * @param serviceParameters
	 * @param context
	 */
	public BTServiceMethod(String className, String methodNameInClass, String methodNameInService, String status, Collection<BTServiceParameter> serviceParameters, ModelContext context) {
		// Stores the values only; nothing is loaded, so the holders stay null until
		// loadMethodMetadata is called.
		super(context, "BTServiceMethod");

		this.className = className;
		this.methodNameInClass = methodNameInClass;
		this.methodNameInService = methodNameInService;
		// A null status keeps the default "Undefined"; a given one is trimmed so the
		// case-insensitive comparisons match despite padding.
		if (status != null) {
			this.status = status.trim();
		}
		// The caller's collection is kept by reference, so later changes on either side are
		// shared.
		this.serviceParameters = serviceParameters;
	}

	/** Obtiene los datos del metodo a partir de la clase.
	 * @return Referencia a este objeto.
	 * */
	public BTServiceMethod loadMethodMetadata() throws BTSOAException {
		Log.logDebug(this.getClass(), "loadMethodMetadata ------------------------BEGIN-------------------------");
		Log.logDebug(this.getClass(), "loadMethodMetadata this.status = " + this.status);
		Log.logDebug(this.getClass(), "loadMethodMetadata this = " + this.toString());
		Log.logDebug(this.getClass(), "loadMethodMetadata ------------------------END-------------------------");

		// Fresh holders are created on every call, discarding fields added by an earlier
		// applyTransformation. With methodNameInService "Obtener" they are named "Obtener.Execute"
		// and "Obtener.ExecuteResponse".
		this.executeParameters = new SdtDynamicSDT(this.targetNamespace, this.getMethodNameInService() + ".Execute", this.context);
		this.executeResponseParameters = new SdtDynamicSDT(this.targetNamespace, this.getMethodNameInService() + ".ExecuteResponse", this.context);
		// Reset so parameters from an earlier load never mix with the new ones.
		this.methodParameters = new ArrayList<JavaClassParameter>();

		Log.logDebug(this.getClass(), "loadMethodMetadata - antes del if");
		// En el caso de que sea de "mentira", recupero la metadata del metodo desde la metadata definida...
		if (this.status != null && this.status.trim().equalsIgnoreCase(BTServiceMethod.STATUS_MOCKUP_DEFINED)) {
			Log.logDebug(this.getClass(), "loadMethodMetadata - Intentando cargar la metadata de un metodo que es mockup. El metodo " + this.methodNameInClass + " de la clase " + this.className);
			// Each stored service parameter becomes a JavaClassParameter with the same direction,
			// Java name and GX type, so later steps treat mockup and reflected parameters alike.
			for (BTServiceParameter serviceParameter : this.serviceParameters) {
				JavaClassParameter classParameter = new JavaClassParameter();

				classParameter.setInOut(serviceParameter.getDirection());
				classParameter.setName(serviceParameter.getJavaName());
				classParameter.setType(serviceParameter.getGxType());

				this.methodParameters.add(classParameter);
			}
		} else if (this.className == null || this.className.equalsIgnoreCase("") || this.className.equalsIgnoreCase("com.solrilio.bantotal.")) {
			Log.logError(this.getClass(), "loadMethodMetadata - Error al intentar cargar metadata del metodo " + this.methodNameInClass + " de la clase " + this.className + ". Nombre del metodo en el servicio: " + this.methodNameInService + ". Status: " + this.status);
		} else {
			Log.logDebug(this.getClass(), "loadMethodMetadata - dentro del else this.status=" + this.status + "---");
			Log.logDebug(this.getClass(), "loadMethodMetadata - dentro del else BTServiceMethod.STATUS_MOCKUP_DEFINED =---" + BTServiceMethod.STATUS_MOCKUP_DEFINED + "---");
			Log.logDebug(this.getClass(), "loadMethodMetadata - dentro del else condicion=" + this.status.equalsIgnoreCase(BTServiceMethod.STATUS_MOCKUP_DEFINED));

			// Reflection path: the class is resolved by name and inspected for its methods.
			Class clazz = Utils.getClass(this.className);

			// Every method whose name matches overwrites the previous result, so with overloads
			// the last one returned by the inspector wins. With no match, methodParameters stays
			// empty.
			for (JavaClassMethod javaMethod : JavaInspector.processClass(clazz).getMethods()) {
				if (javaMethod.getName().equalsIgnoreCase(this.methodNameInClass)) {
					/* Obtengo la lista de parametros. */
					javaMethod.getParameters();

					this.parametersTypes = javaMethod.getParametersTypes();

					this.methodParameters = javaMethod.getParameters();
				}
			}
		}

		return this;
	}

	/** Obtiene los datos de BTService del metodo.
	 * @return Referencia a este objeto.
	 * */
	public BTServiceMethod loadBTServiceMethodMetadata() {
		// getStatus trims the stored status as a side effect before it is compared below.
		Log.logDebug(this.getClass(), "loadBTServiceMethodMetadata - BEGIN this.getStatus() = " + this.getStatus() + "---");

		// Positions are 1-based and follow methodParameters order: three parameters get 1, 2 and
		// 3.
		short position = 1;
		// A new list replaces the old one; the new entries carry only the direction, names,
		// position and types set in this loop.
		this.serviceParameters = new ArrayList<BTServiceParameter>();
		ArrayList li;
		if (this.getStatus().equalsIgnoreCase(BTServiceMethod.STATUS_MOCKUP_DEFINED)) {
			li = this.methodParameters;
		} else {
			li = this.methodParameters;
		}
		if (li.size() > 0) {
			Log.logDebug(this.getClass(), "loadBTServiceMethodMetadata - parameters.size() = " + li.size());
			// Each service parameter takes the Java name both as its Java name and its public
			// name, so getParameter finds it by that name.
			for (JavaClassParameter parameter : (ArrayList<JavaClassParameter>) li) {
				BTServiceParameter serviceParameter = new BTServiceParameter();

				serviceParameter.setDirection(parameter.getInOut());
				serviceParameter.setJavaName(parameter.getName());
				serviceParameter.setName(parameter.getName());
				serviceParameter.setPosition(position);

				GXType gxType = null;
				// Si es un ArrayList, debo trabajar con el internal type
				if (parameter.getType() instanceof GXArrayType) {
					gxType = ((GXArrayType) parameter.getType()).getType();
				} else {
					gxType = parameter.getType();
				}
				serviceParameter.setGxType(gxType);
				// This type name is what validate compares against "Undefined" and "Collection".
				serviceParameter.setType(gxType.getTypeName());

				// For collections the item type name is kept as well; validate checks it and
				// applyTransformation uses it to resolve the item SDT class.
				if (gxType instanceof GXCollectionType) {
					GXCollectionType gxCollectionType = (GXCollectionType) gxType;
					serviceParameter.setItemType(gxCollectionType.getItemType().getItemTypeName());
				}

				this.serviceParameters.add(serviceParameter);

				position++;
			}
		}

		Log.logDebug(this.getClass(), "loadBTServiceMethodMetadata - this.serviceParameters.size() = " + this.serviceParameters.size());

		return this;
	}

	/** Obtiene el nombre de la clase asociada
	 * @return Un string con el nombre de la clase.
	 * */
	public String getClassName() {
		return this.className;
	}

	/** Establece el nombre de la clase a asociar
	 * @param className
	 *            Nombre de la clase
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/** Obtiene el nombre del metodo.
	 * @return String con el nombre del metodo.
	 * */
	public String getMethodNameInClass() {
		return this.methodNameInClass;
	}

	/** Establece el nombre del metodo dentro de la clase.
	 * @param methodNameInClass
	 *            Nombre del metodo dentro de la clase.
	 */
	public void setMethodNameInClass(String methodNameInClass) {
		this.methodNameInClass = methodNameInClass;
	}

	public String getMethodNameInService() {
		return this.methodNameInService;
	}

	public void setMethodNameInService(String methodNameInService) {
		this.methodNameInService = methodNameInService;
	}

	/** Obtiene el estado actual del metodo.
	 * Puede ser: Undefined, Defined, MockupUndefined o MockupDefined
	 * */
	public String getStatus() {
		// Trims in place, so the field itself is normalised after the first read.
		if (this.status != null) {
			this.status = this.status.trim();
		}
		return this.status;
	}

	/** Establece el status del metodo.
	 * @param status
	 *            Nuevo status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/** Establece los parametros
	 * @param serviceParameters
	 *            Parametros a establecer.
	 */
	public void setServiceParameters(Collection<BTServiceParameter> serviceParameters) {
		this.serviceParameters = serviceParameters;
	}

	public Collection<BTServiceParameter> getServiceParameters() {
		return serviceParameters;
	}

	/** Validar el metodo.
	 * @return true si la operacion es valida, false en caso contrario
	 * */
	public boolean validate() throws BTSOAException {
		// An empty parameter list is valid. Otherwise the first parameter whose type name equals
		// "Undefined" (case-insensitive) makes the result false.
		for (BTServiceParameter serviceParameter : this.serviceParameters) {
			if (serviceParameter.getType().equalsIgnoreCase(BTServiceMethod.STATUS_UNDEFINED)) {
				return false;
			} else if (serviceParameter.getType().equalsIgnoreCase("Collection")) {
				// A collection without an item type throws rather than returning false, so callers
				// must handle both outcomes.
				if (serviceParameter.getItemType().equalsIgnoreCase(BTServiceMethod.STATUS_UNDEFINED)) {
					String message = "validate - No se especifico el tipo de item del parametro " + serviceParameter.getName() + " asociado al metodo " + this.getMethodNameInService();
					Log.logError(this.getClass(), message);
					throw new BTSOAException("Es necesario definir el tipo de item del parametro " + serviceParameter.getName());
				}

				String itemTypeClassName = serviceParameter.getItemType();
				Class itemTypeClass = null;
				// The item type must map to a Java class through its GX type name; if it does not,
				// the error is logged and the method is invalid.
				itemTypeClass = Utils.convertGXTypeNameToClass(serviceParameter.getItemType());
				if (itemTypeClass == null) {
					String message = "validate - No existe el tipo de item " + itemTypeClassName + " definido para el parametro " + serviceParameter.getName() + " asociado al metodo " + this.getMethodNameInService();
					Log.logError(this.getClass(), message);
					return false;
				}
			}
		}
		return true;

		// TODO Validar que los parametros de la definicion realmente se encuentren en la clase y no quede ninguno en el tintero.
	}

	/** Obtiene el parametro con el nombre indicado.
	 * @param javaName
	 *            Nombre del parametro buscado
	 * @return El parametro buscado o null si no se encontro el parametro.
	 * */
	public BTServiceParameter getParameter(String javaName) {
		// Linear, case-insensitive search returning the first match. applyTransformation and
		// toWSDL use the result without a null check, so every method parameter needs a service
		// parameter with the same Java name.
		for (BTServiceParameter serviceParameter : this.serviceParameters) {
			if (serviceParameter.getJavaName().equalsIgnoreCase(javaName)) {
				return serviceParameter;
			}
		}
		return null;
	}

	public ArrayList<JavaClassParameter> getMethodParameters() {
		return methodParameters;
	}

	public void setMethodParameters(ArrayList<JavaClassParameter> methodParameters) {
		this.methodParameters = methodParameters;
	}

	public Class[] getParametersTypes() {
		return parametersTypes;
	}

	public void setParametersTypes(Class[] parametersTypes) {
		this.parametersTypes = parametersTypes;
	}

	public SdtDynamicSDT getExecuteParameters() {
		return executeParameters;
	}

	public void setExecuteParameters(SdtDynamicSDT executeParameters) {
		this.executeParameters = executeParameters;
	}

	public SdtDynamicSDT getExecuteResponseParameters() {
		return executeResponseParameters;
	}

	public void setExecuteResponseParameters(SdtDynamicSDT executeResponseParameters) {
		this.executeResponseParameters = executeResponseParameters;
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
	 * The class name is built from a fixed prefix. For example, "sBTInReq" resolves to
	 * "com.solrilio.bantotal.SdtsBTInReq". The class must convert to a GXSDTType, or the cast below
	 * fails.
	 */
	private void addSdtToParameters(String sdtSimpleName, String sdtName, SdtDynamicSDT parameter) throws BTSOAException {
		Class clazz;
		// The class name is the fixed package prefix plus "Sdt" plus the simple name, as in the
		// javadoc example.
		clazz = Utils.getClass("com.solrilio.bantotal.Sdt" + sdtSimpleName);
		GXType sdtType = Utils.convertClassToGXType(clazz);

		// The name is set before the dynamic SDT is built from the type, and the same name is used
		// as its tag and as the key in the holder.
		sdtType.setName(sdtName);
		SdtDynamicSDT sdtSDT = new SdtDynamicSDT((GXSDTType) sdtType, this.getTargetNamespace(), context);

		sdtSDT.setDynamicTagName(sdtName);
		sdtSDT.setNameSpace(this.getTargetNamespace());
		parameter.setSdtField(sdtName, sdtSDT);

	}

	/**
	 * Builds a collection of elementType tagged elementsName, registers it under elementsId, and
	 * derives the item GX type from the element class; used for the business-error collection in
	 * the response.
	 */
	private void addCollectionToParameters(Class elementType, String elementsId, String elementsName, SdtDynamicSDT parameter) {
		DynamicCollection collection = null;
		collection = new DynamicCollection(elementType, elementsName, this.getTargetNamespace());
		collection.setServiceName(elementsId);
		GXType gxType = Utils.convertClassToGXType(elementType);
		collection.setGxItemType(gxType);
		collection.setMockupValue("CASO 333");
		parameter.setCollectionField(elementsId, collection);
	}

	public LinkedHashMap<String, GXType> getComplexTypes() {
		return complexTypes;
	}

	public void setComplexTypes(LinkedHashMap<String, GXType> complexTypes) {
		this.complexTypes = complexTypes;
	}

	/** Aplica la transformacion a los parametros del metodo.
	 * @param serviceMetadata
	 *            Metadata del servicio
	 * @param complexTypes
	 *            Tipos complejos en los que se cargan los tipos de los parametros
	 * */
	public void applyTransformation(BTServiceMetadata serviceMetadata, LinkedHashMap<String, GXType> complexTypes) throws BTSOAException {
		Log.logDebug(this.getClass(), "applyTransformation BEGIN methodNameInService = " + this.methodNameInService);

		// The same request header SDT goes into both holders before any parameter, matching
		// toWSDL, which starts both the input and the output sequence with Btinreq.
		this.addSdtToParameters("sBTInReq", "Btinreq", this.executeParameters);
		this.addSdtToParameters("sBTInReq", "Btinreq", this.executeResponseParameters);

		Log.logDebug(this.getClass(), "applyTransformation ------------------------BEGIN ANTES DE apply-------------------------");
		Log.logDebug(this.getClass(), "applyTransformation this.status = " + this.status);
		Log.logDebug(this.getClass(), "applyTransformation this = " + this.toString());
		Log.logDebug(this.getClass(), "applyTransformation ------------------------END ANTES DE apply-------------------------");

		// Each parameter becomes one SDT, collection or simple field, placed in the request
		// holder, the response holder or both, depending on its direction.
		for (JavaClassParameter parameter : this.methodParameters) {
			BTServiceParameter serviceParameter = this.getParameter(parameter.getName());

			/* getType() puede ser tanto un Array/Storage o un SDT */
			GXType parameterType = null;

			// Type precedence: the GX type stored on the service parameter, then the element type
			// of an array parameter, then the reflected type.
			if (serviceParameter.getGxType() != null) {
				parameterType = serviceParameter.getGxType();
			} else if (parameter.getType() instanceof GXArrayType) {
				parameterType = ((GXArrayType) parameter.getType()).getType();
			} else {
				parameterType = parameter.getType();
			}

			if (parameterType instanceof GXCollectionType) {
				GXCollectionType gxCollectionType = (GXCollectionType) parameterType;
				// The collection takes the public parameter name, which becomes its name in the
				// generated structures.
				gxCollectionType.setName(serviceParameter.getName());

				// On the mockup path the collection type is used as stored. Otherwise an item type
				// is resolved only when the service parameter has no GX type of its own.
				if (!this.status.equalsIgnoreCase(STATUS_MOCKUP_DEFINED)) {
					if (serviceParameter.getGxType() == null) {
						Log.logDebug(this.getClass(), "applyTransformation ######################################################");
						Log.logDebug(this.getClass(), "applyTransformation ###### serviceParameter.getGxType = " + serviceParameter.getGxType());
						Log.logDebug(this.getClass(), "applyTransformation ######################################################");

						Class sdtClass = null;
						// The item type name is resolved as an SDT class. For example, item type
						// "sBTCliente" maps to "com.solrilio.bantotal.SdtsBTCliente".
						String sdtType = "com.solrilio.bantotal.Sdt" + serviceParameter.getItemType();
						sdtClass = Utils.getClass(sdtType);

						// The item type is derived from the resolved SDT class, and its tag name
						// becomes the name of each collection element.
						GXType gxItemType = Utils.convertClassToGXType(sdtClass);
						gxCollectionType.setItemType(gxItemType);
						gxCollectionType.setItemName(gxItemType.getTagName());

						Log.logDebug(this.getClass(), "applyTransformation ###### gxCollectionType = " + gxCollectionType);
						Log.logDebug(this.getClass(), "applyTransformation ######################################################");
					} else {
						gxCollectionType = (GXCollectionType) serviceParameter.getGxType();
					}
				}

				// The resolved type is written back to the Java parameter because toWSDL reads
				// parameter.getType() for the XSD type, so applyTransformation must run first for
				// collection item types to appear.
				parameter.setType(gxCollectionType);
				parameterType = gxCollectionType;
			}

			// Registers this parameter's types into the caller's complexTypes map.
			parameterType.loadTypes(complexTypes);

			Log.logDebug(this.getClass(), "applyTransformation ###### parameter.getName() = " + parameter.getName() + " parameter.isInput() = " + parameter.isInput() + " parameterType = " + parameterType + " , " + "parameter.getType() = " + parameter.getType());
			// SDT parameter: a dynamic SDT is built from the type and tagged with the public
			// parameter name.
			if (parameterType instanceof GXSDTType) {
				GXSDTType gxSdtType = (GXSDTType) parameterType;
				SdtDynamicSDT sdtSDT = new SdtDynamicSDT(gxSdtType, this.getTargetNamespace(), context);

				sdtSDT.setDynamicTagName(serviceParameter.getName());

				Log.logDebug(this.getClass(), "applyTransformation ###### serviceParameter = " + serviceParameter.toString());

				// Hidden or mockup parameters get their value from the stored XML and are routed
				// by the Java parameter's direction. Otherwise the routing follows the service
				// parameter's direction and no value is loaded. On the mockup path both directions
				// come from the stored definition.
				if (serviceParameter.isHidden() || this.status.equalsIgnoreCase(BTServiceMethod.STATUS_MOCKUP_DEFINED)) {
					sdtSDT.fromxml(serviceParameter.getValue());

					if (parameter.isInput()) {
						// An in/out parameter puts the same SDT object into both holders, so a
						// change through one holder shows in the other.
						this.executeParameters.setSdtField(parameter.getName(), sdtSDT);
					}
					if (parameter.isOutput()) {
						this.executeResponseParameters.setSdtField(parameter.getName(), sdtSDT);
					}
				} else {
					if (serviceParameter.isInput()) {
						this.executeParameters.setSdtField(parameter.getName(), sdtSDT);
					}
					if (serviceParameter.isOutput()) {
						this.executeResponseParameters.setSdtField(parameter.getName(), sdtSDT);
					}
				}
			} else if (parameterType instanceof GXCollectionType) {

				Log.logDebug(this.getClass(), "applyTransformation parameterType DENTRO IF GXCollectionType ");
				GXCollectionType gxCollectionType = (GXCollectionType) parameterType;
				GXType gxItemType = gxCollectionType.getItemType();
				String elementType = gxItemType.getName(); // TODO: VER si el element es objeto complex?

				String elementsName = gxCollectionType.getItemName();
				Class elementsType = Object.class;

				Log.logDebug(this.getClass(), "applyTransformation QQQQQQ");
				Log.logDebug(this.getClass(), "applyTransformation parameterType = " + parameterType.toString());
				Log.logDebug(this.getClass(), "applyTransformation gxItemType = " + gxItemType.toString());
				Log.logDebug(this.getClass(), "applyTransformation elementType = " + elementType.toString());
				Log.logDebug(this.getClass(), "applyTransformation elementsName = " + elementsName.toString());
				Log.logDebug(this.getClass(), "applyTransformation WWWWWWW");

				// Element class choice: Object for undefined items, the mapped Java class for
				// basic types (with elements named "internal"), otherwise the item's canonical
				// class, or Object if it has none.
				if (gxItemType instanceof GXUndefinedType) {
					elementsType = Object.class;
				} else if (gxItemType instanceof GXBasicType) { /** Es List<T> de tipo basico (int, bit, etc)**/
					elementsType = Utils.convertGXTypeNameToClass(elementType);
					elementsName = "internal";
				} else {
					if ((gxItemType.getCanonicalClassName() == null) || (gxItemType.getCanonicalClassName().isEmpty())) {
						elementsType = Object.class;
					} else {
						elementsType = Utils.getClass(gxItemType.getCanonicalClassName());
					}
					if (gxItemType instanceof GXSDTType) {
						Log.logDebug(this.getClass(), "applyTransformation EEEEE - dentro de if (gxItemType instanceof GXSDTType)");
					}
				}

				Log.logDebug(this.getClass(), "applyTransformation elementsName = " + elementsName);
				// An item name of "sBTErrorNegocio" (any case) is renamed to "BTErrorNegocio", the
				// element name the trailing business-error collection also uses.
				if (elementsName.equalsIgnoreCase("sBTErrorNegocio")) {
					elementsName = "BTErrorNegocio";
				}
				Log.logDebug(this.getClass(), "applyTransformation elementsName = " + elementsName);

				DynamicCollection collection = null;
				collection = new DynamicCollection(elementsType, elementsName, this.targetNamespace);
				collection.setGxItemType(gxItemType);
				collection.setMockupValue("999");

				String elementsId = serviceParameter.getName();
				collection.setServiceName(elementsId);

				// Same split as for SDTs: hidden or mockup collections load their items from the
				// stored XML and follow the Java parameter's direction.
				if (serviceParameter.isHidden() || this.status.equalsIgnoreCase(BTServiceMethod.STATUS_MOCKUP_DEFINED)) {
					Log.logDebug(this.getClass(), "applyTransformation parameterType DENTRO IF serviceParameter.isHidden() || this.status.equalsIgnoreCase(STATUS_MOCKUP) - serviceParameter.getValue() = " + serviceParameter.getValue());

					Log.logDebug(this.getClass(), "applyTransformation ********* serviceParameter = " + serviceParameter.toString());
					Log.logDebug(this.getClass(), "applyTransformation ******* parameter.getName() = " + parameter.getName() + " parameter.isInput() = " + parameter.isInput() + " parameterType = " + parameterType + " , " + "parameter.getType() = " + parameter.getType());

					collection.fromxml(serviceParameter.getValue());

					if (parameter.isInput()) {
						Log.logDebug(this.getClass(), "applyTransformation ****** dentro de if (parameter.isInput()){");
						collection.setMockupValue("CASO 444");
						// When a parameter is both input and output, this collection object goes
						// into both holders, so the mockup value set for the output overwrites the
						// input's value too.
						this.executeParameters.setCollectionField(parameter.getName(), collection);
					}
					if (parameter.isOutput()) {
						Log.logDebug(this.getClass(), "applyTransformation ****** dentro de if (parameter.isOutput()){");
						collection.setMockupValue("CASO 555");
						collection.setGxItemType(gxItemType);
						this.executeResponseParameters.setCollectionField(parameter.getName(), collection);
					}
				} else {
					// Non-hidden, non-mockup collections carry no items and follow the service
					// parameter's direction; an in/out one also shares one object, and the last
					// mockup value set wins.
					if (serviceParameter.isInput()) {
						collection.setMockupValue("CASO 666");
						this.executeParameters.setCollectionField(parameter.getName(), collection);
					}
					if (serviceParameter.isOutput()) {
						collection.setMockupValue("CASO 777");
						this.executeResponseParameters.setCollectionField(parameter.getName(), collection);
					}
				}
			} else {
				Log.logDebug(this.getClass(), "applyTransformation - antes del new");
				if (serviceParameter == null) {
					Log.logDebug(this.getClass(), "applyTransformation serviceParameter es null");
				} else {
					Log.logDebug(this.getClass(), "applyTransformation serviceParameter NO es null");
				}
				// A simple field uses the Java name as both names and the reflected type rather
				// than parameterType; its service name is then set to the public parameter name.
				DynamicSDTField field = new DynamicSDTField(parameter.getName(), parameter.getName(), parameter.getType());
				Log.logDebug(this.getClass(), "applyTransformation - despues del new serviceParameter.getName() = " + serviceParameter.getName());
				if (field == null) {
					Log.logDebug(this.getClass(), "applyTransformation field es null");
				} else {
					Log.logDebug(this.getClass(), "applyTransformation field NO es null");
				}
				field.setServiceName(serviceParameter.getName());
				Log.logDebug(this.getClass(), "applyTransformation 111 - ANTES del if this.status=" + this.status + "---");
				// Hidden or mockup simple fields take the stored value; the same field object is
				// shared by both holders when the parameter is in/out.
				if (serviceParameter.isHidden() || this.status.equalsIgnoreCase(BTServiceMethod.STATUS_MOCKUP_DEFINED)) {
					Log.logDebug(this.getClass(), "applyTransformation 222 - ANTES del field set value serviceParameter.getValue() = " + serviceParameter.getValue());
					field.setValue(serviceParameter.getValue());

					if (parameter.isInput()) {
						this.executeParameters.setSimpleField(parameter.getName(), field);
					}
					if (parameter.isOutput()) {
						this.executeResponseParameters.setSimpleField(parameter.getName(), field);
					}
				} else {
					Log.logDebug(this.getClass(), "applyTransformation 333 - en el else");
					if (serviceParameter.isInput()) {
						this.executeParameters.setSimpleField(parameter.getName(), field);
					}
					if (serviceParameter.isOutput()) {
						this.executeResponseParameters.setSimpleField(parameter.getName(), field);
					}
				}
				Log.logDebug(this.getClass(), "applyTransformation 111 - DESPUES del if");
			}

		}

		// The response always ends with the business-error collection and then the response
		// trailer SDT, the same order toWSDL writes after the output parameters.
		this.addCollectionToParameters(SdtsBTErrorNegocio.class, "Erroresnegocio", "BTErrorNegocio", this.executeResponseParameters);
		this.addSdtToParameters("sBTOutReq", "Btoutreq", this.executeResponseParameters);

		Log.logDebug(this.getClass(), "applyTransformation ------------------------BEGIN DESPUES DE apply-------------------------");
		Log.logDebug(this.getClass(), "applyTransformation this.status = " + this.status);
		Log.logDebug(this.getClass(), "applyTransformation this = " + this.toString());
		Log.logDebug(this.getClass(), "applyTransformation ------------------------END DESPUES DE apply-------------------------");

		Log.logDebug(this.getClass(), "applyTransformation END methodNameInService = " + this.methodNameInService);
	}

	/** XML transformation stuff. */
	private void addBTSOAParameterToExecutionDefinition(XMLWriter xmlWriter, String sdtName, String sdtTag) throws BTSOAException {
		Class clazz;
		// Resolves the SDT class from the same prefix as addSdtToParameters, converts it to a GX
		// type and writes it as a required element.
		clazz = Utils.getClass("com.solrilio.bantotal.Sdt" + sdtName);
		GXType sdtType = Utils.convertClassToGXType(clazz);
		this.addBTSOAParameterToExecutionDefinition(xmlWriter, sdtType, sdtTag);
	}

	private void addBTSOAParameterToExecutionDefinition(XMLWriter xmlWriter, GXType parameterType, String parameterName) {
		// Each element occurs exactly once (minOccurs and maxOccurs 1), and its type is qualified
		// with the "tns1" prefix.
		xmlWriter.writeElement("element", "");
		xmlWriter.writeAttribute("minOccurs", "1");
		xmlWriter.writeAttribute("maxOccurs", "1");
		xmlWriter.writeAttribute("name", parameterName);
		xmlWriter.writeAttribute("type", parameterType.convertToXSDType("tns1"));
	}

	/** Escribe la definicion del metodo (entrada y salida) en el WSDL.
	 * @param srvcMetadata
	 *            Metadata del servicio al que pertenece el metodo.
	 * @param xmlWrtr
	 *            Writer donde se escribe la definicion.
	 * @param erroresNegocio
	 *            Tipo de la coleccion de errores de negocio.
	 * */
	public void toWSDL(BTServiceMetadata srvcMetadata, XMLWriter xmlWrtr, GXCollectionType erroresNegocio) throws BTSOAException {
		/** Define el input de la operacion. */
		xmlWrtr.writeStartElement("element");
		// Input element named service name (without version), a dot and the method's service name:
		// service "Clientes" and method "Obtener" give "Clientes.Obtener".
		xmlWrtr.writeAttribute("name", srvcMetadata.getServiceNameWithoutVersion() + "." + this.getMethodNameInService());

		xmlWrtr.writeStartElement("complexType");
		xmlWrtr.writeStartElement("sequence");

		// The request header element comes first, before any parameter.
		this.addBTSOAParameterToExecutionDefinition(xmlWrtr, "sBTInReq", "Btinreq"); /** Se incluye como primer parametro. */

		/* Agrego cada uno de los parametros de entrada */
		Log.logDebug(this.getClass(), "towsdl - antes del if this.methodParameters.size() > 0 size =" + this.methodParameters.size());
		// Input parameters are written in methodParameters order under their public names, typed
		// from the Java parameter's GX type.
		if (this.methodParameters.size() > 0) {
			for (JavaClassParameter parameter : this.methodParameters) {
				BTServiceParameter serviceParameter = this.getParameter(parameter.getName());

				if (serviceParameter.isInput()) { /** Si es de entrada */
					Log.logDebug(this.getClass(), "towsdl - isInput serviceParameter = " + serviceParameter.toString());
					xmlWrtr.writeElement("element", "");
					xmlWrtr.writeAttribute("minOccurs", "1");
					xmlWrtr.writeAttribute("maxOccurs", "1");
					xmlWrtr.writeAttribute("name", serviceParameter.getName());
					xmlWrtr.writeAttribute("type", parameter.getType().convertToXSDType("tns1"));
				}
			}
		}
		// Closes sequence, complexType and element in reverse order of opening.
		xmlWrtr.writeEndElement(); //sequence
		xmlWrtr.writeEndElement(); //complexType
		xmlWrtr.writeEndElement(); //element

		/** Define el ouput de la operacion. */
		xmlWrtr.writeStartElement("element");
		// The output element has the same name plus "Response", for example
		// "Clientes.ObtenerResponse".
		xmlWrtr.writeAttribute("name", srvcMetadata.getServiceNameWithoutVersion() + "." + this.getMethodNameInService() + "Response");

		xmlWrtr.writeStartElement("complexType");
		xmlWrtr.writeStartElement("sequence");

		// The output sequence also starts with the request header, mirroring the response holder
		// filled in applyTransformation.
		this.addBTSOAParameterToExecutionDefinition(xmlWrtr, "sBTInReq", "Btinreq"); /** Se incluye como primer parametro. */

		/* Agrego cada uno de los parametros de salida */
		if (this.methodParameters.size() > 0) {
			// Output parameters follow the same order and naming as the inputs; an in/out
			// parameter appears in both sequences.
			for (JavaClassParameter parameter : this.methodParameters) {
				BTServiceParameter serviceParameter = this.getParameter(parameter.getName());

				if (serviceParameter.isOutput()) { /** Si es de salida */
					Log.logDebug(this.getClass(), "towsdl - isOutput serviceParameter = " + serviceParameter.toString());
					Log.logDebug(this.getClass(), "towsdl - isOutput parameter = " + parameter.toString());
					xmlWrtr.writeElement("element", "");
					xmlWrtr.writeAttribute("minOccurs", "1");
					xmlWrtr.writeAttribute("maxOccurs", "1");
					xmlWrtr.writeAttribute("name", serviceParameter.getName());
					xmlWrtr.writeAttribute("type", parameter.getType().convertToXSDType("tns1"));
				}
			}
		}

		// The error collection type is supplied by the caller; it is followed by the response
		// trailer so the output ends Erroresnegocio, Btoutreq.
		this.addBTSOAParameterToExecutionDefinition(xmlWrtr, erroresNegocio, "Erroresnegocio");
		this.addBTSOAParameterToExecutionDefinition(xmlWrtr, "sBTOutReq", "Btoutreq");

		xmlWrtr.writeEndElement(); //sequence
		xmlWrtr.writeEndElement(); //complexType
		xmlWrtr.writeEndElement(); //element
	}

	/** Carga los parametros de ejecucion a partir de un objeto JSON.
	 * @param json_o
	 */
	public void FromJSONObject(IJsonFormattable json_o) {
		// Only the request holder is filled from the JSON; if loadMethodMetadata never ran, the
		// holder is null and the input is ignored.
		Log.logDebug(this.getClass(), "##### BTServiceMethod.FromJSONObject obj = " + json_o.toString());

		if (this.getExecuteParameters() != null) {
			this.getExecuteParameters().FromJSONObject(json_o);
		}

	}

	/** Devuelve las claves en el mismo orden, dejando al final las terminadas en "_N". */
	private Iterator getFromJSONObjectOrderIterator(Iterator iterator) {

		// Stable partition that keeps the relative order within each group: keys a_N, b, c_N, d
		// come out as b, d, a_N, c_N.
		Vector<String> orderedKeys = new Vector<String>();

		Vector<String> suspOrder = new Vector<String>();

		while (iterator.hasNext()) {

			String key = (String) iterator.next();

			if (key.endsWith("_N")) {
				suspOrder.add(key);
			} else {
				orderedKeys.add(key);
			}

		}

		if (suspOrder.size() > 0) {
			orderedKeys.addAll(suspOrder);
		}

		return orderedKeys.iterator();

	}

	/** Agrega a este objeto las propiedades JSON "method" y "data".
	 * */
	public void tojson(boolean includeState) {
		// Adds "method" with the public method name and "data" with the request holder, which is
		// null if loadMethodMetadata has not run.
		this.AddObjectProperty("method", this.getMethodNameInService(), false);
		this.AddObjectProperty("data", this.getExecuteParameters(), false);
	}

	/** Obtiene una representacion en string de este objeto.
	 * @return String con la representacion de este objeto.
	 * */
	@Override
	public String toString() {
		// Used by the debug logs around loading and transformation. Lines end in CRLF, and the
		// holders are shown only as " ..." or as a null notice, not by content.
		String string = "";
		string += "className: " + this.className + "\r\n";
		string += "methodNameInClass: " + this.methodNameInClass + "\r\n";
		string += "methodNameInService: " + this.methodNameInService + "\r\n";
		string += "status: " + this.status + "\r\n";

		string += "-----------------------------\r\n";
		string += "serviceParameters \r\n";
		string += "-----------------------------\r\n";
		for (BTServiceParameter serviceParameter : this.serviceParameters) {
			string += serviceParameter.toString();
			string += "\r\n";
		}

		string += "-----------------------------\r\n";
		string += "methodParameters \r\n";
		string += "-----------------------------\r\n";
		for (JavaClassParameter javaClassparameter : this.methodParameters) {
			string += javaClassparameter.toString();
			string += "\r\n";
		}

		string += "-----------------------------\r\n";
		string += "executeParameters \r\n";
		string += "-----------------------------\r\n";
		if (this.getExecuteParameters() != null) {
			string += "\r\n" + " ...";
		} else {
			string += "executeParameters ES NULL \r\n";
		}
		string += "\r\n";

		string += "-----------------------------\r\n";
		string += "executeResponseParameters \r\n";
		string += "-----------------------------\r\n";
		if (this.getExecuteResponseParameters() != null) {
			string += "\r\n" + " ...";
		} else {
			string += "executeResponseParameters ES NULL \r\n";
		}
		string += "-----------------------------\r\n";
		string += "\r\n";

		return string;
	}

	public String getJsonMap(String value) {
		// Looks up a static map shared by every instance; a key with no entry yields null.
		return (String) mapper.get(value);
	}

	private static HashMap mapper = new HashMap();

	public short readxml(XMLReader oReader, String sName) {
		return 0;
	}

	public short readxml(XMLReader oReader) {
		return 0;
	}

	public void writexml(XMLWriter oWriter, String sName, String sNameSpace) {
	}
}
