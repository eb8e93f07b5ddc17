/*
 * Checks how CreateLanguageDataBinding.preProcessODO collects arrays whose count is another field:
 * it maps the count field's name to the array attribute's upper bound and its type descriptor's
 * array bound, joined by ':'. The helpers build EInt attributes of a record and PropertyInfos
 * naming "count" as the dependent field.
 */
package com.ibm.databinding.writer.databinding;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.databinding.writer.InHostRunner;
import com.ibm.etools.typedescriptor.ArrayTD;
import com.ibm.etools.typedescriptor.TypeDescriptorFactory;
import com.ibm.lang.common.writer.PropertyInfo;

@RunWith(InHostRunner.class)
public class CreateLanguageDataBindingTest {

	private static EAttribute attribute(EClass owner, String name, int upperBound) {
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(EcorePackage.Literals.EINT);
		attribute.setUpperBound(upperBound);
		owner.getEStructuralFeatures().add(attribute);
		return attribute;
	}

	/** An ODO array of the given XSD bound whose count is the field "count". */
	private static PropertyInfo dependsOnCount(String arrayUpperBound) {
		PropertyInfo info = new PropertyInfo();
		info.dependentField = "count";
		// The array bound lives in an ArrayTD on the instance descriptor and gives the part after
		// ':' in the result.
		info.tdBase = TypeDescriptorFactory.eINSTANCE.createSimpleInstanceTD();
		ArrayTD array = TypeDescriptorFactory.eINSTANCE.createArrayTD();
		array.setUpperBound(arrayUpperBound);
		info.tdBase.getArrayDescr().add(array);
		return info;
	}

	@Test
	public void mergesODOArraysThatShareACount() throws Exception {
		EClass record = EcoreFactory.eINSTANCE.createEClass();
		record.setName("REC");
		Map<ENamedElement, PropertyInfo> featureMap = new HashMap<ENamedElement, PropertyInfo>();
		// The count field has a plain PropertyInfo with no dependent field, so it adds no entry of
		// its own.
		featureMap.put(attribute(record, "count", 1), new PropertyInfo());
		featureMap.put(attribute(record, "first", 10), dependsOnCount("val(1,1)"));
		CreateLanguageDataBinding creator = new CreateLanguageDataBinding(null, null, null);
		// Traced: first depends on count, with upper bound 10 and array bound val(1,1), giving
		// count mapped to 10:val(1,1).
		assertEquals(Collections.singletonMap("count", "10:val(1,1)"), creator.preProcessODO(featureMap, null));

		// the smaller bound is kept
		featureMap.put(attribute(record, "second", 5), dependsOnCount("val(1,1)"));
		assertEquals(Collections.singletonMap("count", "5:val(1,1)"), creator.preProcessODO(featureMap, null));

		// features outside the class and its children are left out
		EClass other = EcoreFactory.eINSTANCE.createEClass();
		// other owns none of the features, so nothing is kept; record owns all three and gives the
		// same map as null.
		assertEquals(Collections.emptyMap(), creator.preProcessODO(featureMap, other));
		assertEquals(Collections.singletonMap("count", "5:val(1,1)"), creator.preProcessODO(featureMap, record));
	}
}
