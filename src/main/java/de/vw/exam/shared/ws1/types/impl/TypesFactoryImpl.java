package de.vw.exam.shared.ws1.types.impl;

import de.vw.exam.shared.ws1.types.TypesFactory;
import de.vw.exam.shared.ws1.types.TypesMeta;

/**
 * The factory of the types package, under its EMF name.
 */
public final class TypesFactoryImpl {

	/** The factory. */
	public static final TypesFactory eINSTANCE = TypesMeta.FACTORY;

	private TypesFactoryImpl() {
	}
}
