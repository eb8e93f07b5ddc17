package com.ibm.lang.common.writer;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Gives generated classes the serialVersionUID field that the emitters write themselves.
 */
public class SerialVersionUIDAdder {

	private static final String SERIAL_VERSION_UID = "serialVersionUID"; //$NON-NLS-1$

	private SerialVersionUIDAdder() {
		// Do not instantiate
	}

	/**
	 * Adds "private static final long serialVersionUID = 1L;" to the primary type of every
	 * compilation unit in the list that has no such field; other elements and units that have
	 * one are left as they are.
	 */
	public static void addSerialVersionToClasses(List<?> units, boolean force, IProgressMonitor monitor) throws JavaModelException {
		for (Iterator<?> it = units.iterator(); it.hasNext();) {
			Object unit = it.next();
			if (!(unit instanceof ICompilationUnit)) {
				continue;
			}
			IType type = ((ICompilationUnit)unit).findPrimaryType();
			if (type != null && !type.getField(SERIAL_VERSION_UID).exists()) {
				type.createField("private static final long " + SERIAL_VERSION_UID + " = 1L;", null, force, monitor); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
}
