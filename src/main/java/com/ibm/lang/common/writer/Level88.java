package com.ibm.lang.common.writer;

/**
 * Holds a name and value, as parsed by CodegenUtil.getLevel88Text, plus an optional dataType. All
 * fields are public and null until set.
 */
public class Level88  {
	
	/**
	 * The level88Name field
	 */
	public String level88Name = null;
	
	/**
	 * The level88Value field
	 */
	public String level88Value = null;
	
	/**
	 * The dataType field
	 */
	public String dataType = null;
	
	/**
	 * default constructor
	 */
	public Level88() {
	}
	
	/**
	 * constructor with dataType, name and value
	 * @param dataType
	 * @param name
	 * @param value
	 */
	public Level88(String dataType, String name, String value) {

		this.dataType = dataType;
		level88Name = name;
		level88Value = value;

	}
  
  public String toString() {
		// Starts from Object.toString, then appends the fields; null fields print as "null".
		StringBuffer sb = new StringBuffer(super.toString());
		
		sb.append(" (level88Name: ");
		sb.append(level88Name);
		sb.append(", level88Value: ");
		sb.append(level88Value);
		sb.append(", dataType: ");
		sb.append(dataType);
		sb.append(")");
		
		return sb.toString();
  }

}
