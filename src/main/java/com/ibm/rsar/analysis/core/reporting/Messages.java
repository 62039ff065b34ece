/*
 * Holds the plug-in's localized message strings as public static fields, which the static
 * initializer fills from the properties bundle named after the plug-in's symbolic name.
 */
package com.ibm.rsar.analysis.core.reporting;

import org.eclipse.osgi.util.NLS;

/**
 * Messages class for the reporting plug-in
 *
 */
public class Messages extends NLS {
    /**
     * This is evaluated when the class is first loaded, so the Activator must already be
     * constructed and not stopped; otherwise getDefault() returns null and loading Messages fails.
     */
    private static final String BUNDLE_NAME = Activator.getDefault().getBundle().getSymbolicName() + ".messages"; //$NON-NLS-1$
   
    /**
     * NLS.initializeMessages sets each field from the bundle key with the same name, so a field
     * and its key must be renamed together.
     */
    public static String invalid_option = null;
    
    public static String catalina_configuration_error1 = null;
    
    public static String catalina_configuration_error2 = null;
    
    public static String report_title_executed_rules = null;
    
    public static String report_title_scanned_resources = null;
    
    public static String rule_line = null;

    public static String report_url_project = null;

    public static String report_url = null;

    public static String top_menu_root = null;

    public static String top_menu_scan = null;

    public static String rule_file_not_specified_error = null;
    
    public static String rule_file_missing_error = null;
    
    public static String result_count_assignment = null;
    
    public static String invalid_report_type = null;
    
    public static String no_results = null;
    
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
}
