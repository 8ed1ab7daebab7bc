<?xml version="1.0" encoding="UTF-8"?>
<!-- Plain HTML view of a WSDL, for XslTransformer.main: each service with its address, and each operation
     with the elements of its request and response. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:wsdl="http://schemas.xmlsoap.org/wsdl/" xmlns:soap="http://schemas.xmlsoap.org/wsdl/soap/"
    xmlns:xsd="http://www.w3.org/2001/XMLSchema">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/wsdl:definitions">
    <html>
      <head><title><xsl:value-of select="@name"/></title></head>
      <body>
        <h1><xsl:value-of select="@name"/></h1>
        <p>Namespace: <xsl:value-of select="@targetNamespace"/></p>
        <xsl:for-each select="wsdl:service">
          <h2>Service <xsl:value-of select="@name"/></h2>
          <p>Address: <xsl:value-of select="wsdl:port/soap:address/@location"/></p>
        </xsl:for-each>
        <xsl:for-each select="wsdl:portType/wsdl:operation">
          <h3>Operation <xsl:value-of select="@name"/></h3>
          <xsl:call-template name="message"><xsl:with-param name="title" select="'Request'"/><xsl:with-param name="ref" select="wsdl:input/@message"/></xsl:call-template>
          <xsl:call-template name="message"><xsl:with-param name="title" select="'Response'"/><xsl:with-param name="ref" select="wsdl:output/@message"/></xsl:call-template>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
  <xsl:template name="message">
    <xsl:param name="title"/>
    <xsl:param name="ref"/>
    <xsl:variable name="part" select="/wsdl:definitions/wsdl:message[@name = substring-after($ref, ':')]/wsdl:part/@element"/>
    <h4><xsl:value-of select="$title"/>: <xsl:value-of select="substring-after($part, ':')"/></h4>
    <ul>
      <xsl:for-each select="//xsd:schema/xsd:element[@name = substring-after($part, ':')]//xsd:element">
        <li><xsl:value-of select="@name"/> (<xsl:value-of select="@type"/>)</li>
      </xsl:for-each>
    </ul>
  </xsl:template>
</xsl:stylesheet>
