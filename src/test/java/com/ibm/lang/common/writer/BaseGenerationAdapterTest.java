/*
 * Exercises BaseGenerationAdapter through a DataBindingGenerationAdapter with no schema at all, by
 * filling its maps and PropertyInfo objects by hand. The tests check formula evaluation at the
 * maximum array counts, the facet checks written into setter bodies, and the level-88 getter and
 * tester bodies recorded by method name.
 */
package com.ibm.lang.common.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.databinding.writer.InHostRunner;
import com.ibm.databinding.writer.databinding.DataBindingGenerationAdapter;
import com.ibm.etools.typedescriptor.TypeDescriptorFactory;

@RunWith(InHostRunner.class)
public class BaseGenerationAdapterTest {

	@Test
	public void evaluatesFormulasAtMaximumCounts() {
		BaseGenerationAdapter adapter = new DataBindingGenerationAdapter();
		// The value gives the maximum count, 5, and the formula term that stands for itemCount.
		// populateValFormulaMaxSizeMap builds its lookup from this map, so it must run after the
		// entry is added and before any evaluateFormula call.
		adapter.ODODependentMap_.put("itemCount", "5:val(1,5)");
		adapter.populateValFormulaMaxSizeMap();
		// val(1,5) counts at its maximum of 5, so 32 + 11 * 5 = 87.
		assertEquals(87, adapter.evaluateFormula("add(32,mpy(11,val(1,5)))"));
		// val(1,9) has no entry, so it counts as 0.
		assertEquals(0, adapter.evaluateFormula("val(1,9)"));
		// sub(3,5) is -2, and neg turns it into 2.
		assertEquals(2, adapter.evaluateFormula("neg(sub(3,5))"));
		// Integer division truncates 3.5 to 3.
		assertEquals(3, adapter.evaluateFormula("div(7,2)"));
		assertEquals(1, adapter.evaluateFormula("mod(7,3)"));
		assertEquals(4, adapter.evaluateFormula("max(min(4,9),2)"));
		// mpy(2, neg(5)) is -10, and adding 3 gives -7.
		assertEquals(-7, adapter.evaluateFormula("add(mpy(2,neg(5)),3)"));
	}

	@Test
	public void validatesFacetsInSetters() {
		BaseGenerationAdapter adapter = new DataBindingGenerationAdapter();
		PropertyInfo info = new PropertyInfo();
		info.tdBase = TypeDescriptorFactory.eINSTANCE.createSimpleInstanceTD();
		info.minLength = "2";
		info.maxLength = "20";
		StringBuffer out = new StringBuffer();
		// The result tells whether a null guard was opened and left for the caller to close. A
		// String opens one and checks both length facets inside it.
		assertTrue(adapter.generateValidationCode("name", "String", false, null, null, info, "\t\t", out));
		assertTrue(out.toString(), out.toString().startsWith("\t\tif (name != null) {\n"));
		assertTrue(out.toString(), out.toString().contains("if (name.length() < 2)"));
		assertTrue(out.toString(), out.toString().contains("if (name.length() > 20)"));

		// a bound at the type's own limit cannot be violated and is dropped
		info = new PropertyInfo();
		info.tdBase = TypeDescriptorFactory.eINSTANCE.createSimpleInstanceTD();
		info.lowerBound = "-32768";
		info.upperBound = "9999";
		out = new StringBuffer();
		// A short gets no null guard, so the result is false. -32768 is the short's own minimum,
		// so only the upper check is written.
		assertFalse(adapter.generateValidationCode("count", "short", true, null, null, info, "\t\t", out));
		assertTrue(out.toString(), out.toString().contains("if (count > 9999)"));
		assertFalse(out.toString(), out.toString().contains("-32768"));

		// a char out of bounds is named in the message as text
		info = new PropertyInfo();
		info.tdBase = TypeDescriptorFactory.eINSTANCE.createSimpleInstanceTD();
		info.lowerBound = "'A'";
		out = new StringBuffer();
		adapter.generateValidationCode("grade", "char", true, null, null, info, "\t\t", out);
		// The char is passed through String.valueOf before it is used as a message argument.
		assertTrue(out.toString(), out.toString().contains("IWAA0128E, String.valueOf(grade), \"grade\""));

		// an array with nothing to check still opens its null guard, which the caller must close
		info = new PropertyInfo();
		info.tdBase = TypeDescriptorFactory.eINSTANCE.createSimpleInstanceTD();
		info.tdBase.getArrayDescr().add(TypeDescriptorFactory.eINSTANCE.createArrayTD());
		out = new StringBuffer();
		// An ArrayTD with nothing set leaves only the opened guard.
		assertTrue(adapter.generateValidationCode("codes", "String", true, null, "upperBound", info, "\t\t", out));
		assertEquals("\t\tif (codes != null) {\n", out.toString());
	}

	@Test
	public void generatesLevel88GettersAndTesters() {
		BaseGenerationAdapter adapter = new DataBindingGenerationAdapter();
		adapter.generateLevel88Code(Arrays.asList(new Level88("String", "CLOSED", "C, X THRU Z"), new Level88("int", "LOW", "1, 3 THRU 5")));
		// The getter returns the first value listed. The tester matches "C" exactly or tests
		// whether the value falls in the range X to Z.
		assertEquals("return (\"C\");\n", adapter.getterBodyMap_.get("getCLOSED"));
		assertEquals("return (\"C\".equals(cLOSED) ||\n\t\t\t\t\t\tcom.ibm.etools.marshall.util.StringRange.isInRange(\"X\", \"Z\", cLOSED));\n", adapter.isBodyMap_.get("isCLOSED"));
		assertEquals("return (1);\n", adapter.getterBodyMap_.get("getLOW"));
		// For int values the getter returns 1, and the 3 THRU 5 range is tested through
		// IntegerRange.
		assertTrue((String)adapter.isBodyMap_.get("isLOW"), ((String)adapter.isBodyMap_.get("isLOW")).contains("IntegerRange.isInRange(3, 5, "));
	}
}
