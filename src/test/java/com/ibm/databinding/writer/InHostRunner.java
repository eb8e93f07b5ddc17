package com.ibm.databinding.writer;

import java.lang.reflect.InvocationTargetException;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;

/**
 * Runs each test of a class inside the Eclipse host: the instance and its test methods are the
 * copies the plug-in's bundle loads (the test fragment's), so the tests call the plug-in as the
 * host started it. Tests in such a class use no @Before, @After or expected exceptions.
 */
public class InHostRunner extends BlockJUnit4ClassRunner {

	private final Class<?> inHost_;

	public InHostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		try {
			inHost_ = Host.plugin().loadClass(testClass.getName());
		} catch (Exception e) {
			throw new InitializationError(e);
		}
	}

	protected Object createTest() throws Exception {
		return inHost_.getConstructor().newInstance();
	}

	protected Statement methodInvoker(final FrameworkMethod method, final Object test) {
		return new Statement() {
			public void evaluate() throws Throwable {
				try {
					inHost_.getMethod(method.getName()).invoke(test);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		};
	}
}
