/*
 * Holds the text fields of one Table1 row. Any field the row lacks stays null.
 */
package com.solrilio.tools;

public class SSOBARecord 
{
    public String id_app;
    public String nombre_app;
    public String descripcion;
    public String id_usuario;
    public String nombre;
    public String login;
    public String logo_url;
    public String default_page;
}
