// Stand-in for the results component, which can't be had
package com.ibm.common.components.staticanalysis.core.exceptions;

public class SAImportException extends Exception {
}
