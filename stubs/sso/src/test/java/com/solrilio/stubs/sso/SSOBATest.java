package com.solrilio.stubs.sso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrilio.tools.SSOBA;

import java.net.ServerSocket;

import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.Test;

class SSOBATest {

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    void looksUpUserAndNamePerApplication() throws Exception {
        int port = freePort();
        Endpoint endpoint = SSOStubServer.start(port, null);
        try {
            String url = "http://127.0.0.1:" + port + "/Service1.asmx?op=AuthenticateToken";
            SSOBA ssoba = new SSOBA();
            assertTrue(ssoba.authenticate(url, "test"));
            assertEquals("1045", ssoba.getUserForAppID("43"));
            assertEquals("Ana Perez", ssoba.getNameForAppID("43"));
            assertEquals("2210", ssoba.getUserForAppID("44"));
            assertEquals("Ana M. Perez", ssoba.getNameForAppID("44"));

            assertFalse(ssoba.authenticate(url, "unknown"));
            assertEquals("", ssoba.getUserForAppID("43"));
            assertEquals("", ssoba.getNameForAppID("43"));
        } finally {
            endpoint.stop();
        }
        assertFalse(new SSOBA().authenticate("http://127.0.0.1:" + port + "/Service1.asmx", "test"));
    }
}
