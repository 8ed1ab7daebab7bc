/*
 * Authenticates with the fixed token "test" against the given or default endpoint. When that
 * succeeds, it prints the user ID and name for application 43.
 */
package com.solrilio.tools;

import java.io.IOException;

public class TestSSOBA 
{
    public static void main(String args[]) throws IOException
    {
        SSOBA ssoba = new SSOBA();
        // The endpoint URL may be given as the first argument.
        String url = args.length > 0 ? args[0] : "http://sso.example/Service1.asmx?op=AuthenticateToken";
        if (ssoba.authenticate(url, "test"))
        {
            System.out.println("Usuario:" + ssoba.getUserForAppID("43"));
            System.out.println("Nombre:" + ssoba.getNameForAppID("43"));
        }
    }
}
