package de.vw.exam.shared.ws1.multiedit;

/**
 * Stands for "no parameter set assigned".
 */
public interface APEmptyParameterSetTO extends APParameterSetTO {
}
