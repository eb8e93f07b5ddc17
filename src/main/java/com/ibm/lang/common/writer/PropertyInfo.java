/*
 * Holds, in public mutable fields, what is known about one property: its type descriptor, initial
 * value, value constraints kept as strings, a list for level-88 entries, the related method
 * declaration, and channel and container flags. Every field starts as null, false or an empty
 * list, and toString renders the object's identity followed by most of these values.
 */
package com.ibm.lang.common.writer;

import com.ibm.etools.typedescriptor.InstanceTDBase;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.MethodDeclaration;

public class PropertyInfo {

  public InstanceTDBase tdBase = null;
  public String dependentField = null;

  public String initialValueKind = null;
  public String initialValueVal = null;

  // string value pattern
  public String recognitonPattern = null;

  // simple value integer bounds
  public String upperBound = null;
  public String lowerBound = null;

  // simple value string length
  public String maxLength = null;
  public String minLength = null;
  /**
   * Starts as an empty list, and toString calls toString on it directly, so it must stay non-null.
   */
  public List level88List = new ArrayList();
  public MethodDeclaration methodDecl = null;

  public boolean isMultipleOutput = false;

  public boolean isCICSChannel = false;
  public String channelName = null;
  public boolean isCICSCharContainer = false;
  public String containerName = null;
  public boolean trimWhitespace = false;

  /**
   * Uses Object.toString as the prefix and String.valueOf for the two object fields; the channel,
   * container and trim fields are not printed.
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer(super.toString());
    buffer.append(" (tdBase: ");
    buffer.append(String.valueOf(tdBase));
    buffer.append(", dependentField: ");
    buffer.append(dependentField);
    buffer.append(", initialValueKind: ");
    buffer.append(initialValueKind);
    buffer.append(", initialValueVal: ");
    buffer.append(initialValueVal);
    buffer.append(", recognitonPattern: ");
    buffer.append(recognitonPattern);
    buffer.append(", upperBound: ");
    buffer.append(upperBound);
    buffer.append(", lowerBound: ");
    buffer.append(lowerBound);
    buffer.append(", maxLength: ");
    buffer.append(maxLength);
    buffer.append(", minLength: ");
    buffer.append(minLength);
    buffer.append(", level88List: ");
    buffer.append(level88List.toString());
    buffer.append(", methodDecl: ");
    buffer.append(String.valueOf(methodDecl));
    buffer.append(", isMultipleOutput: ");
    buffer.append(isMultipleOutput);
    buffer.append(")");

    return buffer.toString();
  }
}
