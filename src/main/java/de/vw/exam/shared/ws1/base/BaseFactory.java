package de.vw.exam.shared.ws1.base;

/**
 * Creates the transfer objects of the base package.
 */
public interface BaseFactory {

	PackageTO createPackageTO();
}
