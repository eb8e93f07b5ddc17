/*
 * Runs LanguageDataBindingGenerator on schemas under /schemas and checks the descriptions it
 * returns: how many there are, their class names, which one is the root, and fragments of the
 * generated source. Every source is first parsed as Java by parsed, so a syntax problem fails a
 * test before any text is matched. The tests cover a record with a repeating group, a channel with
 * containers, a type that holds itself, and the messages for an unknown type or a schema that
 * cannot be loaded. CreateSCAArtifactsTest reuses schema and the constants.
 */
package com.ibm.databinding.writer.databinding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.osgi.util.NLS;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.adapter.framework.BaseException;
import com.ibm.adapter.framework.spi.Environment;
import com.ibm.databinding.writer.InHostRunner;
import com.ibm.databinding.writer.MessageResource;
import com.ibm.databinding.writer.example.Example;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.description.DataBindingDescription;

@RunWith(InHostRunner.class)
public class LanguageDataBindingGeneratorTest {

	static final String CUSTOMER_NS = "http://www.example.org/orders/customer";
	/**
	 * The trailing dot lets a simple class name be appended directly.
	 */
	static final String CUSTOMER_PACKAGE = "org.example.orders.customer.cobol.";

	static URL schema(String name) {
		// Looked up from the classpath root; Class.getResource returns null when no such resource
		// exists.
		return LanguageDataBindingGeneratorTest.class.getResource("/schemas/" + name);
	}

	/** The source, after checking that it parses as one Java class without syntax problems. */
	static String parsed(DataBindingDescription description) {
		String source = description.getDataBindingDefinition();
		ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		parser.setSource(source.toCharArray());
		CompilationUnit unit = (CompilationUnit)parser.createAST(null);
		// The failure message names the generated class and lists every problem the parser found.
		assertEquals(description.getDataBindingClassName() + ": " + java.util.Arrays.toString(unit.getProblems()), 0, unit.getProblems().length);
		// Exactly one top-level type must be generated per description.
		assertEquals(1, unit.types().size());
		return source;
	}

	@Test
	public void generatesAByteRecordAndItsGroup() throws Exception {
		DataBindingDescription[] dbd = new LanguageDataBindingGenerator().generateDataBinding(new QName(CUSTOMER_NS, "CUSTOMER"), schema("customer.xsd"));
		// CUSTOMER yields its own binding plus one for its ITEM group, and only the first is the
		// root.
		assertEquals(2, dbd.length);
		assertEquals(CUSTOMER_PACKAGE + "CUSTOMERDataBinding", dbd[0].getDataBindingClassName());
		assertTrue(dbd[0].isRoot());
		assertEquals(CUSTOMER_PACKAGE + "ITEMDataBinding", dbd[1].getDataBindingClassName());
		assertFalse(dbd[1].isRoot());

		String root = parsed(dbd[0]);
		// the buffer holds the group at its maximum count: 32 + 11 * 5
		assertContains(root, "bufferSize_ = 87;", "String formula = \"add(32,mpy(11,val(1,5)))\";",
				"custId = MarshallIntegerUtils.unmarshallIntFromBuffer(buffer_, 20, 4, true,",
				"balance = MarshallPackedDecimalUtils.unmarshallBigDecimalFromBuffer(buffer_, 24, 9, 2, true);",
				"MarshallPackedDecimalUtils.marshallBigDecimalIntoBuffer(balanceInitialValue, initializedBuffer_, 24, 9, 2, true);",
				"if (custName.length() > 20)", "public boolean isCLOSED (String cLOSED)", "StringRange.isInRange(\"X\", \"Z\", cLOSED)",
				"valFieldNameMap.put (\"val(1,5)\", \"itemCount\");", "public ITEMDataBinding getItems (int index)",
				"BOfactory_.create (\"http://www.example.org/orders/customer\", \"CUSTOMER\")");
		// Each of the root's properties must be tested with isSet on the data object.
		for (String property : new String[] {"cust_name", "cust_id", "balance", "cust_status", "item_count", "items"}) {
			assertContains(root, "dataObject.isSet (\"" + property + "\")");
		}
		// the group's offsets are relative to where it starts, 32
		String item = parsed(dbd[1]);
		// itemCode takes bytes 0 to 7. quantity holds 5 packed digits, which take 3 bytes from
		// offset 8, so 8 + 3 = 11. Inside the group the count term is bound to the constant 5
		// rather than to a field name.
		assertContains(item, "bufferSize_ = 11;", "itemCode = MarshallStringUtils.unmarshallFixedLengthStringFromBuffer(buffer_, 0, \"IBM-037\", 8,",
				"quantity = MarshallPackedDecimalUtils.unmarshallIntFromBuffer(buffer_, 8, 5, 0, true);",
				"valFieldNameMap.put (\"val(1,5)\", new Integer(\"5\"));");
	}

	static void assertContains(String source, String... parts) {
		for (String part : parts) {
			assertTrue(part + " in:\n" + source, source.contains(part));
		}
	}

	@Test
	public void generatesACICSChannelWithItsContainers() throws Exception {
		DataBindingDescription[] dbd = new LanguageDataBindingGenerator().generateDataBinding(new QName("http://www.example.org/orders/channel", "ORDERCHAN"), schema("channel.xsd"));
		// One description for the channel and one for each of its two containers.
		assertEquals(3, dbd.length);
		String channelPackage = "org.example.orders.channel.cobol.";
		assertEquals(channelPackage + "ORDERCHANDataBinding", dbd[0].getDataBindingClassName());
		// The request container is stored as a String under the name REQ-CONT, and the reply as a
		// byte array.
		assertContains(parsed(dbd[0]), "public class ORDERCHANDataBinding extends com.ibm.connector2.cics.ECIChannelRecord",
				"(String)get (\"REQ-CONT\")", "put (\"REQ-CONT\", request.getString());",
				// a container without a name takes its element's
				"(byte[])get (\"reply\")");
		// the CHAR container is text in a char buffer
		assertEquals(channelPackage + "REQUESTDataBinding", dbd[1].getDataBindingClassName());
		// The CHAR container holds 14 characters: a 10-character string at offset 0, then qty as
		// four zero-padded digits at offset 10, so 10 + 4 = 14. A null string clears the buffer
		// instead of failing.
		assertContains(parsed(dbd[1]), "private char[] buffer_", "buffer_ = new char[14];", "retrieveStringAt (offset, 10)",
				"if (buffer == null)\n\t\t\tbuffer_ = null;\n\t\telse\n\t\t\tbuffer_ = buffer.toCharArray();",
				"int offset = 10;\n\t\tinsertStringAt (String.format (\"%04d\", qty), offset, 4);");
		assertEquals(channelPackage + "REPLYDataBinding", dbd[2].getDataBindingClassName());
		// amount starts at offset 4, with 7 digits, 2 of them after the decimal point, and signed.
		assertContains(parsed(dbd[2]), "private byte[] buffer_", "amount = MarshallPackedDecimalUtils.unmarshallBigDecimalFromBuffer(buffer_, 4, 7, 2, true);");
	}

	@Test
	public void generatesARecordThatHoldsItself() throws Exception {
		// NODE holds a NODE and a type with simple content; OTHER is not reached
		DataBindingDescription[] dbd = new LanguageDataBindingGenerator().generateDataBinding(new QName("http://www.example.org/tree", "NODE"), schema("tree.xsd"));
		assertTrue(dbd[0].isRoot());
		// Every description carries the same class name, so neither the self-reference nor the
		// simple-content type produces a class of another name.
		for (DataBindingDescription description : dbd) {
			assertEquals("org.example.tree.cobol.NODEDataBinding", description.getDataBindingClassName());
		}
		assertContains(parsed(dbd[0]), "bufferSize_ = 4;");
	}

	@Test
	public void namesTheClassesItGenerates() throws Exception {
		QName type = new QName(CUSTOMER_NS, "CUSTOMER");
		// The names come in the same order as the descriptions from generateDataBinding, root
		// first.
		assertArrayEquals(new String[] {CUSTOMER_PACKAGE + "CUSTOMERDataBinding", CUSTOMER_PACKAGE + "ITEMDataBinding"},
				new LanguageDataBindingGenerator().getDataBindingClassNames(type, schema("customer.xsd")));
	}

	@Test
	public void reportsAMissingTypeAndAnUnreadableSchema() throws Exception {
		URL url = schema("customer.xsd");
		QName type = new QName(CUSTOMER_NS, "NO_SUCH_TYPE");
		// an unknown name, and a known name outside the schema's namespace
		for (QName unknown : new QName[] {type, new QName("CUSTOMER")}) {
			try {
				new LanguageDataBindingGenerator().generateDataBinding(unknown, url);
				fail();
			} catch (MetadataException e) {
				// The message names the schema as an EMF file URI built from the resolved path, so
				// the expected text is built the same way.
				String location = org.eclipse.emf.common.util.URI.createFileURI(FileLocator.resolve(url).getFile()).toString();
				assertEquals(NLS.bind(MessageResource.ERR_COMPLEX_TYPE_DOES_NOT_EXIST, unknown.toString(), location), e.getMessage());
			}
		}
		// A sibling of customer.xsd that does not exist.
		File missing = new File(new File(FileLocator.resolve(url).getFile()).getParentFile(), "missing.xsd");
		try {
			new LanguageDataBindingGenerator().generateDataBinding(type, missing.toURI().toURL());
			fail();
		} catch (MetadataException e) {
			// Binding an empty cause gives the message's leading part. The prefix check holds only
			// while the cause is the last part of the template.
			assertTrue(e.getMessage(), e.getMessage().startsWith(NLS.bind(MessageResource.ERR_LOADING_SCHEMA, missing.toURI().toURL(), "")));
		}
		// the wizard's path: a workspace file that does not exist
		IProject project = Example.createJavaProject("orders");
		IFile file = project.getFile("missing.xsd");
		try {
			// The constructor itself throws, so createSCAArtifacts is never reached.
			new CreateSCAArtifacts(file, type, project, null, new Environment(new NullProgressMonitor(), null));
			fail();
		} catch (BaseException e) {
			// The expected text uses the file's file-system location and the localized message of
			// the exception held in the status.
			assertEquals(NLS.bind(MessageResource.ERR_LOADING_SCHEMA, file.getLocation().toString(), e.getStatus().getException().getLocalizedMessage()), e.getMessage());
		}
	}
}
