package com.solrilio.tools;

import java.io.IOException;

public class TestSSOBA 
{
    public static void main(String args[]) throws IOException
    {
        SSOBA ssoba = new SSOBA();
        // Lookups run only when at least one row came back.
        if (ssoba.authenticate("http://sso.example/Service1.asmx?op=AuthenticateToken", "test"))
        {
            System.out.println("Usuario:" + ssoba.getUserForAppID("43"));
            System.out.println("Nombre:" + ssoba.getNameForAppID("43"));
        }
    }
}
