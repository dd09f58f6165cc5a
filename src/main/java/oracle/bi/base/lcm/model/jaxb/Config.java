package oracle.bi.base.lcm.model.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Field access means the annotated fields, not the getters or setters, define the XML.
 */
@XmlRootElement(name = "config")
@XmlAccessorType(XmlAccessType.FIELD)
public class Config {
  @XmlElement(name = "compat-mode-11g", required = true, nillable = false, defaultValue = "false")
  private boolean compatMode11g;
  
  @XmlElement(name = "hw-acceleration", required = true, nillable = false, defaultValue = "false")
  private boolean hwAcceleration;
  
  /**
   * No range is enforced here. Management.setServiceInstanceLimit rejects values below 1 before
   * calling the setter.
   */
  @XmlElement(name = "service-instance-limit", required = true, nillable = false, defaultValue = "1")
  private int serviceInstanceLimit;
  
  @XmlElement(name = "sso-enabled", required = true, nillable = false, defaultValue = "false")
  private boolean ssoEnabled;
  
  /**
   * Optional element. A null profile is left out of the written XML.
   */
  @XmlElement(name = "profile", required = false, nillable = false)
  private String profile; 

/**
 * Config
 * */
public Config() {
    // The no-arg constructor is needed for unmarshalling and for generateXML. Its values false,
    // false, 1 match the declared defaultValues, and ssoEnabled stays at Java's false.
    this(false, false, 1);
  }

/**
 * Config - 
 * set attributes of config element
 * 
 * @param compatMode11g - compat mode flag
 * @param hwAcceleration - hardware acceleration flag
 * */
public Config(boolean compatMode11g, boolean hwAcceleration) {
    this(compatMode11g, hwAcceleration, 1);
  }

/**
 * Config() - 
 * set attributes of top level object
 * 
 * @param compatMode11g - compat mode flag
 * @param hwAcceleration - hardware acceleration flag
 * @param serviceInstanceLimit - service instance limit
 * */
public Config(boolean compatMode11g, boolean hwAcceleration, int serviceInstanceLimit) {
  this.compatMode11g = compatMode11g; 
  this.hwAcceleration = hwAcceleration;  
  this.serviceInstanceLimit = serviceInstanceLimit;
  this.profile = null;
}

/**
 * Get SSO enabled flag setting
 *  
 * @return true when SSO is Enabled else False. */
public boolean isSSOEnabled() {
    return ssoEnabled;
}

/**
 * Enable or disable SSO access.
 * @param enabled (true|false)
 */
public void setSSOEnabled(boolean enabled) {
    this.ssoEnabled = enabled;
}


/**
 * setHwAcceleration
 * 
 * @param enable - switch  */
public void setHwAcceleration(boolean enable) {
  this.hwAcceleration = enable;
}

/**
 * @return whether hardware acceleration is enabled */
public boolean getHwAcceleration() {
  return hwAcceleration;
}

/**
 * setCompatMode11g - 
 * 
 * @param mode - compat mode switch  */
public void setCompatMode11g(boolean mode) {
  this.compatMode11g = mode;
}

/**
 * @return whether compat mode 11g is enabled */
public boolean getCompatMode11g() {
  return compatMode11g;
}

/* setServiceInstanceLimit
 * 
 * @param limit - set the service instance limit in config  */
public void setServiceInstanceLimit(int limit) {
  this.serviceInstanceLimit = limit;
}

/* 
 * @return service instance limit */
public int getServiceInstanceLimit() {
  return serviceInstanceLimit;
}


/**
 * setProfile
 * 
 * @param profile - profile in this environment  */
public void setProfile(String profile) {
	 this.profile = profile;
}

/**
 * @return profile in a given environment */
public String getProfile() {
  return profile;
}

}
