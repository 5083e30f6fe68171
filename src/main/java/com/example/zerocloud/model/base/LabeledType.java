package com.example.zerocloud.model.base;

import java.io.Serializable;

/**
 * A fixed kind with a label and a numeric code (the contacts provider's TYPE value). toString
 * gives the label, which the subclasses' fromString match.
 */
public abstract class LabeledType implements Serializable {
	private final String label;
	private final int value;

	protected LabeledType(String label, int value) {
		this.label = label;
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public String toString() {
		return label;
	}
}
