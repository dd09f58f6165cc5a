package oracle.bi.base.lcm.model.jaxb;

import java.net.URI;
import java.nio.file.Paths;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "environment")
@XmlAccessorType(XmlAccessType.FIELD)
public class Environment {
  @XmlElement(name = "singleton-data-directory", required = true, nillable = false)
  private String singletonDataDirectory = Paths.get("$DOMAIN_HOME", "bidata").toString();

  @XmlElement(name = "services-domain-name-suffix", required = false, nillable = false)
  private String serviceDomainNameSuffix = "bi.outsourcing.com";
  
  @XmlElement(name = "logoff-url", required = false, nillable = false)
  private URI logoffURL;
  
  /**
  * Get DNS domain name suffix.
  */  
  public String getServicesDomainNameSuffix() {
    return serviceDomainNameSuffix;
  }


  /** 
   * Set DNS domain name suffix.
   */
  public void setServicesDomainNameSuffix(String suffix) {
    this.serviceDomainNameSuffix = suffix;
  }

  /**
   * Get Singleton Data Directory path
   * @return singleton data directory, for example, $DOMAIN_HOME/bidata */
  public String getSingletonDataDirectory() {
    return singletonDataDirectory;
  }

  /**
   * setSingletonDataDirectory
   * 
   * @param sdd - singleton data directory path  */
  public void setSingletonDataDirectory(String sdd) {
    this.singletonDataDirectory = sdd;
  }

  /**
   * Get Logoff URL
   * @return URI for logoff URL from environment metadata 
   */
  public URI getLogoffURL() {
    return logoffURL;
  }

  /**
   * Set Logoff URL
   * @param url
   */
  public void setLogoffURL(URI url) {
    this.logoffURL = url;
  }

}
