// Stand-in for the analysis core, which can't be had: an element, with a type (1 is a provider) and, for a rule, its provider
package com.ibm.rsaz.analysis.core.element;

public abstract class AbstractAnalysisElement {

	private String label;
	private int elementType;
	private AbstractAnalysisElement owner;

	public AbstractAnalysisElement(String label, int elementType, AbstractAnalysisElement owner) {
		this.label = label;
		this.elementType = elementType;
		this.owner = owner;
	}

	public String getLabel() {
		return label;
	}

	public int getElementType() {
		return elementType;
	}

	public AbstractAnalysisElement getOwner() {
		return owner;
	}
}
