/*
 * Holds one named, typed field of a dynamic structure and always keeps its value as a String.
 * setValueAsObject turns an incoming Java value into that text with the DynamicSDTUtils
 * formatters; for array types it keeps only the first element. getValueAsString, the two
 * getValueAsObject overloads and getValueAsObjectArray turn the text back into a value chosen by
 * the type's name, and the date parsers among them need a LocalUtil. The names "string", "date",
 * "datetime", "byte", "short", "int", "long" and "double" are matched ignoring case. serviceName
 * is a second name that starts equal to name unless the three-argument constructor supplies it.
 */
package com.solrilio.bantotal.dynamicsdt;

import com.solrilio.bantotal.btarq.utils.Log;
import com.solrilio.bantotal.types.GXArrayType;
import com.solrilio.bantotal.types.GXType;
import com.genexus.GXutil;
import com.genexus.LocalUtil;

import java.util.Date;

/**
 * A field of a dynamic SDT.
 */
public class DynamicSDTField 
{
	private String name;
	private GXType type;
	private String value;
	private String serviceName;
	
	public DynamicSDTField(String name, GXType type) 
	{
		this.name = name;
		this.type = type;
		this.serviceName = name;
		// The value starts as an empty string rather than null, so getValueAsString turns a
		// numeric field that was never set into "0".
		value = "";
	}
	
	public DynamicSDTField(String name, String serviceName, GXType type)
	{
		this.name = name;
		this.type = type;
		this.serviceName = serviceName;
		value = "";
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public GXType getType() {
		return type;
	}
	public void setType(GXType type) {
		this.type = type;
	}
	
	/**
	 * Printing goes to the type, with the indent one step deeper than the one passed in.
	 */
	public void print(int spaces)
	{
		type.print(spaces+1);
	}

	public void setValue(String value) 
	{
		this.value = value;
	}

	public String getValue() 
	{
		return value;
	}
	
	/**
	 * Returns the stored text, but replaces null or whitespace-only values with defaults:
	 * "0001-01-01" for date, "0001-01-01T00:00:00" for datetime and "0" for the numeric types.
	 * Non-blank text is never checked, so "abc" on an int field comes back unchanged, and
	 * array-typed fields match no branch and pass through as is.
	 */
	public String getValueAsString()
	{
		String valueAsString = value;
		String typeName = type.getName();
		
		if (typeName.equalsIgnoreCase("string"))
		{
			// valueAsString already holds value, so string text, including null, is returned
			// unchanged.
			valueAsString = this.value;
		} 
		else if (typeName.equalsIgnoreCase("date")) 
		{
			Log.logDebug(getClass(), "getValueAsString - date - this.value = "+this.value);
			// The null test has to come first, because the short-circuit || keeps trim() from
			// running on null.
			if (            valueAsString == null || 
					valueAsString.trim().equalsIgnoreCase("") || 
					valueAsString.equalsIgnoreCase("0000-00-00"))
			{
				valueAsString = "0001-01-01";
			}
			
			Log.logDebug(getClass(), "getValueAsString - date - valueAsString = "+valueAsString);
		} 
		else if (typeName.equalsIgnoreCase("datetime")) 
		{
			Log.logDebug(getClass(), "getValueAsString - datetime - this.value = "+this.value);
			if (            valueAsString == null || 
					valueAsString.trim().equalsIgnoreCase("") || 
					valueAsString.equalsIgnoreCase("0000-00-00T00:00:00"))
			{
				valueAsString = "0001-01-01T00:00:00";
			}
			
			Log.logDebug(getClass(), "getValueAsString - datetime - valueAsString = "+valueAsString);
		} 
		else if (typeName.equalsIgnoreCase("byte")) 
		{
			if ( valueAsString == null || valueAsString.trim().equalsIgnoreCase(""))
				valueAsString = "0";
		} 
		else if (typeName.equalsIgnoreCase("short")) 
		{
			if ( valueAsString == null || valueAsString.trim().equalsIgnoreCase(""))
				valueAsString = "0";
		}
		else if (typeName.equalsIgnoreCase("int")) 
		{
			if ( valueAsString == null || valueAsString.trim().equalsIgnoreCase(""))
				valueAsString = "0";
		}
		else if (typeName.equalsIgnoreCase("long")) 
		{
			if ( valueAsString == null || valueAsString.trim().equalsIgnoreCase(""))
				valueAsString = "0";
		}
		else if (typeName.equalsIgnoreCase("double")) 
		{
			if ( valueAsString == null || valueAsString.trim().equalsIgnoreCase(""))
				valueAsString = "0";
		}
		
		return valueAsString;
	}		
	
	/**
	 * The object's runtime class must match the type name, or the cast throws ClassCastException.
	 * For array types an empty array throws ArrayIndexOutOfBoundsException, and any other element
	 * after the first is dropped. Unrecognised type names store the literal "error".
	 */
	public void setValueAsObject(Object object) 
	{
		if(type instanceof GXArrayType)
		{
			String typeNameAux = ((GXArrayType)type).getType().getName();
			if (typeNameAux.equalsIgnoreCase("string"))
			{ 
				value = ((String[])object)[0];
			} 
			else if (typeNameAux.equalsIgnoreCase("date")) 
			{
				value = DynamicSDTUtils.getValueAsDateString(((Date[]) object)[0]);
			} 
			else if (typeNameAux.equalsIgnoreCase("datetime")) 
			{
				value = DynamicSDTUtils.getValueAsDateTimeString(((Date[]) object)[0]);
			}
			else if (typeNameAux.equalsIgnoreCase("byte")) 
			{
				value = "" + ((byte[])object)[0];
			}
			else if (typeNameAux.equalsIgnoreCase("short")) 
			{
				value = "" + ((short[])object)[0];
			}
			else if (typeNameAux.equalsIgnoreCase("int")) 
			{
				value = "" + ((int[])object)[0];
			} 
			else if (typeNameAux.equalsIgnoreCase("long")) 
			{
				value = "" + ((long[])object)[0];
			} 
			else if (typeNameAux.equalsIgnoreCase("double")) 
			{
				// The array double path formats through getValueAsDoubleString, so 12.5 becomes
				// "12.5" and 1.0E7 becomes "10000000.0".
				value = DynamicSDTUtils.getValueAsDoubleString(((double[])object)[0]);
			}
			else
				value = "error";	
		}
		else
		{
			String typeName = type.getName();
			if (typeName.equalsIgnoreCase("string"))
			{ 
				value = (String) object;
			} 
			else if (typeName.equalsIgnoreCase("date")) 
			{
				value = DynamicSDTUtils.getValueAsDateString((Date) object);
			} 
			else if (typeName.equalsIgnoreCase("datetime")) 
			{
				value = DynamicSDTUtils.getValueAsDateTimeString((Date) object);
			}
			else if (typeName.equalsIgnoreCase("byte")) 
			{
				// Concatenation uses the boxed value's toString, so Integer 42 becomes "42", a
				// Double 1.0E7 keeps the text "1.0E7", and null becomes "null".
				value = "" + object;
			}
			else if (typeName.equalsIgnoreCase("short")) 
			{
				value = "" + object;
			}
			else if (typeName.equalsIgnoreCase("int")) 
			{
				value = "" + object;
			} 
			else if (typeName.equalsIgnoreCase("long")) 
			{
				value = "" + object;
			} 
			else if (typeName.equalsIgnoreCase("double")) 
			{
				value = "" + object;
			}
			else
				value = "error";	
		}
	}
	
	/**
	 * Wraps the parsed value in a one-element array of the matching primitive or Date type, and
	 * for array types uses the element type's name. Number text that cannot be parsed becomes 0.
	 * An unrecognised type returns null.
	 */
	public Object getValueAsObjectArray(LocalUtil localUtil)
	{
		String typeName = type.getName();
		if(type instanceof GXArrayType)
		{
			typeName = ((GXArrayType)type).getType().getName();
		}
		
		if (typeName.equalsIgnoreCase("string"))
		{ 
			String[] string = new String[1];
			string[0] = value;
			return string;
		} 
		else if (typeName.equalsIgnoreCase("date")) 
		{
			Date[] date = new Date[1];
			// Plain dates also go through getValueAsDateTime, so the text is read at the time
			// positions as well as the date ones.
			date[0] = DynamicSDTUtils.getValueAsDateTime(localUtil, value);
			return date;
		} 
		else if (typeName.equalsIgnoreCase("datetime")) 
		{
			Date[] dateTime = new Date[1];
			dateTime[0] = DynamicSDTUtils.getValueAsDateTime(localUtil, value);
			return dateTime;
		}
		else 
		{
			if (typeName.equalsIgnoreCase("byte")) 
			{
				byte[] bytes = new byte[1];
				bytes[0] = DynamicSDTUtils.getValueAsByte(value);
				return bytes;
			}
			else if (typeName.equalsIgnoreCase("short")) 
			{
				short[] shorts = new short[1];
				shorts[0] = DynamicSDTUtils.getValueAsShort(value);
				return shorts;
			}
			else if (typeName.equalsIgnoreCase("int")) 
			{
				int[] ints = new int[1];
				ints[0] = DynamicSDTUtils.getValueAsInt(value);
				return ints;
			}
			else if (typeName.equalsIgnoreCase("long")) 
			{
				long[] longs = new long[1];
				longs[0] = DynamicSDTUtils.getValueAsLong(value);
				return longs;
			}
			else if (typeName.equalsIgnoreCase("double")) 
			{
				double[] doubles = new double[1];
				doubles[0] = DynamicSDTUtils.getValueAsDouble(value);
				return doubles;
			} 
		}
		return null;
	}
	
	//Devuelve el valor del campo interpretando el tipo basico (sin array)
	public Object getValueAsObject()
	{
		// Date and datetime values stay as text here, unlike the LocalUtil overload. Numbers come
		// back boxed, and an unrecognised type returns a fresh plain Object, not null.
		Object object = new Object();
		
		String typeName = type.getName();
		// The array case is detected by the type's name, so a type named "array" that is not a
		// GXArrayType throws ClassCastException.
		if(typeName.equalsIgnoreCase("array"))
			typeName = ((GXArrayType)type).getType().getName();
		
		if (typeName.equalsIgnoreCase("string"))
		{
			object = value;
		} 
		else if (typeName.equalsIgnoreCase("date")) 
		{
			object = value;
		} 
		else if (typeName.equalsIgnoreCase("datetime")) 
		{
			object = value;
		}
		else if (typeName.equalsIgnoreCase("byte")) 
		{
			object = DynamicSDTUtils.getValueAsByte(value);
		} 
		else if (typeName.equalsIgnoreCase("short")) 
		{
			object = DynamicSDTUtils.getValueAsShort(value);
		} 
		else if (typeName.equalsIgnoreCase("int")) 
		{
			object = DynamicSDTUtils.getValueAsInt(value);
		} 
		else if (typeName.equalsIgnoreCase("long")) 
		{
			object = DynamicSDTUtils.getValueAsLong(value);
		} 
		else if (typeName.equalsIgnoreCase("double")) 
		{
			object = DynamicSDTUtils.getValueAsDouble(value);
		}
		
		return object;
	}
	
	/**
	 * Array types are not unwrapped here, so an array-typed field matches no branch and returns a
	 * plain Object. Dates are parsed into Date objects through the LocalUtil.
	 */
	public Object getValueAsObject(LocalUtil localUtil)
	{
		Object object = new Object();
		
		String typeName = type.getName();
		if (typeName.equalsIgnoreCase("string"))
		{
			object = value;
		} 
		else if (typeName.equalsIgnoreCase("date")) 
		{
			object = DynamicSDTUtils.getValueAsDateTime(localUtil, value);
		} 
		else if (typeName.equalsIgnoreCase("datetime")) 
		{
			object = DynamicSDTUtils.getValueAsDateTime(localUtil, value);
		}
		else if (typeName.equalsIgnoreCase("byte")) 
		{
			object = DynamicSDTUtils.getValueAsByte(value);
		} 
		else if (typeName.equalsIgnoreCase("short")) 
		{
			object = DynamicSDTUtils.getValueAsShort(value);
		} 
		else if (typeName.equalsIgnoreCase("int")) 
		{
			object = DynamicSDTUtils.getValueAsInt(value);
		} 
		else if (typeName.equalsIgnoreCase("long")) 
		{
			object = DynamicSDTUtils.getValueAsLong(value);
		} 
		else if (typeName.equalsIgnoreCase("double")) 
		{
			object = DynamicSDTUtils.getValueAsDouble(value);
		}
		
		return object;
	}

	public void setServiceName(String serviceName) 
	{
		this.serviceName = serviceName;
	}

	public String getServiceName() 
	{
		return serviceName;
	}
	
	/**
	 * Fills in a placeholder value for each type. Dates are formatted from GXutil.nullDate(), and
	 * numeric, array and unrecognised types all get "0".
	 */
	public void generateSampleValue() 
	{
		String typeName = type.getName();
		
		if (typeName.equalsIgnoreCase("string"))
		{
			value = "text";
		} 
		else if (typeName.equalsIgnoreCase("date")) 
		{
			value = DynamicSDTUtils.getValueAsDateString(GXutil.nullDate());
		} 
		else if (typeName.equalsIgnoreCase("datetime")) 
		{
			value = DynamicSDTUtils.getValueAsDateTimeString(GXutil.nullDate());
		} 
		else if (typeName.equalsIgnoreCase("byte")) 
		{
			value = "0";
		} 
		else if (typeName.equalsIgnoreCase("short")) 
		{
			value = "0";
		} 
		else if (typeName.equalsIgnoreCase("int")) 
		{
			value = "0";
		} 
		else if (typeName.equalsIgnoreCase("long")) 
		{
			value = "0";
		} 
		else if (typeName.equalsIgnoreCase("double")) 
		{
			value = "0";
		}
		else 
		{
			value = "0";
		}		
	}

	/**
	 * Returns the raw text, which is null if setValue(null) was called.
	 */
	public String toString() 
	{
		return getValue();
	}
	
	/**
	 * Only the value text is compared, so fields with different names, types or service names are
	 * equal when their text matches, and two null values are equal. Because this is not equals(),
	 * hash-based collections ignore it.
	 */
	public boolean equalsValue(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof DynamicSDTField))
			return false;
		final DynamicSDTField other = (DynamicSDTField) obj;
		if (value == null)
		{
			if (other.value != null)
				return false;
		} 
		else if (!value.equals(other.value))
			return false;
		return true;
	}
	
	/** Hace una copia del campo (el tipo se comparte)
	 */
	public DynamicSDTField Clone()
	{
		DynamicSDTField copy;
		
		// The copy gets its own value reference, so setValue on the copy leaves the original
		// untouched. The setters below set again what the constructor already set.
		copy = new DynamicSDTField(name, serviceName, type);
		copy.setName(name);
		copy.setServiceName(serviceName);
		copy.setValue(value);
		copy.setType(type);
		
		return copy;
	}
	
}
