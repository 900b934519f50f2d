/*
 * Mutable holder for one directory entry, with every field, flags included, kept as a public
 * String.
 */
package com.lorsania.entity;

public class DirectoryInfos {
	public String directoryName;
	public String currentDirectory;
	public String fatherDirectory;
	public String isDirect;
	public String childDirectoryContain;
	public String meidId;
	public String check;
}
