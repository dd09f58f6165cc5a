/*
 * Binds an sso-config XML element through JAXB, holding an enabled flag and a nested SSOProvider.
 * With field access, JAXB reads and writes the private fields directly, so the accessors serve
 * only Java callers.
 */
package oracle.bi.base.lcm.model.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * @deprecated The SSO enabled flag is kept in {@link Config}.
 */
@XmlRootElement(name = "sso-config")
@XmlAccessorType(XmlAccessType.FIELD)
@Deprecated
public class SSOConfig {
	
  @XmlElement(name = "enabled", required = true, nillable = false, defaultValue = "false")
  private boolean enabled = false;
  
  /**
   * Starts as an empty provider, so getSSOProvider returns non-null until setSSOProvider(null) is
   * called.
   */
  @XmlElement(name = "provider", required = true, nillable = false, defaultValue = "false")
  private SSOProvider provider = new SSOProvider();
  
  /**
   * Enable SSO access.
   */
  public void setEnabled(boolean enable) {
    enabled = enable;
  }

  /**
   * Get the SSO Enable access flag.
   */
  public boolean getEnabled() {
    return enabled;
  }

  public SSOProvider getSSOProvider() {
    return provider;
  }

  public void setSSOProvider(SSOProvider provider) {
    this.provider = provider;
  }  

}
