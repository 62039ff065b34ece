// Stand-in for the results component, which can't be had: a label and the results below it (rules, then their findings)
package com.ibm.common.components.staticanalysis.core.results;

import java.util.List;

public interface ISAResult {

	String getLabel();

	List<ISAResult> getChildren();
}
