// Stand-in for the type descriptor model library, which cannot be had from a package
// registry; written from this project's callers.
package com.ibm.etools.typedescriptor;

/** An instance of a structure (group) type. */
public class AggregateInstanceTD extends InstanceTDBase {
    AggregateInstanceTD() { }
}
