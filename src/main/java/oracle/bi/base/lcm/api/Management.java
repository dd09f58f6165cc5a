package oracle.bi.base.lcm.api;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.SchemaOutputResolver;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

import oracle.bi.base.lcm.model.jaxb.Config;
import oracle.bi.base.lcm.model.jaxb.Environment;
import oracle.bi.base.lcm.model.jaxb.SSLConfig;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;

/**
 * 
 * <pre>
 * Interface to interact with WLS domain XML configuration.
 * 
 * Each setter writes its change to disk immediately; saveAll() writes
 * all three models again.
 * </pre>
 * 
 */
public final class Management {
  // jaxb xml model locations, relative to the domain home
  final static Path ENVIRONMENT_XML_PATH        = Paths.get(
      "config", "fmwconfig", "bienv", "core", "bi-environment.xml");
  /**
   * All four model paths are relative and are only ever resolved against the absolute domain home,
   * so they never depend on the process working directory.
   */
  final static Path CONFIG_XML_PATH             = Paths.get(
      "config", "fmwconfig", "biconfig", "core", "bi-config.xml");
  final static Path SSLCONFIG_XML_PATH          = Paths.get(
      "config", "fmwconfig", "biconfig", "core", "ssl", "bi-ssl.xml");
  /**
   * The presence of this file decides whether validateSDDRead checks the SDD at all.
   */
  final static Path BASEVERSION_TXT_PATH        = Paths.get(
      "config", "fmwconfig", "biconfig", "core", "baseversion.txt");
  /**
   * This is string-appended to the SDD path, not resolved, so the leading separator is what joins
   * the two parts.
   */
  static final String SDD_TXT_FILE = "/components/core/sdd.txt";

  
  /** 
   * Cache of JAXB contexts per model class.
   */
  private final static Map<Class, JAXBContext> jaxbContexts =
      new HashMap<Class, JAXBContext>();
  
  /**
   * The three models are loaded once. The getters return these same objects, so edits made through
   * them reach disk only through saveAll or the next setter that marshals the same model.
   */
  private final Environment     _environment;
  private final Config          _config;
  private final SSLConfig       _ssl;
  private final Path            _domainHome;

  /**
   * Management constructor.
   * 
   * <pre>
   * Load/Marshal the JAXB classes with 'saved' values from bi-environment.xml,
   * bi-config.xml and bi-ssl.xml to allow editing using methods such as
   * setCompatMode11g();
   * 
   * By default the BI JAXB classes have element/attribute values that make them
   * equivalent to the values in the Environment.xml that is installed
   * by default. For example the compat-mode element will be loaded with the false value to
   * ensure you are running in 12c mode.
   * </pre>
   * 
   * @param domainHome location of domain home
   * @throws FileNotFoundException thrown is Domain Home could not be found
   * @throws JAXBException thrown if problem loading jaxb model
   */
  public Management(Path domainHome) throws FileNotFoundException, JAXBException {
    super();
    
    if(null == domainHome)
    {
      throw new IllegalArgumentException("Invalid Domain Home (null)");
    }
    
    // A relative argument is fixed against the working directory at construction time, and later
    // resolves use that result.
    _domainHome = domainHome.toAbsolutePath();

    // Only the directory itself is checked here; a missing XML file surfaces as a JAXBException
    // from unmarshal.
    if(!_domainHome.toFile().exists())
    {
      throw new FileNotFoundException("Invalid Domain Home (does not exist): " + _domainHome);
    }

    // Loading stops at the first file that fails, so no instance exists unless all three models
    // are read.
    _environment  = (Environment)unmarshal(Environment.class, _domainHome.resolve(ENVIRONMENT_XML_PATH));
    _config       = (Config)unmarshal(Config.class, _domainHome.resolve(CONFIG_XML_PATH));
    _ssl          = (SSLConfig)unmarshal(SSLConfig.class, _domainHome.resolve(SSLCONFIG_XML_PATH));
  }

  /**
   * setCompatMode11g - disk based change
   * <pre>
   * Set the compat-mode-11g value for the configuration.
   * </pre>
   * 
   * @param enable Indicate if should be enabled or disabled.
   * @throws Exception Any exception will be propagated up.
   */
  public void setCompatMode11g(boolean enable) throws Exception {
    _config.setCompatMode11g(enable);
    // The whole Config model is rewritten, including any unsaved edits made through getConfig().
    marshall(_config, _domainHome.resolve(CONFIG_XML_PATH));
  }

  /**
   * setHwAcceleration - disk based change
   * <pre>
   * Set the hardware acceleration flag to indicate if hardware acceleration used on this box. 
   * </pre>
   * 
   * @param enable True to enable hardware acceleration.
   * @throws Exception Any exception will be propagated up.
   */
  public void setHwAcceleration(boolean enable) throws Exception {
    _config.setHwAcceleration(enable);
    marshall(_config, _domainHome.resolve(CONFIG_XML_PATH));
  }

  /**
   * setProfile - disk based change
   * <pre>
   * Set the profile flag to indicate which profile to use. 
   * </pre>
   * 
   * @param profile Profile name
   * @throws Exception Any exception will be propagated up.
   */
  public void setProfile(String profile) throws Exception{
    _config.setProfile(profile);
    marshall(_config, _domainHome.resolve(CONFIG_XML_PATH));
  }  
  
  
  /**
   * setServiceInstanceLimit - disk based change
   * <pre>
   * Set the service instance limit for the configuration.
   * </pre>
   * 
   * @param limit must be greater than or equal to 1
   * @throws Exception Any exception will be propagated up.
   */
  public void setServiceInstanceLimit(int limit) throws Exception {
    // The range is checked before the model changes, so a rejected value leaves both memory and
    // disk untouched.
    if(limit < 1)
    {
      throw new IllegalArgumentException("Service Instance Limit must be at least 1 but you passed: " + limit);
    }    
    _config.setServiceInstanceLimit(limit);
    marshall(_config, _domainHome.resolve(CONFIG_XML_PATH));
  }


  /**
   * setServicesDnsSuffix - disk based change
   * <pre>
   * Set the services dns suffix for the configuration.
   * </pre>
   * 
   * @param suffix The DNS suffix for HTTP requests.
   * @throws Exception Any exception will be propagated up.
   */
  public void setServicesDnsSuffix(String suffix) throws Exception {
    _environment.setServicesDomainNameSuffix(suffix);
    marshall(_environment, _domainHome.resolve(ENVIRONMENT_XML_PATH));
  }

  /**
   * setSslEnabled - disk based change
   * <pre>
   * Enable or disable SSL traffic.
   * 
   * This flag is set in the bi-ssl.xml.
   * </pre>
   * 
   * @param enable Value true enables SSL.
   * @throws Exception Any exception will be propagated up.
   */
  public void setSslEnabled(boolean enable) throws Exception {
    _ssl.setSslEnabled(enable);
    marshall(_ssl, _domainHome.resolve(SSLCONFIG_XML_PATH));
  }

  /**
   * setSingletonDataDirectory - disk based change
   * <pre>
   * Set the SDD.
   * </pre>
   * 
   * @param sdd location of SDD.
   * @throws Exception Any exception will be propagated up.
   */
  public void setSingletonDataDirectory(Path sdd) throws Exception {
    // The path is stored as given. Only a literal $DOMAIN_HOME is later expanded, and a relative
    // path stays relative.
    _environment.setSingletonDataDirectory(sdd.toString());
    marshall(_environment, _domainHome.resolve(ENVIRONMENT_XML_PATH));
  }
  
  /**
   * "true" when Single Sign On is Enabled.
   */
  public boolean isSSOEnabled() {
    return _config.isSSOEnabled();
  }

  /**
   * set value to control whether Single Sign On is enabled or not. Default is false
   * @param enabled  true if it is required to enable Single Sign on.
   */
  public void setSSOEnabled(boolean enabled) throws Exception{
    _config.setSSOEnabled(enabled);
    marshall(_config, _domainHome.resolve(CONFIG_XML_PATH));
  }
  
  /**
   * Get the Logoff URL from environment
   * @return URI 
   */
  public URI getLogoffURL() {
    return _environment.getLogoffURL();
  }

  /**
   * Set the Logoff URL
   * @param logoffURL URL for logoff page.
   * @throws Exception 
   */
  public void setLogoffURL(URI logoffURL) throws Exception {
    _environment.setLogoffURL(logoffURL);
    marshall(_environment, _domainHome.resolve(ENVIRONMENT_XML_PATH));
  }
  
  /**
   * Get the SDD, with $DOMAIN_HOME replaced by the canonical domain home path.
   */
  public Path getSingletonDataDirectory() throws Exception {
    String raw = _environment.getSingletonDataDirectory();
    
    // Every occurrence is replaced, using the canonical (symlink-resolved) domain home. For
    // example, "$DOMAIN_HOME/bidata" with a domain home of /u01/dom becomes "/u01/dom/bidata".
    String sdd = raw.replace("$DOMAIN_HOME", this._domainHome.toFile().getCanonicalPath());
    
    // This runs before the Path is built, so a failing check throws instead of returning a path.
    validateSDDRead(sdd);

    return Paths.get(sdd);
  }
  
  /**
   * Check SDD is correct by reading and verifying some content from it
   * @throws Exception
   */
  public Path validateSingletonDataDirectory() throws Exception {
    // The read check inside getSingletonDataDirectory runs first, then the write probe.
    Path sdd =  getSingletonDataDirectory();
   
    // Check if SDD is writable
    validateSDDWrite(sdd);
    
    return sdd;
  }
    
  private void validateSDDRead(String sdd) throws Exception{

    // When baseversion.txt is absent, the read check is skipped entirely and any SDD passes.
    final File versionFile = _domainHome.resolve(BASEVERSION_TXT_PATH).toFile();

    //Check if SDD file path is correct - only when baseversion.txt exists
    if (versionFile.exists() && 
        !new File(sdd + SDD_TXT_FILE).exists())
    {
      throw new RuntimeException("Failed to read from SingletonDataDirectory "
          + sdd
          + " - make sure correct SDD is specified in bi-environment XML "
          + _domainHome.resolve(ENVIRONMENT_XML_PATH).toString());
    }
  }  
  
  private void validateSDDWrite(Path sdd) throws Exception{
    // Check if SDD is writable
    try
    {
      // The name carries the time down to milliseconds. "hh" is a 12-hour clock, so two probes
      // twelve hours apart on the same day can produce the same name.
      Path fileName = Paths.get(sdd + File.separator + "tempfile-"
          + new SimpleDateFormat("yy-MM-dd-hh-mm-ss-SSS").format(new Date()));
      // createFile fails if the name already exists or the directory is missing. Either case is
      // reported as a write failure.
      Files.createFile(fileName);
      // If deletion fails after creation succeeded, this is also reported as a write failure, and
      // the probe file stays behind.
      Files.deleteIfExists(fileName);
    }
    catch(Exception e)
    {
      throw new RuntimeException(
          "Failed to write in SingletonDataDirectory - check read/write permissions on SDD "
              + sdd 
              + " and any mount/mapped drive permissions, due : " + e.getMessage(), e);
    }
  }

  /**
   * Return the ssl configuration.
   */
  public SSLConfig getSSLConfig() {
    return _ssl;
  }

  /**
   * Return the configuration.
   */
  public Config getConfig() {
    return _config;
  }

  /**
   * Return the environment.
   */
  public Environment getEnvironment() {
    return _environment;
  }
  
  /**
   * Persist all disk backed changes to disk.
   * @throws Exception exception marshalling data.
   */
  public void saveAll() throws Exception {
    // Files are written in order. A failure stops the rest, and files written earlier keep their
    // new content.
    marshall(_config, _domainHome.resolve(CONFIG_XML_PATH));
    marshall(_environment, _domainHome.resolve(ENVIRONMENT_XML_PATH));
    marshall(_ssl, _domainHome.resolve(SSLCONFIG_XML_PATH));
  }
  
  /** unmarshal java object from path */
  private Object unmarshal(Class objectClass, Path path) throws JAXBException {
    Unmarshaller unmarshaller = getUnmarshaller(objectClass);
    return unmarshaller.unmarshal(path.toFile());
  }

  /**
   * marshall java object to specified path.
   * 
   * @param object
   *          The model to be marshalled to disk, e.g. bi-environment.xml
   * 
   * @param path
   *          The path location to marshall the xml to.
   * 
   * @throws Exception
   *           For problems writing data to destination.
   */
  private void marshall(Object object, Path path) throws Exception {
    FileOutputStream stream = null;

    try {
      // The marshaller is obtained before the stream is opened, so a JAXB setup error leaves the
      // existing file untouched.
      final Marshaller marshaller = getMarshaller(object.getClass());
      // Opening the stream truncates the file, so a failure during marshal leaves it incomplete.
      stream = new FileOutputStream(path.toFile());
      marshaller.marshal(object, stream);
    }
    finally {
      // Closing in finally releases the file handle even when marshal throws.
      if (stream != null)
        stream.close();
    }
  }

  /**
   * Main entry point for interaction via command line.
   * <pre>
   * -call &lt;method name&gt;  -- call a method from the Management api
   * -dh &lt;path&gt; -- provide domain home location
   * -xml &lt;object&gt; -- generate default xml from qualified class name
   * -xsd &lt;object&gt; -- generate xsd schema from qualified class name
   * 
   * Notes:
   * call, xml and xsd options are mutually exclusive and dh must be provided
   * for call only. 
   * </pre>  
   * @param args command line args
   */
  public static void main(String args[]) throws Exception {
    try {
      mainEx(args);
    } 
    // catch usage exception -- return -2 for bad usage
    catch (UsageException exu) {
      // A usage error exits with -2 without a stack trace. Parse errors are not UsageExceptions
      // and exit with -1.
      System.exit(-2);
    } 
    // all other exceptions -- return -1
    catch (Exception e) {
      e.printStackTrace();
      System.exit(-1);
    }
  }

  private static class UsageException extends Exception {
    private static final long serialVersionUID = 1L;
  }

  /**
   * OptionBuilder holds static state that create() consumes and resets, so each
   * withArgName/hasArg/withDescription run must be followed directly by its own create().
   */
  public static void mainEx(String args[]) throws Exception {
    // setup command line options
    OptionBuilder.withArgName("method");
    OptionBuilder.hasArg(true);
    OptionBuilder.withDescription("call a method"); 
    Option call = OptionBuilder.create("call");

    OptionBuilder.withArgName("path");
    OptionBuilder.hasArg(true);
    OptionBuilder.withDescription("domain home location"); 
    Option dh = OptionBuilder.create("dh");

    OptionBuilder.withArgName("object");
    OptionBuilder.hasArg(true);
    OptionBuilder.withDescription("generate default xml from qualified class name"); 
    Option xml = OptionBuilder.create("xml");

    OptionBuilder.withArgName("object");
    OptionBuilder.hasArg(true);
    OptionBuilder.withDescription("generate xsd schema from qualified class name"); 
    Option xsd = OptionBuilder.create("xsd");

    // The group makes xsd, xml and call mutually exclusive. Passing two of them makes parse throw,
    // which exits with -1.
    OptionGroup group = new OptionGroup();
    group.addOption(xsd);
    group.addOption(xml);
    group.addOption(call);
    
    Options options = new Options();
    options.addOptionGroup(group);
    options.addOption(dh);

    // if no options, then print usage and throw usage exception
    if (args.length < 1) {
      HelpFormatter formatter = new HelpFormatter();
      formatter.printHelp("Usage", options);
      throw new UsageException();
    } 
    // otherwise parse the options
    else {
      CommandLineParser parser = new GnuParser();
      CommandLine cmdline = parser.parse(options, args);

      // generate xsd schema
      if (cmdline.hasOption("xsd")) {
        Class<?> aClass = Class.forName(cmdline.getOptionValue("xsd"));
        generateXSD(aClass, System.out);
      } 

      // generate default xml object 
      else if (cmdline.hasOption("xml")) {
        Class<?> aClass = Class.forName(cmdline.getOptionValue("xml"));
        // This needs a public no-arg constructor, so the printed XML shows the constructor and
        // field-initializer defaults.
        generateXML(aClass.newInstance(), System.out);
      } 

      // call method
      else if (cmdline.hasOption("call") && cmdline.hasOption("dh")) {
        Path path = Paths.get(cmdline.getOptionValue("dh"));
        Management object = new Management(path);
        // Only zero-argument methods can be looked up, so the setters cannot be called this way. A
        // void method prints "null".
        Method method = Management.class.getDeclaredMethod(cmdline.getOptionValue("call"));
        System.out.println(method.invoke(object));
      }
    }
  }

  /**
   * Generates xsd schema for object to OutputStream (for testing only).
   * 
   * @param jaxbClass
   * @param stream
   * @throws Exception
   */
  static void generateXSD(Class<?> jaxbClass, final OutputStream stream)
      throws Exception {
    // Every schema file JAXB asks for is written to the same stream, one after another.
    SchemaOutputResolver output = new SchemaOutputResolver() {
      @Override
      public Result createOutput(String namespaceUri, String suggestedFileName)
          throws IOException {
        StreamResult result = new StreamResult(stream);
        // This is the resolver's own toString, used only to give the Result a system id.
        result.setSystemId(toString());
        return result;
      }
    };

    JAXBContext context = getJaxbContext(jaxbClass);
    context.generateSchema(output);
  }

  /**
   * Generates xml output for object to OutputStream (for testing only).
   * 
   * @param object
   * @param stream
   * @throws Exception
   */
  static void generateXML(Object object, final OutputStream stream)
      throws Exception {
    Marshaller marshaller = getMarshaller(object.getClass());
    marshaller.marshal(object, stream);
  }
  
  /** 
   * unmarshaller for class 
   * */
  private static Unmarshaller getUnmarshaller(Class objectClass) throws JAXBException {
    return getJaxbContext(objectClass).createUnmarshaller();
  }

  /** 
   * marshaller for class
   * */
  private static Marshaller getMarshaller(Class objectClass) throws JAXBException {
    JAXBContext context = getJaxbContext(objectClass);
    Marshaller marshaller = context.createMarshaller();
    // Indented output keeps the domain XML files readable after each write.
    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
    return marshaller;
  }

  /** 
   * get (and cache) jaxbcontext for class 
   * */
  private static synchronized JAXBContext getJaxbContext(Class objectClass) throws JAXBException {
    JAXBContext context = jaxbContexts.get(objectClass);
    if (context == null) {
      context = JAXBContext.newInstance(objectClass);
      jaxbContexts.put(objectClass, context);
    }
    return context;
  }
}
