package com.solrilio.example;

import com.solrilio.bantotal.BTSOAFilter;
import com.solrilio.bantotal.odwsbt;

import java.net.InetSocketAddress;
import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * The host's example: starts Jetty on 127.0.0.1 (port 8095, or the first argument) with
 * BTSOAFilter on every path and the service object odwsbt at
 * /servlet/com.solrilio.bantotal.odwsbt. Its resource base holds WEB-INF/servletsblocksize.xml.
 */
public class ExampleServer {

	public static Server start(int port) throws Exception {
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/");
		context.setResourceBase(ExampleServer.class.getResource("/webapp").toExternalForm());
		context.addFilter(BTSOAFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addServlet(odwsbt.class, "/servlet/com.solrilio.bantotal.odwsbt");
		server.setHandler(context);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
		start(port);
		System.out.println("Example host listening on http://127.0.0.1:" + port
				+ "/servlet/com.solrilio.bantotal.odwsbt_" + odwsbt.SERVICE);
	}
}
