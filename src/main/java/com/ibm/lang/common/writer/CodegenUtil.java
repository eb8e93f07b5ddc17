/*
 * Supports code generation in an Eclipse workspace: it reads text out of DOM elements, adjusts the
 * case of identifiers, parses level-88 text into a Level88 object, creates compilation units in a
 * project's source folder and runs a template class's generate method to produce file contents.
 * The usual sequence is createCompilationUnit, which finds the source root through
 * getSourcePackage, then generate with the new unit, which turns the unit into a workspace IFile
 * and hands off to the IFile overload that writes the output. Every method is static and no state
 * is kept between calls. Java model and generation failures are written to LogFacility and then
 * thrown as a BaseException carrying the same error status.
 */
package com.ibm.lang.common.writer;

import com.ibm.adapter.framework.BaseException;
import com.ibm.adapter.framework.IEnvironment;
import com.ibm.databinding.writer.LogFacility;
import com.ibm.databinding.writer.WriterPlugin;
import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.text.BreakIterator;
import com.ibm.icu.text.UTF16;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.codegen.jet.JETEmitter;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaModelException;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class CodegenUtil {

    /**
     * Returns null when the element has no children. Otherwise it joins only the element's direct
     * Text and CDATA children, skipping child elements and comments, so text inside nested
     * elements is not included.
     */
    public static String getElementText(Element elem) {
        String ret = null;

        if (!elem.hasChildNodes())
            return ret;

        StringBuffer buf = new StringBuffer();
        Node currNode = elem.getFirstChild();
        while (currNode != null) {
            if (currNode.getNodeType() == CDATASection.CDATA_SECTION_NODE) {
                CDATASection cData = (CDATASection) currNode;
                buf.append(cData.getNodeValue());
            } else if (currNode.getNodeType() == Text.TEXT_NODE) {
                Text text = (Text) currNode;
                buf.append(text.getNodeValue());
            }
            currNode = currNode.getNextSibling();
        }
        // An element whose only children are whitespace text returns "" here, not null.
        ret = buf.toString().trim();

        return ret;
    }

    /**
     * Capitalizes the first code point and leaves the rest unchanged, e.g. "customerName" gives
     * "CustomerName". A null name gives "", and a name that already starts in upper case is
     * returned unchanged.
     */
    public static String getUppercaseName(String name) {
        if (name == null) {
            return "";
        }
        if (name.length() == 0) {
            return name;
        }

        int ch = UTF16.charAt(name, 0);

        if (UCharacter.isUpperCase(ch)) {
            return name;
        }
        StringBuffer uName = new StringBuffer();

        ch = UCharacter.toUpperCase(ch);
        UTF16.append(uName, ch);
        // The length to skip is the char count of the converted code point, so a surrogate pair at
        // the start is replaced as one unit.
        uName.append(name.substring(UTF16.getCharCount(ch)));

        return uName.toString();
    }

    /**
     * Mirror of getUppercaseName: "CustomerName" gives "customerName", null gives "", and a name
     * already starting in lower case is returned unchanged.
     */
    public static String getLowercaseName(String name) {
        if (name == null) {
            return "";
        }
        if (name.length() == 0) {
            return name;
        }

        int ch = UTF16.charAt(name, 0);

        if (UCharacter.isLowerCase(ch)) {
            return name;
        }
        StringBuffer uName = new StringBuffer();

        ch = UCharacter.toLowerCase(ch);
        UTF16.append(uName, ch);
        uName.append(name.substring(UTF16.getCharCount(ch)));

        return uName.toString();
    }

    /**
     * Builds a Java parameter name in three steps: lower-case the first code point, prefix '_'
     * when that code point cannot start an identifier, then drop every code point that cannot be
     * part of one. For example "2nd-Item" becomes "_2nd-Item" and then "_2ndItem".
     */
    public static String getParameterName(String name) {
        if (name == null) {
            return "";
        }
        if (name.length() == 0) {
            return name;
        }

        StringBuffer lname = new StringBuffer(name);
        int ch = UTF16.charAt(name, 0);

        if (!UCharacter.isLowerCase(ch)) {
            ch = UCharacter.toLowerCase(ch);

            for (int i = 0; i < UTF16.getCharCount(ch); i++) {
                lname.deleteCharAt(0);
            }

            UTF16.insert(lname, 0, ch);
        }

        if (!UCharacter.isJavaIdentifierStart(ch)) {
            lname.insert(0, '_');
        }
        // The added '_' counts as an identifier part, so it survives this filter; a name made only
        // of invalid characters ends up as "_".
        if (lname.length() > 1) {
            StringBuffer newStr = new StringBuffer();
            for (int i = 0; i < lname.length(); i += UTF16.getCharCount(ch)) {
                ch = UTF16.charAt(lname, i);
                if (UCharacter.isJavaIdentifierPart(ch)) {
                    UTF16.append(newStr, ch);
                }
            }
            lname = newStr;
        }
        if (lname.length() == 0) {
            lname.append("_");
        }

        // A last check with JDT's identifier rules; any name it still rejects gets one more
        // leading underscore.
        IStatus reason = JavaConventions.validateTypeVariableName(lname
                .toString());

        if (!reason.isOK()) {
            lname.insert(0, '_');
        }

        return lname.toString();
    }

    /**
     * Removes everything from the last ".java" onward, so "Customer.java" gives "Customer"; a name
     * without that suffix is returned as is.
     */
    public static String getClassName(ICompilationUnit unit) {
        String className = unit.getElementName();

        int endOfName = className.lastIndexOf(".java");

        if (endOfName != -1) {
            className = className.substring(0, endOfName);
        }

        return className;
    }

    /**
     * Returns "" when the unit is in the default package or its parent is not a package fragment.
     */
    public static String getPackageName(ICompilationUnit unit) {
        String packageName = "";
        IJavaElement ieParent = unit.getParent();
        if (ieParent instanceof IPackageFragment) {
            packageName = ((IPackageFragment) ieParent).getElementName();
        }

        return packageName;
    }

    /**
     * Splits element text of the form "NAME value VALUE" into level88Name and level88Value;
     * dataType is not set here. Empty text, or text with no "value" preceded by whitespace, gives
     * a Level88 whose name and value are both null.
     */
    public static Level88 getLevel88Text(Element level88Element) {
        Level88 level88 = new Level88();

        String level88Text = CodegenUtil.getElementText(level88Element);

        if ((level88Text == null) || level88Text.equals("")) {
            return level88;
        }

        int valueIndex = level88Text.indexOf("value");

        if (valueIndex == -1) {
            return level88;
        }

        boolean found = false;
        // Only a "value" that comes right after a whitespace character counts as the keyword. In
        // "FLAG-value value 'Y'" the first match follows '-', so the search moves on to the
        // second.
        while (!found && (valueIndex != -1)) {
            BreakIterator iter = BreakIterator.getCharacterInstance();
            iter.setText(level88Text);
            iter.preceding(valueIndex);
            int ich = UTF16.charAt(level88Text, iter.current());

            if (UCharacter.isWhitespace(ich)) { // whitespace
                found = true;
            } else {
                // must have picked up something that contains value
                // in the name, keep trying
                valueIndex = level88Text.indexOf("value", valueIndex + 1);
            }
        }
        if (!found) {
            return level88;
        }

        // The name is the text before the whitespace that precedes the keyword, trimmed; for
        // "FLAG-value value 'Y'" that is "FLAG-value".
        String name = level88Text.substring(0, valueIndex - 1);

        name = name.trim();
        level88.level88Name = name;

        try {
            // Skips the keyword and the one separator after it. If that separator is a line break,
            // the index moves back so the break stays in the value and is joined by the loop
            // below. Text ending in "value" makes charAt throw, and the value then becomes " ".
            int index = valueIndex + "value".length() + 1;
            if (level88Text.charAt(index - 1) == '\n') {
                index = index - 1;
            }

            level88Text = level88Text.substring(index);
        } catch (Exception e) {
            // no value for this level88
            level88Text = " ";
        }
        // Each pass replaces the first line break together with the whitespace after it by a
        // single space, e.g. "'A'\n    'B'" becomes "'A' 'B'". If only whitespace follows the
        // break, the text is cut off at the break.
        int newIndex = level88Text.indexOf('\n');

        // join the lines of the value, dropping the whitespace after each line break
        while (newIndex != -1) {
            char[] textChars = level88Text.toCharArray();

            textChars[newIndex] = ' ';

            int i = newIndex;
            int ich = UTF16.charAt(level88Text, i);
            while (i < textChars.length && UCharacter.isWhitespace(ich)) {
                i += UTF16.getCharCount(ich);
                if (i < level88Text.length()) {
                    ich = UTF16.charAt(level88Text, i);
                }
            }

            if (i != textChars.length) {

                if (textChars[i] == ',') {
                    i = i - 1;
                }
            }
            String firstPartOfCleansedText = level88Text.substring(0, newIndex);
            // The rest is taken from textChars, where the line break is already a space, so a comma
            // right after the line break keeps that space and the line break is not read again.
            String secondPartOfCleansedText = new String(textChars).substring(i);

            if ("".equals(secondPartOfCleansedText)) {
                level88Text = firstPartOfCleansedText;
            } else if ("".equals(firstPartOfCleansedText)) {
                level88Text = secondPartOfCleansedText;
            } else {

                level88Text = new StringBuffer(firstPartOfCleansedText).append(
                        " ").append(secondPartOfCleansedText)
                        .toString();
            }

            newIndex = level88Text.indexOf('\n');
        }

        level88.level88Value = level88Text;
        return level88;
    }

    /**
     * Returns null when the project, package name or class name is null. Otherwise it creates the
     * package in the first source root if it is not there yet, then creates ClassName.java with
     * empty contents.
     */
    public static ICompilationUnit createCompilationUnit(IJavaProject javaProject,
            String packageName, String className, IEnvironment environment) throws BaseException {

        ICompilationUnit compilationUnit = null;

        if ((javaProject == null) || (packageName == null) || (className == null)) {
            return null;
        }
        try {
            IPackageFragmentRoot packageRoot = CodegenUtil.getSourcePackage(javaProject, environment);

            IPackageFragment fragment = packageRoot.createPackageFragment(packageName, false, null);

            // The force flag is true, so an existing unit of the same name is replaced with an
            // empty one.
            compilationUnit = fragment
                    .createCompilationUnit((className + ".java"), //$NON-NLS-1$
                            "", true, new NullProgressMonitor()); //$NON-NLS-1$

            return compilationUnit;
        } catch (JavaModelException e) {
        	
            String exceptionMessage = e.getLocalizedMessage() == null ? ""
                    : e.getLocalizedMessage();
            IStatus status = new Status(IStatus.ERROR,
            		WriterPlugin.getPluginID(), IStatus.ERROR, exceptionMessage, e);
            LogFacility.logErrorMessage(status);
            throw new BaseException(status);
        }
    }
    			
    /**
     * A null unit passes a null file on, so the generated text is returned without anything being
     * written.
     */
    public static String generate(ICompilationUnit compilationUnit, Object templateEmitter,
            Object argument, IEnvironment environment) throws BaseException {
        if (compilationUnit == null) {
            return generate((IFile) null, templateEmitter, argument, environment);
        }
        IFile outputFile = ResourcesPlugin.getWorkspace().getRoot().getFile(
                compilationUnit.getPath());
        return generate(outputFile, templateEmitter, argument, environment);
    }
       
    /**
     * Runs the template and returns the generated text. When outputFile is non-null, it also
     * writes that text to the file in the project's default charset, creating any missing parent
     * folders first. Any exception is logged and thrown as a BaseException.
     */
    public static String generate(IFile outputFile, Object templateEmitter, Object argument,
            IEnvironment environment) throws BaseException {

        try {
            JETEmitter emitter = null;
            IProgressMonitor monitor = new NullProgressMonitor();
            if (emitter == null) {
                // The emitter is not given a template path; setMethod binds it to the
                // templateEmitter class's own generate(Object) method, which emitter.generate then
                // calls with the argument.
                emitter = new JETEmitter(null);
                if (templateEmitter != null) {
                    try {
                        emitter
                                .setMethod(templateEmitter
                                        .getClass()
                                        .getDeclaredMethod(
                                                "generate", new Class[] { Object.class })); //$NON-NLS-1$
                    } catch (NoSuchMethodException e) {
                        String exceptionMessage = e.getLocalizedMessage() == null ? ""
                                : e.getLocalizedMessage();
                        IStatus status = new Status(IStatus.ERROR,
                        		WriterPlugin.getPluginID(), IStatus.ERROR, exceptionMessage, e);
                        LogFacility.logErrorMessage(status);
                        throw new BaseException(status);
                    }
                }
            }

            String contents = emitter.generate(monitor, new Object[] { argument });

            if (outputFile == null) {
                return contents;
            }

            String fileEncoding = outputFile.getProject().getDefaultCharset();

            byte[] byteArray = null;
            try {
                byteArray = contents.getBytes(fileEncoding);
            } catch (UnsupportedEncodingException e) {
                // If the project charset is not supported by the JVM, the platform default
                // encoding is used instead.
                byteArray = contents.getBytes();
            }

            InputStream inputStream = new ByteArrayInputStream(byteArray);

            if (!outputFile.exists()) {
                IPath path = outputFile.getProjectRelativePath();
                IProject project = outputFile.getProject();
                int count = path.segmentCount();

                // Segment 0 up to count minus 1 covers every parent folder, e.g.
                // "src/com/acme/Foo.java" has 4 segments and checks "src", "src/com" and
                // "src/com/acme" in that order, so each parent exists before its child is created.
                for (int i = 1; i < count; i++) {
                    IFolder intermediateFolder = project.getFolder(path
                            .uptoSegment(i));
                    if (!intermediateFolder.exists()) {
                        intermediateFolder.create(true, true, monitor);
                    }
                }
                outputFile.create(inputStream, true, monitor);
            } else {
                // Existing files are overwritten with force set and local history kept.
                outputFile.setContents(inputStream, true, true, monitor);
            }

            return contents;
        }

        catch (Exception e) {
            // A failure inside the template method arrives wrapped in an
            // InvocationTargetException; its target's message is used, but the status still
            // carries the outer exception.
            Throwable realException = e;
            if (realException instanceof InvocationTargetException) {
                realException = ((InvocationTargetException) realException)
                        .getTargetException();
            }
           
            String exceptionMessage = realException.getLocalizedMessage() == null ? ""
                    : realException.getLocalizedMessage();
            IStatus status = new Status(IStatus.ERROR,
            		WriterPlugin.getPluginID(), IStatus.ERROR, exceptionMessage, e);
            LogFacility.logErrorMessage(status);
            throw new BaseException(status);
        }
    }

    /**
     * Returns the first root of kind K_SOURCE in the order the project lists its roots, or null
     * for a null project; the environment argument is not read.
     */
    public static IPackageFragmentRoot getSourcePackage(IJavaProject javaProject,
            IEnvironment env) throws JavaModelException {
        if (javaProject == null) {
            return null;
        }

        IPackageFragmentRoot packageRoot = null;
        IPackageFragmentRoot[] packageRoots = javaProject
                .getPackageFragmentRoots();

        for (int i = 0; i < packageRoots.length; i++) {
            int kind = packageRoots[i].getKind();
            if (kind == IPackageFragmentRoot.K_SOURCE) {
                packageRoot = packageRoots[i];
                break;
            }
        }

        // no source root found, fall back to the project itself
        if (packageRoot == null) {
            // With no source root, the root for the project's own resource is used, so generated
            // packages go directly under the project.
            packageRoot = javaProject.getPackageFragmentRoot(javaProject
                    .getCorrespondingResource());

        }

        return packageRoot;
    }
}
