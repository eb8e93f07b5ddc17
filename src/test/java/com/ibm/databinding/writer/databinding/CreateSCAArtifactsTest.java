/*
 * Runs the SCA artifact writer against the customer schema in a workspace Java project and checks
 * the Java files it writes: the data binding classes, and the derived store classes that extend
 * them. A second test builds one store directly through the store emitter and its adapter, then
 * parses it. Both tests create or reopen the same "orders" project through
 * Example.createJavaProject.
 */
package com.ibm.databinding.writer.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.adapter.framework.spi.Environment;
import com.ibm.databinding.writer.InHostRunner;
import com.ibm.databinding.writer.example.Example;
import com.ibm.databinding.writer.internal.store.jet.LanguageStoreEmitterJET;
import com.ibm.databinding.writer.internal.store.jet.StoreGenerationAdapter;

@RunWith(InHostRunner.class)
public class CreateSCAArtifactsTest {

	/**
	 * The root type given to the writer, in the same namespace the generator test uses for
	 * customer.xsd.
	 */
	static final QName CUSTOMER = new QName(LanguageDataBindingGeneratorTest.CUSTOMER_NS, "CUSTOMER");

	@Test
	public void writesBindingsAndStoresIntoAJavaProject() throws Exception {
		IProject project = Example.createJavaProject("orders");
		IFile file = project.getFile("customer.xsd");
		try (InputStream in = LanguageDataBindingGeneratorTest.schema("customer.xsd").openStream()) {
			// The writer takes a workspace file, so the test schema is copied into the project
			// before the writer is constructed.
			file.create(in, true, null);
		}
		List<Object> units = new CreateSCAArtifacts(file, CUSTOMER, project, null, new Environment(new NullProgressMonitor(), null)).createSCAArtifacts(true, true);
		// The serialVersionUID fields are added by workspace jobs, so the stores must not be read
		// before these jobs finish, or the serialVersionUID check below could fail.
		Example.joinGeneratorJobs();

		// The two bindings, CUSTOMER and its ITEM group, come first, then one store for each. The
		// test does not rely on the stores' order, so the loop takes each store's name from its
		// file name.
		assertEquals(4, units.size());
		String folder = "/orders/src/org/example/orders/customer/cobol/";
		assertEquals(folder + "CUSTOMERDataBinding.java", ((ICompilationUnit)units.get(0)).getPath().toString());
		assertEquals(folder + "ITEMDataBinding.java", ((ICompilationUnit)units.get(1)).getPath().toString());
		for (Object unit : units.subList(2, 4)) {
			ICompilationUnit store = (ICompilationUnit)unit;
			// For example, "CUSTOMERStore.java" gives "CUSTOMER", which must also name the binding
			// class the store extends.
			String name = store.getElementName().replace("Store.java", "");
			assertEquals(folder + name + "Store.java", store.getPath().toString());
			assertTrue(store.getResource().isDerived());
			String source = new String(Files.readAllBytes(store.getResource().getLocation().toFile().toPath()), "UTF-8");
			// The package line is accepted either after a leading line break or anywhere in the
			// text.
			assertTrue(source.startsWith("\npackage org.example.orders.customer.cobol;") || source.contains("package org.example.orders.customer.cobol;"));
			assertTrue(source, source.contains("public class " + name + "Store extends org.example.orders.customer.cobol." + name + "DataBinding"));
			assertTrue(source, source.contains("private static final long serialVersionUID = 1L;"));
			assertTrue(source, source.contains("private static HashMap getterMap_ = null;"));
			// a list counts as empty, and as not set, when it holds no elements
			assertTrue(source, source.contains("if ((i == null) || (i.intValue() == 0))\n\t\t\treturn (true);"));
		}
	}

	@Test
	public void closesTheSizeBlockOfAStoreWithTwoArrays() throws Exception {
		IProject project = Example.createJavaProject("orders");
		// Only a handle to a unit in src/org/example: the test never creates it and only passes it
		// to the adapter.
		ICompilationUnit unit = JavaCore.create(project).getPackageFragmentRoot(project.getFolder("src")).getPackageFragment("org.example").getCompilationUnit("RECStore.java");
		// A TreeMap keeps the arrays in key order, first then second. Each value is the expression
		// that yields that array's count.
		Map<String, String> arrays = new TreeMap<String, String>();
		arrays.put("first", "wrappedGetNumber (\"count1\")");
		arrays.put("second", "wrappedGetNumber (\"count2\")");
		String source = new LanguageStoreEmitterJET().generate(new StoreGenerationAdapter(unit, "org.example.RECDataBinding", "org.example.REC", "urn:rec", arrays));
		ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		parser.setSource(source.toCharArray());
		CompilationUnit ast = (CompilationUnit)parser.createAST(null);
		// No problems means the generated braces balance, including the block that sizes both
		// arrays. The full source is the failure message.
		assertEquals(source, 0, ast.getProblems().length);
		assertEquals(1, ast.types().size());
	}
}
