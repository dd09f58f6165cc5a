package oracle.bi.base.lcm.model.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "sslConfig")
public final class SSLConfig {
  /**
   * Each default appears twice, as a field initializer for new instances and as a defaultValue for
   * the generated schema. Change both together.
   */
  @XmlElement(name = "sslEnabled", required = true, nillable = false, defaultValue = "false")
  private boolean sslEnabled = false;

  @XmlElement(name = "clientVerification", required = true, nillable = false, defaultValue = "false")
  private boolean clientVerification = false;

  /**
   * Initialized to an empty string rather than null, so the element is still written when nothing
   * is set. Empty has its own meaning, described on the getter.
   */
  @XmlElement(name = "opensslCipherList", required = true, nillable = false, defaultValue = "")
  private String opensslCipherList = "";

  /**
   * Defaults to true, which means that out of the box the OpenSSL list also drives Java
   * provisioning.
   */
  @XmlElement(name = "useOpensslCiphersForJava", required = true, nillable = false, defaultValue = "true")
  private boolean useOpensslCiphersForJava = true;

  @XmlElement(name = "javaSslCipherList", required = true, nillable = false, defaultValue = "")
  private String javaSslCipherList = "";

  /**
   * Get the sslEnabled field
   */
  public boolean isSslEnabled() {
    return sslEnabled;
  }

  /**
   * Set the sslEnabled field
   */
  public void setSslEnabled(boolean sslEnabled) {
    this.sslEnabled = sslEnabled;
  }

  /**
   * Get the clientVerification field
   */
  public boolean isClientVerification() {
    return clientVerification;
  }

  /**
   * Set the clientVerification field
   */
  public void setClientVerification(boolean clientVerification) {
    this.clientVerification = clientVerification;
  }

  /**
   * Get the openSSL cipher list. Empty value means OHS defaults provided by
   * ssl.conf in ohs domain should be used - e.g. default ciphers.
   */
  public String getOpensslCipherList() {
    return opensslCipherList;
  }

  /**
   * Set the openSSL cipher list. Empty value means OHS defaults provided by
   * ssl.conf in OHS domain should be used.
   */
  public void setOpensslCipherList(String opensslCipherList) {
    this.opensslCipherList = opensslCipherList;
  }

  /**
   * True if the openSSL ciphers setting should also be used for Java keystores
   * provisioning
   */
  public boolean isUseOpensslCiphersForJava() {
    return useOpensslCiphersForJava;
  }

  /**
   * Set the flag for openSSL cipher reuse for Java
   */
  public void setUseOpensslCiphersForJava(boolean useOpensslCiphersForJava) {
    this.useOpensslCiphersForJava = useOpensslCiphersForJava;
  }

  /**
   * Cipher suites supported by Java must be set explicitly if
   * useOpensslCiphersForJava is false.
   * 
   * If openSSL-like keys are used, they must be translated to corresponding Java
   * enums. This resulting cipher suite list must be used in calls of
   * javax.net.ssl.SSLServerSocket#setEnabledCipherSuites(java.lang.String[])
   */
  public String getJavaSslCipherList() {
    return javaSslCipherList;
  }

  /**
   * Allows to override the cipher suites list translated from openSSL.
   */
  public void setJavaSslCipherList(String javaSslCipherList) {
    this.javaSslCipherList = javaSslCipherList;
  }

}
