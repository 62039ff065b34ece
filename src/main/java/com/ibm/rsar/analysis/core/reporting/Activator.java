package com.ibm.rsar.analysis.core.reporting;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends Plugin {

	// The plug-in instance
	private static Activator plugin = null;

	/**
	 * The constructor
	 */
	public Activator() {
		// The constructor publishes this instance. getDefault returns it until stop clears it, so
		// getImageUrl and Messages need a constructed, not yet stopped plug-in.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext
	 * )
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// This is cleared only after super.stop completes, so getDefault returns null from then
		// on.
		plugin = null;
	}

	/**
	 * Returns the shared instance of this plug-in.
	 * 
	 * @return The shared instance of this plug-in.
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Looks the file up in this plug-in's own bundle. Returns null when the file is not found.
	 */
	public static URL getImageUrl(String filename) {
		URL url = null;
		Bundle bundle = getDefault().getBundle();
		if (bundle != null) {
			url = FileLocator.find(bundle, new Path(filename), null);
		}
		return url;
	}

	
	public static InputStream getReportStream(String namespace, String reportFile){
		Bundle bundle = Platform.getBundle(namespace);
		IPath path = new Path(reportFile);
		URL url = FileLocator.find(bundle, path, null);
		
		InputStream is = null;
		// An IOException while opening yields null rather than an exception, so callers must check
		// the result for null.
		try {
			is = url == null ? null : new BufferedInputStream(url.openStream());
		} catch (IOException e) {
		    // this exception is not important as we actually deals with a null object
		}
		return is;
		
	}
	
	private static final String FILE = "file:/";
	
	/**
	 * Return the absolute file path to the file in the given bundle, file can be located in any bundle
	 * @param bundleid
	 *            The id of the bundle containing the file
	 * @param file
	 *            The path of the file inside the bundle
	 * @return The resolved path, or null if it cannot be resolved
	 */
	public static String getFilePath(String bundleid, String file){
		Bundle bundle = Platform.getBundle(bundleid);
		if (bundle!=null){
			IPath path = new Path(file);
			URL url = FileLocator.find(bundle, path, null);
			if (url!=null){
				try {
					// Resolving turns the bundle-internal URL into a local one. Results that are
					// not file URLs are returned unchanged.
					String result = FileLocator.resolve(url).toExternalForm();
					// This strips the prefix and keeps the path's root, e.g. "file:/C:/rules/a.xml"
					// becomes "C:/rules/a.xml" and "file:/home/x/a.xml" becomes "/home/x/a.xml".
					if (result.startsWith(FILE)){
						result = result.substring(result.startsWith(":", 7) ? 6 : 5);
					}
					return result;
				} catch (IOException e) {
					// this exception is not important as we deal with a null object in the method caller. 
				}
			}
		}
		return null;
	}

}
