/*
 * Binds an sso-provider XML element through JAXB, holding a provider name and logon and logoff
 * URIs; SSOConfig holds one as its provider field.
 */
package oracle.bi.base.lcm.model.jaxb;

import java.net.URI;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * SSO provider settings used by {@link SSOConfig}.
 */
@XmlRootElement(name = "sso-provider")
@XmlAccessorType(XmlAccessType.FIELD)
@Deprecated
public class SSOProvider {

  /**
   * No initializer here, so the name and both URIs stay null until they are set or unmarshalled.
   */
  @XmlElement(name = "name", required = true, nillable = false, defaultValue = "false")
  private String name;
  
  /**
   * Kept as java.net.URI, which JAXB writes and reads as the element's string text.
   */
  @XmlElement(name = "logoff-url", required = true, nillable = false, defaultValue = "false")
  private URI logoffUrl;
  
  @XmlElement(name = "logon-url", required = true, nillable = false, defaultValue = "false")
  private URI logonUrl;
  
  public void setName(String name) {
    this.name = name;
  }
  
  public String getName() {
    return name;
  }
  
  public void setLogoffUrl(URI url) {
    logoffUrl = url;
  }
  
  public URI getLogoffUrl() {
    return logoffUrl;
  }
  
  public void setLogonUrl(URI url) {
    logonUrl = url;
  }
  
  public URI getLogonUrl() {
    return logonUrl;
  }
  
}
