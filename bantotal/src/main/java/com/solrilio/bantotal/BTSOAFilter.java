/*
 * Servlet filter that routes web-service requests under /servlet. init loads per-servlet response
 * buffer sizes once from /WEB-INF/servletsblocksize.xml into a static table that every instance
 * shares, and doFilter reads that table through getBlockSize, so loadFile must have run before the
 * first request. doFilter takes the servlet name from the URI and applies its buffer size. It then
 * takes one of three paths: odwsbt_ URIs are rewritten into a forward whose output ResponseWrapper
 * captures and copies to the real stream, awsbt, aib_ and oib_ paths are forwarded unchanged, and
 * every other request goes down the chain.
 */
package com.solrilio.bantotal;

import com.solrilio.bantotal.btarq.utils.Log;
import com.solrilio.bantotal.filter.MultiReadHttpServletRequest;
import com.solrilio.bantotal.filter.ResponseWrapper;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

public class BTSOAFilter implements Filter {

	private FilterConfig filterConfig;
	private String contextPath;
	/**
	 * Maps servlet name to buffer size in kilobytes. It is static, so the first init that has a
	 * config fills it and every instance reads it.
	 */
	private static Hashtable<String, Integer> _blocks = null;

	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
		// Skips reloading once the table exists, so only the first filter instance with a config
		// reads the file.
		if (_blocks == null && filterConfig != null){
			this.loadFile(filterConfig);
		}
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
				
		// A request is dynamic only when its URI has "/servlet" and the odwsbt_ prefix. Such
		// requests get a wrapped request and response so the forwarded output can be captured.
		boolean isDinamic = false;
		String requestURI = ( (HttpServletRequest) request ).getRequestURI();

		if(requestURI != null && requestURI.lastIndexOf("/servlet") != -1 && requestURI.contains("com.solrilio.bantotal.odwsbt_")){	
			isDinamic = true;
		}
        
		HttpServletRequest httpRequest = null;
        HttpServletResponse httpResponse = null;
        OutputStream out = null;
        

        if(isDinamic){    		    		
        	httpRequest = new MultiReadHttpServletRequest( (HttpServletRequest) request );
        }else{
        	httpRequest = (HttpServletRequest) request;
        }

        if (isDinamic){
        	// The real output stream is taken before wrapping, because the forward below writes
        	// into the wrapper and its bytes are copied to this stream afterwards.
        	out = response.getOutputStream();
        	httpResponse = new ResponseWrapper((HttpServletResponse) response) ;
        }else{
        	httpResponse = (HttpServletResponse) response;
        }

        // The servlet name is the text after the last '.', or after the last '/' when there is no
        // dot. For "/app/servlet/com.solrilio.bantotal.awsbt_x" it is "awsbt_x", which is the key
        // looked up in the table.
        if(httpRequest.getRequestURI().contains("servlet")){
    		int position = httpRequest.getRequestURI().lastIndexOf(".");
    		
    		if (position < 0){
    			position = httpRequest.getRequestURI().lastIndexOf("/");
    		}
    		
    		String servletName = "";
    		
    		if(position > 0){
    			servletName = httpRequest.getRequestURI().substring(position + 1);
    		}else{
    			servletName = httpRequest.getRequestURI();
    		}

    		int blocksize = getBlockSize(servletName);

    		// Sizes are kilobytes, so a configured 32 sets a 32768-byte buffer. A result of 0
    		// means no entry and leaves the container default in place.
    		if (blocksize > 0){
				try{
    				httpResponse.setBufferSize(blocksize * 1024);
				}catch(IllegalStateException ise){
					Log.logDebug(BTSOAFilter.class, ise.getMessage());
				}
    		}
    	}
               
        // Drops everything before the last "/servlet" so the dispatcher path is relative to the
        // context root, then re-appends a non-blank query. For example "/app/servlet/X" with "a=1"
        // becomes "/servlet/X?a=1".
        String incomingUrl = httpRequest.getRequestURI();
        int positionIncomingUrl = incomingUrl.lastIndexOf("/servlet");
        		
        if(positionIncomingUrl != -1){
        	
        	incomingUrl = incomingUrl.substring(positionIncomingUrl);
        	
        }
        
        if(httpRequest.getQueryString() != null && httpRequest.getQueryString().trim().length() > 0){
       
        	incomingUrl = incomingUrl + '?' + httpRequest.getQueryString();
        		        	        		
        }
              	               
        if(isDinamic){
        	
    		String newURL = "";
    		int pos = incomingUrl.lastIndexOf("/servlet");
    		
    		Log.logDebug(this.getClass(), "Servicio Dinamico incomingUrl : " + incomingUrl);
    		
    		if(httpRequest.getQueryString() != null && httpRequest.getQueryString().contains("?wsdl")){
    			// Every '?' becomes ',', then the first '_' becomes '?'. For example,
    			// "/servlet/com.solrilio.bantotal.odwsbt_Svc?wsdl" becomes
    			// "/servlet/com.solrilio.bantotal.odwsbt?Svc,wsdl".
    			newURL = incomingUrl.substring(pos).replace("?", ",").replaceFirst("_", "?");    			  			
    		}else{
    			newURL = incomingUrl.substring(pos).replace("?", ",").replaceFirst("_", "?");
    		}
    		
    		Log.logDebug(this.getClass(), "DEBUG !!! Servicio Dinamico newUrl : " + newURL);
			
    		// The forward writes into the ResponseWrapper, not the client stream.
    		httpRequest.getRequestDispatcher(newURL).forward(httpRequest, httpResponse);
        	
          	// The captured bytes are written to the original stream and that stream is closed,
          	// which ends the response.
          	byte[] data = ((ResponseWrapper) httpResponse).getData();
                        	
        	if(out != null){
        	    
        		out.write(data);
            	
            	out.close();
        		
        	}
        	
        }else{
	                
	    	// Paths containing the awsbt prefix, or either of aib_ and oib_, are forwarded as they
	    	// are, query string included. Anything else continues down the filter chain unchanged.
	    	if(incomingUrl.lastIndexOf("/servlet") != -1 && incomingUrl.lastIndexOf("com.solrilio.bantotal.awsbt") != -1){
	    		
	    		Log.logDebug(this.getClass(), "Servicio Definido incomingUrl : " + incomingUrl);
	    			    		
	    		httpRequest.getRequestDispatcher(incomingUrl).forward(httpRequest, httpResponse);
	    		
	    	}else if(incomingUrl.lastIndexOf("/servlet") != -1 && (incomingUrl.lastIndexOf("com.solrilio.bantotal.aib_") != -1 || incomingUrl.lastIndexOf("com.solrilio.bantotal.oib_") != -1)){
	    		
	    		Log.logDebug(this.getClass(), "Servicio InternetBanking : " + incomingUrl);
	    		
	    		httpRequest.getRequestDispatcher(incomingUrl).forward(httpRequest, httpResponse);
	    		
	    	}else{
	    		chain.doFilter(httpRequest, httpResponse);
	    	}

        }
    		        	    		                		                		
    }

	public void destroy() {
	}
	
	
	/**
	 * Returns the configured size for an exact, case-sensitive name match, or 0 when there is
	 * none.
	 */
	private static int getBlockSize(String servletName){

		int blocksize = 0;

		if (_blocks.containsKey(servletName)){
			Log.logDebug(BTSOAFilter.class, "Found blocksize " + servletName + " " + _blocks.get(servletName));
			return _blocks.get(servletName);
		}

		return blocksize;

	}



	/**
	 * Synchronized so concurrent inits cannot create or fill the static table at the same time.
	 * The table is created even when the file is missing, so lookups then return 0.
	 */
	private static synchronized void loadFile(FilterConfig filterConfig) {

		if (_blocks == null) {
			_blocks = new Hashtable<String, Integer>();
		}

		String fileName = "/WEB-INF/servletsblocksize.xml";

		if(filterConfig == null){ return; }

		String fileLocation = filterConfig.getServletContext().getRealPath(fileName);

		// Reads <servlet name=".." size=".."/> elements. The element name matches in any case, but
		// attribute names must match exactly.
		if ((new File(fileLocation)).exists()){
			try (FileReader fileReader = new FileReader(fileLocation)) {
				XMLInputFactory factory = XMLInputFactory.newInstance();
				// Disables external entities so the parser does not resolve outside resources
				// named in the file.
				factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
				XMLEventReader eventReader = factory.createXMLEventReader(fileReader);

				while(eventReader.hasNext()){
					XMLEvent event = eventReader.nextEvent();

					switch(event.getEventType()){
					case XMLStreamConstants.START_ELEMENT:

						StartElement startElement = event.asStartElement();
						String elementName = startElement.getName().getLocalPart();

						if (elementName.equalsIgnoreCase("servlet")){

							String name = null;
							Integer size = 0;

							@SuppressWarnings("unchecked")
							Iterator<Attribute> attributes = startElement.getAttributes();
							while (attributes.hasNext()){

								Attribute attr = attributes.next();
								String localName = attr.getName().getLocalPart();

								if (localName.equals("name")){
									name = attr.getValue();
								}else if(localName.equals("size")){

									// A non-numeric size leaves size at 0, so the check below
									// drops the entry.
									try{
										size = Integer.parseInt(attr.getValue());
									}catch (NumberFormatException e){
									}
								}
							}

							// Only entries with a non-empty name and a positive size are stored,
							// and a repeated name keeps its last value.
							if ((name != null && name.length()> 0) && size > 0){
								_blocks.put(name, size);
							}
						}
						break;
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (XMLStreamException e) {
				e.printStackTrace();
			}
		}
	}
	
}
