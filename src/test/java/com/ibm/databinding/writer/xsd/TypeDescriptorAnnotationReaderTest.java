/*
 * Reads the type descriptor annotations of test schemas through TypeDescriptorAnnotationReader and
 * checks the PropertyInfo built for named schema components. The checks cover the record's size
 * formula and language, field offsets, widths, bounds and initial value, level-88 entries, array
 * layout, and channel and container flags. read turns the reader's component-keyed map into one
 * keyed by component name, so tests can look fields up by name.
 */
package com.ibm.databinding.writer.xsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.xsd.XSDNamedComponent;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.databinding.writer.InHostRunner;
import com.ibm.etools.typedescriptor.AggregateInstanceTD;
import com.ibm.etools.typedescriptor.ArrayTD;
import com.ibm.etools.typedescriptor.IntegerTD;
import com.ibm.etools.typedescriptor.PackedDecimalTD;
import com.ibm.etools.typedescriptor.SimpleInstanceTD;
import com.ibm.etools.typedescriptor.StringTD;
import com.ibm.lang.common.writer.Level88;
import com.ibm.lang.common.writer.PropertyInfo;

@RunWith(InHostRunner.class)
public class TypeDescriptorAnnotationReaderTest {

	/** The reader's map for a schema under /schemas, keyed by the components' names. */
	static Map<String, PropertyInfo> read(String schema) throws Exception {
		// The bundle URL is resolved to a local file so the helper can load it through an EMF file
		// URI.
		URI uri = URI.createFileURI(FileLocator.resolve(TypeDescriptorAnnotationReaderTest.class.getResource("/schemas/" + schema)).getFile());
		Map<String, PropertyInfo> byName = new HashMap<String, PropertyInfo>();
		for (Map.Entry<XSDNamedComponent, PropertyInfo> entry : new TypeDescriptorAnnotationReader(new XSDFileHelper(uri)).getXsdToPropertyMap().entrySet()) {
			// Components with the same name overwrite one another. Names are case-sensitive, so
			// REQUEST and request stay separate keys.
			byName.put(entry.getKey().getName(), entry.getValue());
		}
		return byName;
	}

	@Test
	public void mapsRecordAnnotations() throws Exception {
		Map<String, PropertyInfo> map = read("customer.xsd");
		PropertyInfo customer = map.get("CUSTOMER");
		assertTrue(customer.tdBase instanceof AggregateInstanceTD);
		// The record's size stays as formula text: 32 bytes plus 11 for each of up to 5 items.
		assertEquals("add(32,mpy(11,val(1,5)))", customer.tdBase.getContentSize());
		assertEquals("COBOL", customer.tdBase.getPlatformInfo().getLanguage());

		PropertyInfo name = map.get("cust_name");
		StringTD string = (StringTD)((SimpleInstanceTD)name.tdBase).getSharedType();
		// Offsets are kept as strings because they may be formulas.
		assertEquals("0", name.tdBase.getOffset());
		assertEquals(20, string.getWidth());
		assertEquals("SPACE", name.initialValueKind);
		assertEquals("20", name.maxLength);

		PropertyInfo id = map.get("cust_id");
		assertTrue(((SimpleInstanceTD)id.tdBase).getSharedType() instanceof IntegerTD);
		// The bounds of a nine-digit signed field are kept as text.
		assertEquals("-999999999", id.lowerBound);
		assertEquals("999999999", id.upperBound);
		assertEquals(2, ((PackedDecimalTD)((SimpleInstanceTD)map.get("balance").tdBase).getSharedType()).getVirtualDecimalPoint());

		PropertyInfo status = map.get("cust_status");
		assertEquals(2, status.level88List.size());
		// The second level-88 entry keeps its values as raw text, with a single value and a THRU
		// range separated by commas.
		Level88 closed = (Level88)status.level88List.get(1);
		assertEquals("CLOSED", closed.level88Name);
		assertEquals("C, X THRU Z", closed.level88Value);

		PropertyInfo items = map.get("items");
		assertEquals("item_count", items.dependentField);
		// items depends on item_count. Its first array descriptor gives an 11-byte stride, the val
		// term as the upper bound, and a lower bound that is set.
		ArrayTD array = (ArrayTD)items.tdBase.getArrayDescr().get(0);
		assertEquals("11", array.getStride());
		assertEquals("val(1,5)", array.getUpperBound());
		assertTrue(array.isSetLowerBound());
	}

	@Test
	public void mapsCICSChannelAndContainerAnnotations() throws Exception {
		Map<String, PropertyInfo> map = read("channel.xsd");
		assertTrue(map.get("ORDERCHAN").isCICSChannel);
		assertEquals("ORDERCHAN", map.get("ORDERCHAN").channelName);
		assertTrue(map.get("request").isCICSCharContainer);
		assertEquals("REQ-CONT", map.get("request").containerName);
		assertFalse(map.get("reply").isCICSCharContainer);
		// reply has no container name of its own, so generated code falls back to its element
		// name.
		assertNull(map.get("reply").containerName);
		assertFalse(map.get("REQUEST").isCICSChannel);
	}

	/**
	 * The timeout makes the test fail instead of hanging if reading the broken entry never ends.
	 */
	@Test(timeout = 20000)
	public void readsAFieldWithoutSharedTypeAndABrokenLevel88() throws Exception {
		PropertyInfo raw = read("untyped.xsd").get("raw");
		// A field without a shared type still gets a SimpleInstanceTD, with null as its shared
		// type.
		assertNull(((SimpleInstanceTD)raw.tdBase).getSharedType());
		// the line break becomes a space
		assertEquals("1  , 3", ((Level88)raw.level88List.get(0)).level88Value);
	}
}
