/*
 * Tests Management's command-line entry point and its setters against a fresh copy of the
 * stubs/domain tree for every test. setUp copies that tree into a temporary folder, so writes
 * never reach the source stubs. run swaps System.out for an in-memory buffer to capture what
 * mainEx prints, and the @After method restores the real stream. Most tests write through one
 * Management and read back through a new one, so they check what reached disk rather than
 * in-memory state.
 */
package oracle.bi.base.lcm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * <pre>
 * Jobs of Management, each on a copy of the stand-in domain home stubs/domain.
 * </pre>
 */
public class ManagementTest {
  /**
   * JUnit creates a new root before each test and deletes it afterwards, so no test sees another's
   * domain copy.
   */
  @Rule
  public TemporaryFolder _tmp = new TemporaryFolder();

  /**
   * Shared by every run call and reset at its start, so it holds only the output of the latest
   * run.
   */
  private final ByteArrayOutputStream _out = new ByteArrayOutputStream();
  /**
   * Taken when the test instance is built, before any test replaces System.out, so restoreStdout
   * can put back the real stream.
   */
  private final PrintStream _stdout = System.out;
  private Path _domainHome;

  @Before
  public void setUp() throws Exception {
    // The target directory does not exist yet; copy creates it with mkdirs.
    _domainHome = _tmp.getRoot().toPath().resolve("domain");
    copy(Paths.get("stubs", "domain").toFile(), _domainHome.toFile());
  }

  @After
  public void restoreStdout() {
    System.setOut(_stdout);
  }

  /**
   * Recursive copy that recreates each directory and copies files one by one; Files.copy throws if
   * a target file already exists, so it needs an empty target.
   */
  private static void copy(File from, File to) throws Exception {
    if (from.isDirectory()) {
      to.mkdirs();
      for (File child : from.listFiles()) {
        copy(child, new File(to, child.getName()));
      }
    } else {
      Files.copy(from.toPath(), to.toPath());
    }
  }

  /** runs mainEx and returns what it printed to System.out */
  private String run(String... args) throws Exception {
    _out.reset();
    // Autoflush pushes each println into the buffer before toString reads it.
    System.setOut(new PrintStream(_out, true)); // -xsd closes System.out
    Management.mainEx(args);
    return _out.toString();
  }

  @Test
  public void noArgumentsPrintsUsageAndThrows() throws Exception {
    try {
      run();
      fail("usage exception expected");
    } catch (Exception e) {
      // Matching on the simple name keeps the check independent of the package that declares
      // UsageException.
      assertEquals("UsageException", e.getClass().getSimpleName());
    }
    // The usage text printed before the throw is still in the buffer, since only the next run
    // resets it.
    assertTrue(_out.toString().contains("-call <method>"));
  }

  @Test
  public void xmlPrintsDefaultConfig() throws Exception {
    String xml = run("-xml", "oracle.bi.base.lcm.model.jaxb.Config");
    assertTrue(xml.contains("<config>"));
    assertTrue(xml.contains("<compat-mode-11g>false</compat-mode-11g>"));
    assertTrue(xml.contains("<service-instance-limit>1</service-instance-limit>"));
  }

  @Test
  public void xsdPrintsSchema() throws Exception {
    String xsd = run("-xsd", "oracle.bi.base.lcm.model.jaxb.SSLConfig");
    assertTrue(xsd.contains("<xs:element name=\"sslConfig\""));
    xsd = run("-xsd", "oracle.bi.base.lcm.model.jaxb.SSOConfig");
    assertTrue(xsd.contains("<xs:element name=\"sso-config\" type=\"ssoConfig\"/>"));
  }

  @Test
  public void callPrintsWhatTheMethodReturns() throws Exception {
    String dh = _domainHome.toString();
    // trim strips the line end printed after the returned value.
    assertEquals("false", run("-dh", dh, "-call", "isSSOEnabled").trim());
    // This write goes through a separate instance; the second run opens the domain again and so
    // reads true.
    new Management(_domainHome).setSSOEnabled(true);
    assertEquals("true", run("-dh", dh, "-call", "isSSOEnabled").trim());
  }

  @Test
  public void openRejectsNullAndMissingDomainHome() throws Exception {
    try {
      new Management(null);
      fail("null domain home accepted");
    } catch (IllegalArgumentException e) {
      // expected
    }
    try {
      new Management(_domainHome.resolve("missing"));
      fail("missing domain home accepted");
    } catch (FileNotFoundException e) {
      assertTrue(e.getMessage().startsWith("Invalid Domain Home (does not exist)"));
    }
  }

  @Test
  public void configSettersWriteBiConfig() throws Exception {
    // a new Management for each setter: each must write its change at once
    new Management(_domainHome).setCompatMode11g(true);
    new Management(_domainHome).setHwAcceleration(true);
    new Management(_domainHome).setProfile("small");
    new Management(_domainHome).setServiceInstanceLimit(3);
    new Management(_domainHome).setSSOEnabled(true);
    try {
      // A limit of 0 is rejected, and the earlier value 3 must survive the failed call, as checked
      // below.
      new Management(_domainHome).setServiceInstanceLimit(0);
      fail("limit 0 accepted");
    } catch (IllegalArgumentException e) {
      // expected
    }

    Management read = new Management(_domainHome);
    assertTrue(read.getConfig().getCompatMode11g());
    assertTrue(read.getConfig().getHwAcceleration());
    assertEquals("small", read.getConfig().getProfile());
    assertEquals(3, read.getConfig().getServiceInstanceLimit());
    assertTrue(read.isSSOEnabled());
  }

  @Test
  public void environmentSettersWriteBiEnvironment() throws Exception {
    new Management(_domainHome).setServicesDnsSuffix("example.com");
    new Management(_domainHome).setSingletonDataDirectory(Paths.get("/data/sdd"));
    new Management(_domainHome).setLogoffURL(new URI("http://localhost/logoff"));

    Management read = new Management(_domainHome);
    assertEquals("example.com", read.getEnvironment().getServicesDomainNameSuffix());
    assertEquals(Paths.get("/data/sdd").toString(), read.getEnvironment().getSingletonDataDirectory());
    assertEquals(new URI("http://localhost/logoff"), read.getLogoffURL());
  }

  @Test
  public void sslSetterWritesBiSsl() throws Exception {
    new Management(_domainHome).setSslEnabled(true);
    assertTrue(new Management(_domainHome).getSSLConfig().isSslEnabled());
  }

  @Test
  public void singletonDataDirectoryIsResolvedAndChecked() throws Exception {
    Management m = new Management(_domainHome);
    // getSingletonDataDirectory returns a resolved path and Path.equals compares paths as text, so
    // the expected value uses the canonical domain path to match even when the temp root sits
    // behind a symlink.
    Path bidata = Paths.get(_domainHome.toFile().getCanonicalPath(), "bidata");
    assertEquals(bidata, m.getSingletonDataDirectory());
    assertEquals(bidata, m.validateSingletonDataDirectory());

    // Without sdd.txt under components/core, reading the directory fails.
    Files.delete(bidata.resolve(Paths.get("components", "core", "sdd.txt")));
    try {
      m.getSingletonDataDirectory();
      fail("SDD without sdd.txt accepted");
    } catch (RuntimeException e) {
      assertTrue(e.getMessage().startsWith("Failed to read from SingletonDataDirectory"));
    }

    // With the base version file deleted and the directory set to a path that does not exist,
    // validation must fail when it tries to write there.
    Files.delete(_domainHome.resolve(Management.BASEVERSION_TXT_PATH));
    m.setSingletonDataDirectory(_domainHome.resolve("missing"));
    try {
      m.validateSingletonDataDirectory();
      fail("missing SDD accepted");
    } catch (RuntimeException e) {
      assertTrue(e.getMessage().startsWith("Failed to write in SingletonDataDirectory"));
    }
  }

  @Test
  public void saveAllWritesModelChanges() throws Exception {
    // Changes made through the getters stay in memory until saveAll.
    Management m = new Management(_domainHome);
    m.getConfig().setProfile("large");
    m.getEnvironment().setServicesDomainNameSuffix("example.org");
    m.getSSLConfig().setClientVerification(true);

    // A second instance opened before saveAll still sees the stub's values: no profile, the stub's
    // DNS suffix and client verification off.
    Management before = new Management(_domainHome);
    assertEquals(null, before.getConfig().getProfile());
    assertEquals("bi.outsourcing.com", before.getEnvironment().getServicesDomainNameSuffix());
    assertFalse(before.getSSLConfig().isClientVerification());

    // saveAll writes all three models, so the changed profile, suffix and SSL flag reach disk
    // together.
    m.saveAll();
    Management after = new Management(_domainHome);
    assertEquals("large", after.getConfig().getProfile());
    assertEquals("example.org", after.getEnvironment().getServicesDomainNameSuffix());
    assertTrue(after.getSSLConfig().isClientVerification());
  }
}
