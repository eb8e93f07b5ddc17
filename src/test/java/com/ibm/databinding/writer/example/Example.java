package com.ibm.databinding.writer.example;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaCore;

import com.ibm.adapter.framework.spi.Environment;
import com.ibm.databinding.writer.Host;
import com.ibm.databinding.writer.MessageResource;
import com.ibm.databinding.writer.databinding.CreateSCAArtifacts;
import com.ibm.databinding.writer.databinding.LanguageDataBindingGenerator;

import commonj.connector.metadata.description.DataBindingDescription;

/**
 * The README's example. It starts the Eclipse host with the plug-in and plays its callers: the
 * discovery tooling, which asks LanguageDataBindingGenerator for the data bindings of a complex
 * type, or, given a workspace folder and a project name, the wizard, which has CreateSCAArtifacts
 * write the bindings and stores into that Java project.
 * 
 * Arguments: schema.xsd namespace typeName [workspaceFolder projectName]
 */
public class Example {

	public static void main(String[] args) {
		if (args.length != 3 && args.length != 5) {
			System.err.println("usage: Example schema.xsd namespace typeName [workspaceFolder projectName]");
			System.exit(2);
		}
		File workspace = args.length == 5 ? new File(args[3]).getAbsoluteFile() : null;
		try {
			// the copy of this class inside the host runs the rest
			Host.plugin(workspace).loadClass(Example.class.getName()).getMethod("run", String[].class).invoke(null, (Object)args);
			System.exit(0);
		} catch (Throwable t) {
			(t instanceof InvocationTargetException ? t.getCause() : t).printStackTrace();
			// the host's threads would keep the JVM alive
			System.exit(1);
		}
	}

	public static void run(String[] args) throws Exception {
		File schema = new File(args[0]).getAbsoluteFile();
		QName type = new QName(args[1], args[2]);
		if (args.length == 3) {
			DataBindingDescription[] descriptions = new LanguageDataBindingGenerator().generateDataBinding(type, schema.toURI().toURL());
			for (DataBindingDescription description : descriptions) {
				System.out.println("=== " + description.getDataBindingClassName() + " (root: " + description.isRoot() + ")");
				System.out.println(description.getDataBindingDefinition());
			}
			return;
		}
		IProject project = createJavaProject(args[4]);
		IFile file = project.getFile(schema.getName());
		try (InputStream in = new FileInputStream(schema)) {
			file.create(in, true, null);
		}
		List<Object> units = new CreateSCAArtifacts(file, type, project, null, new Environment(new NullProgressMonitor(), null)).createSCAArtifacts(true, true);
		joinGeneratorJobs();
		for (Object unit : units) {
			System.out.println(((ICompilationUnit)unit).getResource().getLocation());
		}
	}

	/**
	 * Creates (or opens) a Java project with a "src" source folder in the workspace.
	 */
	public static IProject createJavaProject(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] {JavaCore.NATURE_ID});
		project.setDescription(description, null);
		IFolder src = project.getFolder("src");
		if (!src.exists()) {
			src.create(true, true, null);
		}
		JavaCore.create(project).setRawClasspath(new IClasspathEntry[] {JavaCore.newSourceEntry(src.getFullPath())}, null);
		return project;
	}

	/**
	 * Waits for the workspace jobs the plug-in scheduled to add serialVersionUID fields.
	 */
	public static void joinGeneratorJobs() throws InterruptedException {
		for (Job job : Job.getJobManager().find(null)) {
			if (MessageResource.DATA_BINDING_GENERATOR_JOB_NAME.equals(job.getName())) {
				job.join();
			}
		}
	}
}
