/*
 * Checks, inside the Eclipse host, how BaseArtifactCreator turns names into valid Java names and
 * builds a record's data binding and data object names from its EClass and EPackage.
 */
package com.ibm.databinding.writer;

import static org.junit.Assert.assertEquals;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InHostRunner.class)
public class BaseArtifactCreatorTest {

	@Test
	public void makesValidJavaNames() throws Exception {
		// Each segment is lower-cased, one starting with a digit gains a leading '_', and keywords
		// such as class and assert gain a trailing '_'.
		assertEquals("_1abc.class_.assert_.orders", BaseArtifactCreator.getValidPackageName("1abc.class.assert.Orders"));
		assertEquals("_9Rec", BaseArtifactCreator.getValidClassName("9Rec"));
		assertEquals("assert_", BaseArtifactCreator.getValidClassName("assert"));

		EPackage ePackage = EcoreFactory.eINSTANCE.createEPackage();
		ePackage.setName("org.example.Orders");
		EClass record = EcoreFactory.eINSTANCE.createEClass();
		record.setName("1Rec");
		ePackage.getEClassifiers().add(record);
		BaseArtifactCreator creator = new BaseArtifactCreator(null, null) {};
		assertEquals("org.example.orders.cobol.v1._1RecDataBinding", creator.getFullyQualifiedDataBindingName(record, "COBOL", "V1"));
		assertEquals("org.example.orders._1Rec", creator.getDataObjectName(record));
	}
}
