package de.vw.exam.shared.ws1.base;

/**
 * A selection statement: a named choice of test cases.
 */
public interface SelectionStatementTO extends ModelElementTO {
}
