/*
 * Starts an OSGi framework and installs the Eclipse runtime jars found on the class path, then
 * installs the plug-in built in target/classes. The plug-in's classes are then driven by
 * reflection through the bundle's class loader. The tests check the activator's life cycle and
 * lookups, that every message has a value, the PDF and XML files written for a sample history, the
 * progress monitor calls, and the rule listing. startPlugin must run first, because it sets the
 * static plugin and activator that every call uses. main runs the generator on the sample history
 * by hand and prints what it wrote.
 */
package com.ibm.rsar.analysis.core.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rsaz.analysis.core.element.AbstractAnalysisElement;
import com.ibm.rsaz.analysis.core.history.AnalysisHistory;
import com.ibm.rsaz.analysis.core.provider.AbstractAnalysisProvider;

import java.beans.Expression;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.Manifest;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class ReportingTest {

	private static final String GENERATOR = "com.ibm.rsar.analysis.core.reporting.generator.AnalysisReportGenerator";

	private static Bundle plugin;
	/**
	 * Activator.class on the test's class path is a different Class from the bundle's copy, so
	 * static calls go through this one.
	 */
	private static Class<?> activator;
	/**
	 * JUnit 4 makes a new instance for each test, so this list only holds the monitor calls of the
	 * current test.
	 */
	private List<String> calls = new ArrayList<String>();

	@Rule
	public TemporaryFolder out = new TemporaryFolder();

	// The framework exports the stand-ins; the runtime comes from the class path
	@BeforeClass
	public static void startPlugin() throws Exception {
		// The plug-in must already be built, since its manifest's Import-Package header is read
		// here; if that header is absent, replaceAll below throws NullPointerException.
		String imports = new Manifest(new FileInputStream("target/classes/META-INF/MANIFEST.MF")).getMainAttributes().getValue(Constants.IMPORT_PACKAGE);
		// Each entry after a comma that starts with javax. or org. is dropped, so the system
		// bundle exports only the remaining packages from the test's class path; e.g.
		// com.ibm.a,org.eclipse.core.runtime,javax.xml.parsers becomes com.ibm.a.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
				Constants.FRAMEWORK_STORAGE, "target/osgi",
				Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
				Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, imports.replaceAll(",(javax|org)\\.[^,]*", "")));
		framework.start();
		BundleContext context = framework.getBundleContext();
		List<Bundle> bundles = new ArrayList<Bundle>();
		for (URL url : Collections.list(ReportingTest.class.getClassLoader().getResources("META-INF/MANIFEST.MF"))) {
			// Directives after ; are cut off; a manifest with no symbolic name gives the text
			// null, which the filter below rejects.
			String name = String.valueOf(new Manifest(url.openStream()).getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME)).split(";")[0];
			// The Eclipse runtime, but not the framework itself
			if (url.getProtocol().equals("jar") && name.matches("org\\.(eclipse|osgi)\\..*") && !name.equals("org.eclipse.osgi")) {
				// A URL path such as file:/repo/x.jar!/META-INF/MANIFEST.MF is cut at !/ to
				// file:/repo/x.jar; reference: installs the jar where it lies.
				bundles.add(context.installBundle("reference:" + url.getPath().substring(0, url.getPath().indexOf("!/"))));
			}
		}
		bundles.add(context.installBundle("reference:" + new File("target/classes").toURI()));
		// Bundles are started only after all of them are installed, so their imports of one
		// another can be resolved.
		for (Bundle bundle : bundles) {
			bundle.start();
		}
		plugin = bundles.get(bundles.size() - 1);
		activator = plugin.loadClass(Activator.class.getName());
	}

	@AfterClass
	public static void stopFramework() throws Exception {
		// Bundle 0 is the system bundle, and stopping it stops the framework; the plug-in must be
		// active here to have a context, which is why lifeCycle starts it again.
		plugin.getBundleContext().getBundle(0).stop();
	}

	// Calls the method that takes the arguments; a class stands for its static methods
	private static Object call(Object target, String method, Object... args) throws Exception {
		// java.beans.Expression picks a method by the runtime types of the arguments; the name new
		// calls a constructor, and primitive results come back boxed.
		return new Expression(target, method, args).getValue();
	}

	private static Object generator(AnalysisHistory history) throws Exception {
		// The history comes from the test's class loader; this only matches the constructor if the
		// system bundle exports that package to the plug-in.
		return call(plugin.loadClass(GENERATOR), "new", history);
	}

	private static Object reportType(String type) throws Exception {
		return call(plugin.loadClass(GENERATOR + "$ReportType"), "valueOf", type);
	}

	// History 42: two providers, three rules, four results
	private static AnalysisHistory sampleHistory() {
		AnalysisHistory history = new AnalysisHistory("42");
		AbstractAnalysisProvider java = new AbstractAnalysisProvider("Java") {};
		AbstractAnalysisProvider web = new AbstractAnalysisProvider("Web") {};
		AbstractAnalysisElement naming = new AbstractAnalysisElement("Naming", 2, java) {};
		AbstractAnalysisElement unused = new AbstractAnalysisElement("Unused code", 2, java) {};
		AbstractAnalysisElement links = new AbstractAnalysisElement("Broken links", 2, web) {};
		history.getSelectAnalysisElements().addAll(List.of(java, naming, unused, web, links));
		// Rule results are 2, 1 and 1, so the total is 4; only the Web provider owns Broken links.
		history.getResults(naming).addAll(List.of("A.java:3", "B.java:7"));
		// The angle brackets let xmlExport check that result text is escaped.
		history.getResults(unused).add("List<String> cache in C.java:12");
		history.getResults(links).add("index.html:5");
		return history;
	}

	public static void main(String[] args) throws Exception {
		startPlugin();
		Object generator = generator(sampleHistory());
		// The class is loaded through the plug-in so that it matches the monitor type the
		// generator's method takes.
		Object monitor = plugin.loadClass("org.eclipse.core.runtime.NullProgressMonitor").getConstructor().newInstance();
		for (String type : new String[] { "PDF", "XML" }) {
			call(generator, "generateReports", "example", "target/reports", null, reportType(type), monitor);
		}
		for (File file : new File("target/reports/example/42").listFiles()) {
			System.out.println(file);
		}
		call(generator, "writeHistory", System.out);
		stopFramework();
	}

	// A progress monitor of the plug-in's runtime that records its calls
	private Object monitor(boolean canceled) throws Exception {
		Class<?> type = plugin.loadClass("org.eclipse.core.runtime.IProgressMonitor");
		// The proxy implements the interface as the plug-in loads it, not as the test loads it.
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			calls.add(method.getName());
			// Every method except isCanceled returns null, which suits void methods only; a method
			// with a primitive result would fail on unboxing.
			return method.getName().equals("isCanceled") ? canceled : null;
		});
	}

	private void generate(String name, String base, String type, Object monitor) throws Exception {
		call(generator(sampleHistory()), "generateReports", name, out.getRoot().getPath(), base, reportType(type), monitor);
	}

	private String read(String file) throws Exception {
		File f = new File(out.getRoot(), file);
		return file.endsWith(".pdf") ? new PDFTextStripper().getText(Loader.loadPDF(f)) : Files.readString(f.toPath());
	}

	@Test
	public void lifeCycle() throws Exception {
		assertEquals(plugin, call(call(activator, "getDefault"), "getBundle"));
		// After the bundle stops, getDefault must give null; it is started again so that later
		// tests and stopFramework still find it active.
		plugin.stop();
		assertNull(call(activator, "getDefault"));
		plugin.start();
	}

	@Test
	public void imageUrl() throws Exception {
		assertTrue(call(activator, "getImageUrl", "META-INF/MANIFEST.MF") != null);
		assertNull(call(activator, "getImageUrl", "missing.gif"));
	}

	@Test
	public void reportStream() throws Exception {
		try (InputStream in = (InputStream) call(activator, "getReportStream", "org.eclipse.core.runtime", "plugin.properties")) {
			assertTrue(new String(in.readAllBytes()).contains("Core Runtime"));
		}
		assertNull(call(activator, "getReportStream", "org.eclipse.core.runtime", "missing.properties"));
	}

	@Test
	public void filePath() throws Exception {
		assertTrue(new File((String) call(activator, "getFilePath", plugin.getSymbolicName(), "META-INF/MANIFEST.MF")).isFile());
		assertNull(call(activator, "getFilePath", "no.such.bundle", "META-INF/MANIFEST.MF"));
	}

	@Test
	public void messages() throws Exception {
		for (Field field : plugin.loadClass(Messages.class.getName()).getFields()) {
			assertTrue(field.getName(), !String.valueOf(field.get(null)).startsWith("NLS missing"));
		}
	}

	@Test
	public void pdfReports() throws Exception {
		// With name nightly and no base, the files go to nightly/42; a null monitor is passed.
		generate("nightly", null, "PDF", null);
		String java = read("nightly/42/Java.pdf");
		assertTrue(java, java.contains("Unused code") && java.contains("A.java:3") && !java.contains("Broken links"));
		assertTrue(read("nightly/42/History.pdf").contains("index.html:5"));
		generate("", "base", "PDF", null);
		// An empty name and base base put the files straight into base: History.pdf plus one PDF
		// for each of the two providers.
		assertEquals(3, new File(out.getRoot(), "base").list().length);
	}

	@Test
	public void xmlExport() throws Exception {
		generate("", null, "XML", monitor(false));
		// Three units, one for the history and one each for Java and Web, each preceded by a
		// cancel check.
		assertEquals(List.of("beginTask", "isCanceled", "worked", "isCanceled", "worked", "isCanceled", "worked", "done"), calls);
		String all = read("42/42.xml");
		assertTrue(all, all.contains("label=\"Naming\"") && all.contains("List&lt;String&gt; cache") && all.contains("index.html:5"));
		String web = read("42/Web.xml");
		assertTrue(web, web.contains("Broken links") && !web.contains("Naming"));
		generate("cancelled", null, "XML", monitor(true));
		// The first isCanceled returns true, so the loop stops before mkdirs and no folder is
		// made.
		assertTrue(!new File(out.getRoot(), "cancelled").exists());
	}

	@Test
	public void historyListing() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The total is 2 + 1 + 1; the int comes back as an Integer, so it is compared with the
		// boxed 4.
		assertEquals(4, call(generator(sampleHistory()), "writeHistory", new PrintStream(bytes, true)));
		AnalysisHistory empty = new AnalysisHistory("7");
		// A rule with no owner and no results, in a history with no provider element.
		empty.getSelectAnalysisElements().add(new AbstractAnalysisElement("Naming", 2, null) {});
		assertEquals(0, call(generator(empty), "writeHistory", new PrintStream(bytes, true)));
		// Both listings go to the same stream; the second prints the no-results line before its
		// total, and %n matches the line separator that println uses.
		assertEquals(String.format("Executed rules%nNaming: 2 result(s)%nUnused code: 1 result(s)%nBroken links: 1 result(s)%nTotal results: 4%n"
				+ "Executed rules%nNaming: 0 result(s)%nNo results were found.%nTotal results: 0%n"), bytes.toString());
	}
}
